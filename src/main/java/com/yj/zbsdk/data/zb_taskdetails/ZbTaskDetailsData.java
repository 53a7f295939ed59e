package com.yj.zbsdk.data.zb_taskdetails;

/** Details of one ZB task. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbTaskDetailsData implements java.io.Serializable {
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
     * A string, as in AsoTaskDetailsData, while the list row ZbTaskInfoData keeps an int.
     */
    public String is_coin = "";
    public String task_no = "";
    public String task_type_id = "";
    /**
     * An object here, where AsoTaskDetailsData holds task_type_info as a string.
     */
    public TaskTypeInfoDTO task_type_info = new TaskTypeInfoDTO();
}
