/*
 * Describes one red envelope: amount, title, remark, limit text, status text and code, order type
 * code, trade id, a numeric id and two Long times. It only stores what its setters receive.
 */
package com.hjq.demo.http.entity;

/**
 * 红包实体
 */

public class TaoBaoKeMineRedEnvelopeInfo {

    /**
     * amount is text and needs parsing before any arithmetic.
     */
    private String amount;
    /**
     * createTime and endTime are boxed Long, so an unset value is null. Auto-unboxing it, for
     * example when comparing endTime against a long, throws NullPointerException.
     */
    private Long createTime;
    private Long endTime;
    /**
     * id and statusCode are primitive ints that read 0 until set.
     */
    private int id;
    private String limitInfo;
    private String orderTypeCode;
    private String remark;
    /**
     * status and statusCode are separate fields, and nothing here keeps them in step.
     */
    private String status;
    private int statusCode;
    private String title;
    private String tradeId;

    public String getAmount() {
        return amount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

}
