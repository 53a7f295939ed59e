/*
 * Fetches module configuration with no request parameters. The reply maps onto a three-level tree:
 * Bean is one position with its name and a list of ModelsBean, each ModelsBean is a named module
 * with id, position, sort and a list of ModelTaskBean, and each ModelTaskBean describes one task
 * entry with its channel, names, image, web link, style info and tags. Every field is a wrapper
 * type or a String, so anything absent from the reply is null, including the lists. Walking the
 * tree therefore needs a null check at each level.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/* *
 * 模块配置获取
 */
public final class ModelConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "model/info";
    }

    /**
     * The class is static, so the JSON parser can create it without an enclosing ModelConfigApi
     * instance.
     */
    public static class Bean {

        private List<ModelsBean> models;
        /**
         * position appears both here and in each ModelsBean. Both are read from the reply
         * separately, and nothing here checks that they agree.
         */
        private Integer position;
        private String positionName;

        public List<ModelsBean> getModels() {
            return models;
        }

        public Integer getPosition() {
            return position;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setModels(List<ModelsBean> models) {
            this.models = models;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        /**
         * This class is also static so the parser can instantiate it on its own, and the same
         * holds for ModelTaskBean.
         */
        public static class ModelsBean {

            private Integer id;
            private List<ModelTaskBean> modelTask;
            private String name;
            private Integer position;
            /**
             * sort is only stored, and the list keeps whatever order the reply gave. Callers must
             * sort by this value themselves if order matters.
             */
            private Integer sort;

            public Integer getId() {
                return id;
            }

            public List<ModelTaskBean> getModelTask() {
                return modelTask;
            }

            public String getName() {
                return name;
            }

            public Integer getPosition() {
                return position;
            }

            public Integer getSort() {
                return sort;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setModelTask(List<ModelTaskBean> modelTask) {
                this.modelTask = modelTask;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(Integer position) {
                this.position = position;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public static class ModelTaskBean {

                /**
                 * accessType and appType are kept as Integer codes and are null when absent, so
                 * compare them with equals or null-check them before unboxing.
                 */
                private Integer accessType;
                private Integer appType;
                private String channel;
                private String channelDescribe;
                private String cnName;
                /**
                 * cssInfo is a plain string; nothing in this class parses it.
                 */
                private String cssInfo;
                /**
                 * h5Link and imgUrl are stored exactly as given, and no URL checks happen here.
                 */
                private String h5Link;
                private Integer id;
                private String imgUrl;
                private String name;
                /**
                 * tags may be null or empty, so iterate over it only after a null check.
                 */
                private List<String> tags;

                public Integer getAccessType() {
                    return accessType;
                }

                public Integer getAppType() {
                    return appType;
                }

                public String getChannel() {
                    return channel;
                }

                public String getChannelDescribe() {
                    return channelDescribe;
                }

                public String getCnName() {
                    return cnName;
                }

                public String getCssInfo() {
                    return cssInfo;
                }

                public String getH5Link() {
                    return h5Link;
                }

                public Integer getId() {
                    return id;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getName() {
                    return name;
                }

                public List<String> getTags() {
                    return tags;
                }

                public void setAccessType(Integer accessType) {
                    this.accessType = accessType;
                }

                public void setAppType(Integer appType) {
                    this.appType = appType;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public void setChannelDescribe(String channelDescribe) {
                    this.channelDescribe = channelDescribe;
                }

                public void setCnName(String cnName) {
                    this.cnName = cnName;
                }

                public void setCssInfo(String cssInfo) {
                    this.cssInfo = cssInfo;
                }

                public void setH5Link(String h5Link) {
                    this.h5Link = h5Link;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTags(List<String> tags) {
                    this.tags = tags;
                }
            }
        }
    }
}
