/*
 * Describes one home-page bar entry as seven plain strings, such as its logo, type, type value,
 * title and position code, with a getter and setter for each. It implements Serializable and all
 * its fields are Strings, so an instance can go through Java serialization as a whole.
 */
package com.hjq.demo.http.entity;

import java.io.Serializable;

/**
 * 首页bar实体
 */

public class TaoBaoKeMainBar implements Serializable {
    /**
     * No field is validated, and setters store any value, including null or an empty string.
     */
    private String barLogo;
    private String barType;
    private String barTypeValue;
    private String cid;
    private String id;
    private String positionCode;
    private String title;

    public String getBarLogo() {
        return barLogo;
    }

    public String getBarType() {
        return barType;
    }

    public String getBarTypeValue() {
        return barTypeValue;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getTitle() {
        return title;
    }

    public void setBarLogo(String barLogo) {
        this.barLogo = barLogo;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    public void setBarTypeValue(String barTypeValue) {
        this.barTypeValue = barTypeValue;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
