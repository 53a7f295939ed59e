/*
 * Holds one balance history entry, an order number, a share fee and a time, plus a per-platform
 * breakdown kept as a list of nested PlatformListBean records. Every value is a String stored
 * exactly as assigned. Nothing here parses, checks or totals the amounts, so callers must convert
 * and compare them themselves.
 */
package com.hjq.demo.http.entity;

import java.util.List;

public class TaoBaoKeBalanceHistoryDetailInfo {

    private String orderNum;
    private String pubShareFee;
    private String time;
    /**
     * Null until setPlatformList is called. The getter hands back the same list object that was
     * stored, not a copy, so changes made through it are seen by every holder of this instance.
     */
    private List<PlatformListBean> platformList;

    public String getOrderNum() {
        return orderNum;
    }

    public List<PlatformListBean> getPlatformList() {
        return platformList;
    }

    public String getPubShareFee() {
        return pubShareFee;
    }

    public String getTime() {
        return time;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlatformList(List<PlatformListBean> platformList) {
        this.platformList = platformList;
    }

    public void setPubShareFee(String pubShareFee) {
        this.pubShareFee = pubShareFee;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * One row of the platform breakdown. Its orderNum and pubShareFee are separate from the outer
     * fields, and nothing keeps the two sets in agreement.
     */
    public static class PlatformListBean {

        private String orderNum;
        private String platformName;
        private String platformType;
        private String pubShareFee;

        public String getOrderNum() {
            return orderNum;
        }

        public String getPlatformName() {
            return platformName;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getPubShareFee() {
            return pubShareFee;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public void setPubShareFee(String pubShareFee) {
            this.pubShareFee = pubShareFee;
        }
    }
}
