package com.telsaria.jtrw.bean;

/**
 * Payment result handed to the H5 page as JSON.
 */
public class AliPayInfoH5 {
    public String msg;
    /** "1" paid, "0" not paid. */
    public String payStatus;
    /**
     * Has no setter, so it stays null unless assigned directly.
     */
    public String errorCode;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
