package com.yj.zbsdk.data.aso_home;

/** One row of the ASO (app-store keyword) task list. Public fields, filled from JSON by JSONObjectInUtils. */
public class AsoTaskInfoData implements java.io.Serializable {
    public String id = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String price = "";
    public String vip_price = "";
    public String type_name = "";
    public String balance_count = "";
    public String complete_count = "";
    /**
     * An int here, while AsoTaskDetailsData keeps is_coin as a string compared with "1".
     */
    public int is_coin;
    public String task_no = "";
}
