package com.yj.zbsdk.data.zb_task;

/** A user in the following/fans lists. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_AttentionData implements java.io.Serializable {
    public String id = "";
    public String nickname = "";
    public String head_img = "";
    /**
     * Empty until filled, like every string field here.
     */
    public String intro = "";
}
