package com.yj.zbsdk.data.zb_task;

/** The task the user is working on, with its remaining seconds. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_NewTaskData implements java.io.Serializable {
    public boolean has;
    /**
     * Remaining seconds, the same count_down key that is read after an ASO apply.
     */
    public int count_down;
    public String task_id = "";
    public String price = "";
    public int is_coin;
}
