/*
 * Holds six link strings for one item: a deep link, three short-url fields, a plain url and
 * we_app_web_view_url. Each is stored and returned separately, and nothing here chooses between
 * them or falls back when one is null.
 */
package com.hjq.demo.http.entity;

public class TaoBaoKeGoodOtherClickUrlInfo {

    private String deeplinkUrl;
    private String mobile_short_url;
    /**
     * shortURL, short_url and mobile_short_url are three distinct fields with their own accessors,
     * so setting one leaves the others unchanged.
     */
    private String shortURL;
    private String short_url;
    private String url;
    private String we_app_web_view_url;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getMobile_short_url() {
        return mobile_short_url;
    }

    public String getShortURL() {
        return shortURL;
    }

    public String getShort_url() {
        return short_url;
    }

    public String getUrl() {
        return url;
    }

    public String getWe_app_web_view_url() {
        return we_app_web_view_url;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setMobile_short_url(String mobile_short_url) {
        this.mobile_short_url = mobile_short_url;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWe_app_web_view_url(String we_app_web_view_url) {
        this.we_app_web_view_url = we_app_web_view_url;
    }
}
