package com.meltara.speech.voicereadsdk.bean.req;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * The advertised app, as reported with an ad click.
 */
public class BaseAppInfo {
    public String adId;
    public String logId;
    public String tagId;
    public String adName;
    public String packageName;
    public String downloadUrl;

    /**
     * A null detail gives an info with every field null, never a null result, so callers need no
     * null check.
     */
    public static BaseAppInfo createFromSingleAdDetail(SingleAdDetailResult detail) {
        BaseAppInfo info = new BaseAppInfo();
        if (detail != null) {
            info.adId = detail.adId;
            info.logId = detail.logId;
            info.tagId = detail.tagId;
            info.adName = detail.adName;
            info.packageName = detail.packageName;
            info.downloadUrl = detail.downloadUrl;
        }
        return info;
    }

    @Override
    public String toString() {
        // Only adId, logId and packageName are printed; tagId, adName and downloadUrl are left
        // out.
        return "BaseAppInfo{adId=" + adId + ", logId=" + logId + ", packageName=" + packageName + "}";
    }
}
