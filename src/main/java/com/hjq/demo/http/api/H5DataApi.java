/*
 * Looks up web-page entries for a position. The request carries position plus a fixed appClass,
 * and each Bean in the reply describes one entry's name, icon, URL, order, status, type and
 * timestamps. Bean's ints read as 0 and its strings as null when the reply omits them.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class H5DataApi implements IRequestApi {
    /**
     * No setter exists for appClass, so every request sends "1". Bean.appClass comes back as an
     * int, so compare it numerically there.
     */
    private String appClass = "1";
    private String position;

    @Override
    public String getApi() {
        return "base/h5/info";
    }

    public H5DataApi setPosition(String position){
        this.position = position;
        return this;
    }

    public static final class Bean {

        private int appClass;
        /**
         * Both timestamps stay as server-formatted strings; nothing in this class parses them.
         */
        private String createTime;
        private String iconUrl;
        private int id;
        private String name;
        /**
         * sort is only stored here, so any ordering by it must be done by the caller.
         */
        private int sort;
        private int status;
        private int type;
        private String updateTime;
        private String url;

        public int getAppClass() {
            return appClass;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setAppClass(int appClass) {
            this.appClass = appClass;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
