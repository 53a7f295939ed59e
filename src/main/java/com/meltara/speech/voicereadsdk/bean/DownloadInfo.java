package com.meltara.speech.voicereadsdk.bean;

/**
 * An ad app download: where from, where to, and the ad it belongs to.
 */
public class DownloadInfo {
    /**
     * logId, tagId and adId tie the download to its ad, the same ids that ReportDependData and
     * BaseAppInfo carry.
     */
    private String url;
    private String logId;
    private String tagId;
    private String title;
    private String description;
    private String adId;
    private String packageName;
    /**
     * All fields start null. Whoever holds the download sets savePath, and nothing here derives it
     * from url or packageName.
     */
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
