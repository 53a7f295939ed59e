package com.yj.zbsdk.data.zb_taskdetails;

/** Task type of a ZB task. Public fields, filled from JSON by JSONObjectInUtils. */
public class TaskTypeInfoDTO implements java.io.Serializable {
    /**
     * Same shape as TaskTypeDTO; this one belongs to task details.
     */
    public String id = "";
    public String name = "";
}
