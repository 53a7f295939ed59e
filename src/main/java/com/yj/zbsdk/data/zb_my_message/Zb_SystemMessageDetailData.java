package com.yj.zbsdk.data.zb_my_message;

/** One system message or notice. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_SystemMessageDetailData implements java.io.Serializable {
    public String id = "";
    public String title = "";
    public String content = "";
    /**
     * Kept as the server's text; this class does no date parsing.
     */
    public String created_at = "";
}
