package com.telsaria.jtrw.bean;

/**
 * A key/value request from the H5 page: action "0" put, "1" get.
 */
public class PreferenceBean {
    /**
     * There are no setters, so these fields can only be filled reflectively, as gson does.
     */
    private String action;
    private String key;
    private String value;
    private String jsToken;

    public String getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getJsToken() {
        return jsToken;
    }
}
