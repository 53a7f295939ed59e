package com.yj.zbsdk.data.aso_taskdetails;

/** Details of one ASO task. Public fields, filled from JSON by JSONObjectInUtils. */
public class AsoTaskDetailsData implements java.io.Serializable {
    public String id = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String price = "";
    public String vip_price = "";
    public String no_vip_price = "";
    public String is_vip = "";
    public String balance_count = "";
    public String complete_count = "";
    /**
     * A string: ASO_TaskDetailsActivity shows the price in coins for "1", in yuan otherwise.
     */
    public String is_coin = "";
    public String task_no = "";
    public String task_type_id = "";
    public String task_type_info = "";
    public String keyword = "";
    /**
     * "1" means applied; the apply button is then disabled.
     */
    public String status = "";
    public String desc = "";
    public String user_task_id = "";
}
