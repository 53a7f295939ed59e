package com.yj.zbsdk.data.zb_my_message;

import com.yj.zbsdk.data.zb_taskdetails.UserDTO;

/** One chat message. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_MessageNewQuestionUserToUserData implements java.io.Serializable {
    public String id = "";
    public String message = "";
    public String img = "";
    public String created_at = "";
    public String user_id = "";
    /**
     * Preset to an empty UserDTO, so the sender fields read empty, not null.
     */
    public UserDTO user = new UserDTO();
}
