package com.yj.zbsdk.data.zb_taskdetails;

/** One comment on a task. Public fields, filled from JSON by JSONObjectInUtils. */
public class DiscussDTO implements java.io.Serializable {
    public String id = "";
    public String content = "";
    public String created_at = "";
    /**
     * Preset to an empty UserDTO, so an unfilled comment has an author with empty fields.
     */
    public UserDTO user = new UserDTO();
}
