/*
 * Fetches a third-party task summary with no request parameters. Bean receives the commission and
 * its unit, both as strings.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class FenXiangZhuanApi implements IRequestApi {


    @Override
    public String getApi() {
        return "v1/third/api/zyc/zycTaskInfo";
    }

    public static final class Bean {

        /**
         * The commission is kept as text, so callers must parse it before any arithmetic; a
         * missing value is null.
         */
        private String commission;
        private String unit;


        public String getCommission() {
            return commission;
        }

        public String getUnit() {
            return unit;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
