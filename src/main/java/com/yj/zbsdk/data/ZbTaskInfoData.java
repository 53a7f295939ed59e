package com.yj.zbsdk.data;

/** One row of the ZB task hall list. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbTaskInfoData implements java.io.Serializable {
    public String id = "";
    public String task_id = "";
    public String title = "";
    public String head_img = "";
    public String price = "";
    public String vip_price = "";
    public String type_name = "";
    public String balance_count = "";
    public String complete_count = "";
    /**
     * An int here, while ASO_TaskDetailsActivity reads a string is_coin, where "1" means a coin
     * reward.
     */
    public int is_coin;
    public String task_no = "";
    /** Kind of a browsing-history row ("zb" or "aso", as TaskHistoryCache writes it); empty in the lists. */
    public String task_type = "";
}
