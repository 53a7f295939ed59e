package com.meltara.speech.voicereadsdk.bean;

/**
 * What every ad report carries: the token of the SDK session and the ad's ids.
 */
public class ReportDependData {
    /**
     * These start as empty strings, so a report built before the ids are set sends "" rather than
     * null. The setters still accept null.
     */
    private String token = "";
    private String logId = "";
    private String tagId = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
