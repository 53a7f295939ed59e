// Stand-in for the article SDK's share-info request: the fields sent as JSON (Gson) to ask what to share.
package com.xiangzi.articlesdk.net.request;

public class SdkShareInfoRequest {

    private String appid;
    private String appkey;
    private String userid;
    private String token;
    private String shareArtId;
    private String shareExtra;
    private String shareTarget;
    private String shareType;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setShareArtId(String shareArtId) {
        this.shareArtId = shareArtId;
    }

    public void setShareExtra(String shareExtra) {
        this.shareExtra = shareExtra;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
