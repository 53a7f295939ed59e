package com.yj.zbsdk.data.zb_appeal;

/** One appeal of the user. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_AppealData implements java.io.Serializable {
    public String id = "";
    public String user_task_id = "";
    public String task_no = "";
    public String title = "";
    public String status = "";
    public String status_name = "";
    public String created_at = "";
    /**
     * Preset to an empty object, so an unfilled row still has a type with empty fields.
     */
    public TaskTypeDTO task_task_type = new TaskTypeDTO();
}
