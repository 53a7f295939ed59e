package com.yj.zbsdk.data.zb_my_message;

import java.util.ArrayList;
import java.util.List;

/** A page of system messages or notices. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_SystemMessageData implements java.io.Serializable {
    /**
     * data starts as an empty list; the paging fields stay 0 until filled.
     */
    public List<Zb_SystemMessageDetailData> data = new ArrayList<>();
    public int currentPage;
    public int totalPage;
}
