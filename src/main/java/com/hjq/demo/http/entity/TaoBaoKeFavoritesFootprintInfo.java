/*
 * Holds one product entry as sixteen String fields plus one boolean, isSelect. The Strings include
 * a coupon amount, creation time, discount, item and picture urls, a shop title and ids. They are
 * stored and returned without parsing or checking, and with no constructor every String is null
 * until its setter runs.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeFavoritesFootprintInfo {
    private String couponInfoMoney;
    private String createTime;
    private String discount;
    private String itemUrl;
    private String memberType;
    private String nick;
    private String pictUrl;
    private String profit;
    /**
     * Spelled quanhoujiage with a lowercase j here, while TaoBaoKeGoodDetailInfo uses
     * quanhouJiage, so copying between the two needs the differently named accessors.
     */
    private String quanhoujiage;
    private String shopTitle;
    /**
     * size, volume and profit are text even where they hold numbers. Sorting or summing them needs
     * parsing first, or strings like "10" and "9" order as text.
     */
    private String size;
    private String taoId;
    private String title;
    private String userId;
    private String userType;
    private String volume;
    /**
     * Defaults to false on creation and is the only primitive field. setIsSelect and getIsSelect
     * read and write it directly, so toggling one entry has no effect on any other.
     */
    private boolean isSelect;


    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getDiscount() {
        return discount;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getMemberType() {
        return memberType;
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

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVolume() {
        return volume;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setCouponInfoMoney(String couponInfoMoney) {
        this.couponInfoMoney = couponInfoMoney;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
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
}
