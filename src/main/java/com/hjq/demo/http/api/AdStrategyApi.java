/*
 * Fetches ad switch settings from base/ad/getAdSwitch, with position as the only request field.
 * The response Bean holds one ADBean for each of eighteen named slots, each read through its own
 * getter, and a slot missing from the response is null. ADBean carries a slot's primary and backup
 * ad code, code type and source, an enable flag, and imgUrl, url, type and position strings. Both
 * classes are plain holders with no logic.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Not final, unlike the other request classes here, so it can be subclassed.
 */
public class AdStrategyApi implements IRequestApi {

    private String position;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AdStrategyApi setPosition(String position) {
        this.position = position;
        return this;
    }

    @Override
    public String getApi() {
        // The path does not include position, so every position shares this one endpoint.
        return "base/ad/getAdSwitch";
    }

    /**
     * Each field holds one named slot's ADBean, and callers choose a slot by its getter. Adding a
     * slot means adding a field and its accessors here.
     */
    public static final class Bean {

        /**
         * Every slot field starts null and stays null when the response omits it, so each getter
         * result needs a null check before use.
         */
        private ADBean start;
        private ADBean wwz;
        private ADBean withdrawEntrance;
        private ADBean dtz;
        private ADBean bbz;
        private ADBean withdraw;
        private ADBean mtz;
        private ADBean ssz;
        private ADBean ylz;
        private ADBean jdz;

        private ADBean yxz;
        private ADBean xgwz;
        private ADBean coinExchange;
        private ADBean coinEntrance;
        private ADBean xzz;
        private ADBean xwz;
        private ADBean xsz;
        private ADBean yyz;

        /**
         * Setters and getters are in no fixed order. Each only copies one field, with no
         * validation or defaulting.
         */
        public void setWithdraw(ADBean withdraw) {
            this.withdraw = withdraw;
        }

        public void setWithdrawEntrance(ADBean withdrawEntrance) {
            this.withdrawEntrance = withdrawEntrance;
        }

        public void setWwz(ADBean wwz) {
            this.wwz = wwz;
        }

        public void setXgwz(ADBean xgwz) {
            this.xgwz = xgwz;
        }

        public void setXsz(ADBean xsz) {
            this.xsz = xsz;
        }

        public void setXwz(ADBean xwz) {
            this.xwz = xwz;
        }

        public void setXzz(ADBean xzz) {
            this.xzz = xzz;
        }

        public void setYlz(ADBean ylz) {
            this.ylz = ylz;
        }

        public void setYxz(ADBean yxz) {
            this.yxz = yxz;
        }

        public void setYyz(ADBean yyz) {
            this.yyz = yyz;
        }

        public ADBean getBbz() {
            return bbz;
        }

        public ADBean getCoinEntrance() {
            return coinEntrance;
        }

        public ADBean getCoinExchange() {
            return coinExchange;
        }

        public ADBean getDtz() {
            return dtz;
        }

        public ADBean getJdz() {
            return jdz;
        }

        public ADBean getMtz() {
            return mtz;
        }

        public ADBean getSsz() {
            return ssz;
        }

        public ADBean getStart() {
            return start;
        }

        public ADBean getWithdraw() {
            return withdraw;
        }

        public ADBean getWithdrawEntrance() {
            return withdrawEntrance;
        }

        public ADBean getWwz() {
            return wwz;
        }

        public ADBean getXgwz() {
            return xgwz;
        }

        public ADBean getXsz() {
            return xsz;
        }

        public ADBean getXwz() {
            return xwz;
        }

        public ADBean getXzz() {
            return xzz;
        }

        public ADBean getYlz() {
            return ylz;
        }

        public ADBean getYxz() {
            return yxz;
        }

        public ADBean getYyz() {
            return yyz;
        }

        public void setBbz(ADBean bbz) {
            this.bbz = bbz;
        }

        public void setCoinEntrance(ADBean coinEntrance) {
            this.coinEntrance = coinEntrance;
        }

        public void setCoinExchange(ADBean coinExchange) {
            this.coinExchange = coinExchange;
        }

        public void setDtz(ADBean dtz) {
            this.dtz = dtz;
        }

        public void setJdz(ADBean jdz) {
            this.jdz = jdz;
        }

        public void setMtz(ADBean mtz) {
            this.mtz = mtz;
        }

        public void setSsz(ADBean ssz) {
            this.ssz = ssz;
        }

        public void setStart(ADBean start) {
            this.start = start;
        }

        /**
         * Settings for one slot: a primary set plus a backup set made of adCodeBackup,
         * adCodeTypeBackup and adSourceBackup.
         */
        public static class ADBean {

            private String adCode;
            private String adCodeBackup;
            /**
             * Code types are primitive int, so a missing value reads as 0 and looks the same as an
             * explicit 0.
             */
            private int adCodeType;
            private int adCodeTypeBackup;
            private String adId;
            private String adSource;
            private String adSourceBackup;
            /**
             * A boxed Boolean with three states: true, false, or null when absent. An unchecked if
             * (getEnable()) would throw NullPointerException on null.
             */
            private Boolean enable;
            /**
             * imgUrl and url are plain strings; nothing here checks that they are valid URLs.
             */
            private String imgUrl;
            private String position;
            /**
             * type is a String, separate from the int adCodeType fields.
             */
            private String type;
            private String url;

            public String getAdCode() {
                return adCode;
            }

            public String getAdCodeBackup() {
                return adCodeBackup;
            }

            public int getAdCodeType() {
                return adCodeType;
            }

            public int getAdCodeTypeBackup() {
                return adCodeTypeBackup;
            }

            public String getAdId() {
                return adId;
            }

            public String getAdSource() {
                return adSource;
            }

            public String getAdSourceBackup() {
                return adSourceBackup;
            }

            public String getType() {
                return type;
            }

            /**
             * Returns the raw Boolean, so treating null as disabled has to happen at the call
             * site.
             */
            public Boolean getEnable() {
                return enable;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getPosition() {
                return position;
            }

            public String getUrl() {
                return url;
            }

            public void setAdCode(String adCode) {
                this.adCode = adCode;
            }

            public void setAdCodeBackup(String adCodeBackup) {
                this.adCodeBackup = adCodeBackup;
            }

            public void setAdCodeType(int adCodeType) {
                this.adCodeType = adCodeType;
            }

            public void setAdCodeTypeBackup(int adCodeTypeBackup) {
                this.adCodeTypeBackup = adCodeTypeBackup;
            }

            public void setAdId(String adId) {
                this.adId = adId;
            }

            public void setAdSource(String adSource) {
                this.adSource = adSource;
            }

            public void setAdSourceBackup(String adSourceBackup) {
                this.adSourceBackup = adSourceBackup;
            }

            public void setEnable(Boolean enable) {
                this.enable = enable;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
