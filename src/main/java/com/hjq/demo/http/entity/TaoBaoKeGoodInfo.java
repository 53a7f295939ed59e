/*
 * Holds a product summary as fifteen String fields, such as coupon amount and remaining count,
 * discount, item and picture urls, profit, shop title, size, ids, title, tkrate3, user type and
 * volume. Each field is stored and returned unchanged with no parsing, and with no constructor
 * every field starts as null.
 */
package com.hjq.demo.http.entity;

/**
 * Unlike TaoBaoKeGoodDetailInfo, it does not implement Serializable, so instances cannot be
 * written with Java object serialization as they stand.
 */
public class TaoBaoKeGoodInfo {
    private String couponInfoMoney;
    /**
     * couponRemainCount is a String, so a check such as whether any coupons remain has to parse it
     * first and handle null.
     */
    private String couponRemainCount;
    private String discount;
    private String itemUrl;
    private String nick;
    private String pictUrl;
    private String profit;
    /**
     * Lowercase quanhoujiage, matching TaoBaoKeFavoritesFootprintInfo but not the quanhouJiage
     * spelling in TaoBaoKeGoodDetailInfo.
     */
    private String quanhoujiage;
    private String shopTitle;
    private String size;
    private String taoId;
    private String title;
    private String tkrate3;
    private String userType;
    private String volume;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTkrate3(String tkrate3) {
        this.tkrate3 = tkrate3;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCouponInfoMoney() {
        return couponInfoMoney;
    }

    public String getCouponRemainCount() {
        return couponRemainCount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getProfit() {
        return profit;
    }

    public String getQuanhoujiage() {
        return quanhoujiage;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getSize() {
        return size;
    }

    public String getTaoId() {
        return taoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTkrate3() {
        return tkrate3;
    }

    public String getUserType() {
        return userType;
    }

    public String getVolume() {
        return volume;
    }

    public void setCouponInfoMoney(String couponInfoMoney) {
        this.couponInfoMoney = couponInfoMoney;
    }

    public void setCouponRemainCount(String couponRemainCount) {
        this.couponRemainCount = couponRemainCount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setQuanhoujiage(String quanhoujiage) {
        this.quanhoujiage = quanhoujiage;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTaoId(String taoId) {
        this.taoId = taoId;
    }
}
