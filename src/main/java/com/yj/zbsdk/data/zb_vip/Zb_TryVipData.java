package com.yj.zbsdk.data.zb_vip;

/** Trial VIP offer. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_TryVipData implements java.io.Serializable {
    public String name = "";
    public String days = "";
    /**
     * False by default, so an unfilled offer reads as not available.
     */
    public boolean can_try;
}
