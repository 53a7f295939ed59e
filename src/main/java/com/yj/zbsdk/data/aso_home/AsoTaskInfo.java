package com.yj.zbsdk.data.aso_home;

import java.util.ArrayList;
import java.util.List;

/** A page of ASO tasks. Public fields, filled from JSON by JSONObjectInUtils. */
public class AsoTaskInfo implements java.io.Serializable {
    /**
     * Named zbTaskInfoData like the ZB pages, though it holds ASO rows.
     */
    public List<AsoTaskInfoData> zbTaskInfoData = new ArrayList<>();
    public int currentPage;
    public int totalPage;
}
