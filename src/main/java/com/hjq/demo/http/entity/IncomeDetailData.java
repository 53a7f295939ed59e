/*
 * Holds one income detail entry with plain getters and setters. It records who the entry is
 * associated with, the channel id and name, an icon, an id, the income amount, a level and its
 * name, a time and a title.
 */
package com.hjq.demo.http.entity;

/**
 * 收益明细
 */
public class IncomeDetailData {
    private String associatedUser;
    /**
     * channelId and level are boxed Integers, so they read null until they are set, and unboxing
     * them at that point throws.
     */
    private Integer channelId;
    private String channelName;
    private String icon;
    private String id;
    /**
     * income and time are kept as Strings, so any sum or ordering by time needs parsing first; the
     * class does no formatting.
     */
    private String income;
    private Integer level;
    private String levelName;
    private String time;
    private String title;

    public String getAssociatedUser() {
        return associatedUser;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAssociatedUser(String associatedUser) {
        this.associatedUser = associatedUser;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
