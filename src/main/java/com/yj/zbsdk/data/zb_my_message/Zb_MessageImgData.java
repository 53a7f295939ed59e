package com.yj.zbsdk.data.zb_my_message;

/** Click payload of a chat image. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_MessageImgData implements java.io.Serializable {
    public String id = "";
    /**
     * Empty by default, like every string field of these JSON classes.
     */
    public String img = "";
}
