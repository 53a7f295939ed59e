/*
 * Requests a third-party focus-info record with no request parameters. The reply maps onto Bean,
 * whose isEnable flag and thirdData string are read through its getters.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final  class DouYinFocusApi implements IRequestApi {
    @Override
    public String getApi() {
        return "v1/third/api/douyin/getDouyinFocusInfo";
    }
    public static final class Bean {

        /**
         * This is a boxed Boolean, so a flag missing from the reply is null and must be checked
         * before unboxing.
         */
        private Boolean isEnable;
        private String thirdData;

        public Boolean getIsEnable() {
            return isEnable;
        }

        public String getThirdData() {
            return thirdData;
        }

        public void setIsEnable(Boolean isEnable) {
            this.isEnable = isEnable;
        }

        public void setThirdData(String thirdData) {
            this.thirdData = thirdData;
        }


    }

}
