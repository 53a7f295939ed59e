package com.yj.zbsdk.data.zb_vip;

/** One row of the VIP perks table. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_SendPowerData implements java.io.Serializable {
    public String name = "";
    /**
     * Value of the perk for non-members, beside vip for members.
     */
    public String no_vip = "";
    public String vip = "";
}
