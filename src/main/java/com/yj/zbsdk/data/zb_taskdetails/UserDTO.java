package com.yj.zbsdk.data.zb_taskdetails;

/** A user shown next to a comment or chat message. Public fields, filled from JSON by JSONObjectInUtils. */
public class UserDTO implements java.io.Serializable {
    public String id = "";
    public String nickname = "";
    /**
     * Empty until filled, so a missing avatar reads as an empty string.
     */
    public String head_img = "";
}
