package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * One ad as the ad server describes it.
 */
public class SingleAdDetailResult {
    /**
     * All fields are public and filled from outside. downloadAction starts as "" so a comparison
     * with "1" never meets null on a new object.
     */
    public int advertType;
    public int taskType;
    public String adId;
    public String logId;
    public String tagId;
    public String adName;
    public String adContent;
    public String adUrl;
    public String downloadUrl;
    public String packageName;
    /** "1" when the ad's button downloads an app. */
    public String downloadAction = "";
    public boolean isNeedDownloadPause;
    public boolean isUrlScheme;
    /** 1 when downloadUrl is a landing page that leads to the APK. */
    public int promotionLink;
    /** The live ad's video, and the seconds it must be watched for the reward. */
    public String videoUrl;
    public int rewardTime;
}
