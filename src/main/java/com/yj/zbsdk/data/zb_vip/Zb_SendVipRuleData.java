package com.yj.zbsdk.data.zb_vip;

/** One VIP plan. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_SendVipRuleData implements java.io.Serializable {
    public String id = "";
    public String name = "";
    public String real_price = "";
    public String price = "";
    public String explain = "";
    /**
     * False by default, so no plan starts selected.
     */
    public boolean select;
}
