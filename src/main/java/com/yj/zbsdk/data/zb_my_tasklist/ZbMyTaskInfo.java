package com.yj.zbsdk.data.zb_my_tasklist;

import java.util.ArrayList;
import java.util.List;

/** A page of the user's accepted tasks. Public fields, filled from JSON by JSONObjectInUtils. */
public class ZbMyTaskInfo implements java.io.Serializable {
    /**
     * Rows of one page; currentPage and totalPage describe the paging.
     */
    public List<ZbMyTaskData> zbMyTaskData = new ArrayList<>();
    public int currentPage;
    public int totalPage;
}
