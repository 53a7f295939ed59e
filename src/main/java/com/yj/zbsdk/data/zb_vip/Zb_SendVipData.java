package com.yj.zbsdk.data.zb_vip;

import java.util.ArrayList;
import java.util.List;

/** VIP purchase page data. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_SendVipData implements java.io.Serializable {
    public String head_img = "";
    public String name = "";
    public String is_vip = "";
    public String id = "";
    /**
     * Java default false until filled; is_vip is a separate string.
     */
    public boolean can_buy;
    public Zb_HasVipInfoData has_vip_info = new Zb_HasVipInfoData();
    public List<Zb_SendPowerData> power = new ArrayList<>();
    /**
     * Plans; each one's select flag starts false.
     */
    public List<Zb_SendVipRuleData> vips = new ArrayList<>();
}
