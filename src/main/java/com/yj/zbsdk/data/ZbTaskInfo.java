package com.yj.zbsdk.data;

import java.util.ArrayList;
import java.util.List;

/** A page of ZB tasks. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbTaskInfo implements java.io.Serializable {
    /**
     * Starts as an empty list, so an unfilled page holds no rows.
     */
    public List<ZbTaskInfoData> zbTaskInfoData = new ArrayList<>();
    public int currentPage;
    public int totalPage;
}
