package com.yj.zbsdk.data.zb_vip;

/** The VIP the user holds. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_HasVipInfoData implements java.io.Serializable {
    public String name = "";
    /**
     * Date text as sent; this class does no parsing.
     */
    public String expire_time = "";
}
