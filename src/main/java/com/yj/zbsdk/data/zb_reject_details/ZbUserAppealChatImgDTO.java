package com.yj.zbsdk.data.zb_reject_details;

/** One image of an appeal chat bubble. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbUserAppealChatImgDTO implements java.io.Serializable {
    public String content = "";
    public String head_url = "";
    /**
     * Side of the bubble; Java default false until the field is set.
     */
    public boolean isLeft;
}
