package com.yj.zbsdk.data.zb_appeal;

/** Task type of an appeal row. Public fields, filled from JSON by JSONObjectInUtils. */
public class TaskTypeDTO implements java.io.Serializable {
    /**
     * Same shape as TaskTypeInfoDTO, but belongs to appeal rows.
     */
    public String id = "";
    public String name = "";
}
