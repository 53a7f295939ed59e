package com.yj.zbsdk.data.zb_vip;

/** VIP rules text. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_VipRuleData implements java.io.Serializable {
    public String id = "";
    /**
     * Rules text as sent, empty until filled.
     */
    public String content = "";
}
