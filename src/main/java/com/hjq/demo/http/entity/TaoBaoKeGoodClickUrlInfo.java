/*
 * Carries a category id, an item id, an item url, a coupon click url and a maximum commission
 * rate. The four ids and urls are Strings, and the field names keep their underscore spelling in
 * the matching accessors.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeGoodClickUrlInfo {

    private String category_id;
    private String coupon_click_url;
    private String item_id;
    private String item_url;
    /**
     * A float, so it reads 0.0 when never set and keeps only about seven significant decimal
     * digits.
     */
    private float max_commission_rate;

    public String getCategory_id() {
        return category_id;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_url() {
        return item_url;
    }

    public float getMax_commission_rate() {
        return max_commission_rate;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public void setMax_commission_rate(float max_commission_rate) {
        this.max_commission_rate = max_commission_rate;
    }
}
