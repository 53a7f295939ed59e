/*
 * Names a fixed request path under "v1/third/api" that takes no parameters, and holds in Bean an
 * enable flag plus a list of ThirdDataBean entries, each holding three strings.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class WeChatReadApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/third/api/douyin/getWxReadInfo";
    }

    public final static class Bean{

        /**
         * A boxed Boolean, so it is null when the reply omits it, and a bare if
         * (bean.getIsEnable()) would then throw NullPointerException.
         */
        private Boolean isEnable;
        private List<ThirdDataBean> thirdData;

        public Boolean getIsEnable() {
            return isEnable;
        }

        /**
         * Returns the stored list itself, not a copy, so changes to it show through the Bean; it
         * is null until set.
         */
        public List<ThirdDataBean> getThirdData() {
            return thirdData;
        }

        public void setIsEnable(Boolean isEnable) {
            this.isEnable = isEnable;
        }

        public void setThirdData(List<ThirdDataBean> thirdData) {
            this.thirdData = thirdData;
        }

        public static class ThirdDataBean{

            private String openLink;
            private String xcxId;
            private String xcxUrl;

            public String getOpenLink() {
                return openLink;
            }

            public String getXcxId() {
                return xcxId;
            }

            public String getXcxUrl() {
                return xcxUrl;
            }

            public void setOpenLink(String openLink) {
                this.openLink = openLink;
            }

            public void setXcxId(String xcxId) {
                this.xcxId = xcxId;
            }

            public void setXcxUrl(String xcxUrl) {
                this.xcxUrl = xcxUrl;
            }
        }
    }
}
