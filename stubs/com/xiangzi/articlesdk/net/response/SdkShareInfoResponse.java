// Stand-in for the article SDK's share-info answer: ret_code "1" means ok; then what to share
// (shareType 0 web page, 1 image, 3 video, 4 nothing, any other text) and where (shareTarget).
package com.xiangzi.articlesdk.net.response;

public class SdkShareInfoResponse {

    private String ret_code;
    private String msg_desc;
    private int shareType;
    private String shareTarget;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;

    public String getRet_code() {
        return ret_code;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
