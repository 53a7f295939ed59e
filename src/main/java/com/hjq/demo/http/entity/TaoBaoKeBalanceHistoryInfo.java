/*
 * Plain holder for one balance history row: an order number, a share fee and a time, all Strings
 * that stay null until their setters run and are never parsed here.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeBalanceHistoryInfo {

    private String orderNum;
    private String pubShareFee;
    private String time;

    public String getOrderNum() {
        return orderNum;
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

    public void setPubShareFee(String pubShareFee) {
        this.pubShareFee = pubShareFee;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
