package com.yj.zbsdk.data.zb_vip;

/** VIP status of the user. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_VipData implements java.io.Serializable {
    public String is_vip = "";
    public String expire_time = "";
    /**
     * The nested objects are preset, so unfilled parts read as empty strings, not null.
     */
    public Zb_HasVipInfoData has_vip_info = new Zb_HasVipInfoData();
    public Zb_VipRuleData vip_rule = new Zb_VipRuleData();
    public Zb_TryVipData try_vip = new Zb_TryVipData();
}
