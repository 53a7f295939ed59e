package com.yj.zbsdk.data.zb_my_tasklist;

/** One task the user accepted. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbMyTaskData implements java.io.Serializable {
    public String id = "";
    public String task_id = "";
    /**
     * A string of its own, separate from the task_type of browsing-history rows.
     */
    public String task_kind = "";
    public String title = "";
    public String head_img = "";
    public String price = "";
    public String status = "";
    public String status_name = "";
    public String created_at = "";
    public int is_coin;
}
