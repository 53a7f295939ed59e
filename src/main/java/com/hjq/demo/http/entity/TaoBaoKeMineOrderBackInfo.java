/*
 * Carries the money details of one order as eleven strings: creation times, item image and title,
 * order type, pay price, share fee, shop title, status and trade ids. The class only stores
 * values, holds no logic and checks nothing, so every field is null until its setter runs.
 */
package com.hjq.demo.http.entity;

/**
 * 订单金额详情实体
 */

public class TaoBaoKeMineOrderBackInfo {
    /**
     * createTime and tkCreateTime are separate unparsed strings. Comparing them as text orders
     * correctly only if both use the same fixed-width layout.
     */
    private String createTime;
    private String itemImg;
    private String itemTitle;
    private String orderType;
    /**
     * payPrice and pubSharePreFee are text amounts, and parsing them is left to the caller.
     */
    private String payPrice;
    private String pubSharePreFee;
    private String sellerShopTitle;
    private String tkCreateTime;
    private String tkStatus;
    /**
     * tradeId and tradeParentId are both kept, but nothing here links one to the other.
     */
    private String tradeId;
    private String tradeParentId;

    public String getCreateTime() {
        return createTime;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getPubSharePreFee() {
        return pubSharePreFee;
    }

    public String getSellerShopTitle() {
        return sellerShopTitle;
    }

    public String getTkCreateTime() {
        return tkCreateTime;
    }

    public String getTkStatus() {
        return tkStatus;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeParentId() {
        return tradeParentId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setPubSharePreFee(String pubSharePreFee) {
        this.pubSharePreFee = pubSharePreFee;
    }

    public void setSellerShopTitle(String sellerShopTitle) {
        this.sellerShopTitle = sellerShopTitle;
    }

    public void setTkCreateTime(String tkCreateTime) {
        this.tkCreateTime = tkCreateTime;
    }

    public void setTkStatus(String tkStatus) {
        this.tkStatus = tkStatus;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeParentId(String tradeParentId) {
        this.tradeParentId = tradeParentId;
    }
}
