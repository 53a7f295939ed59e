package com.yj.zbsdk.data.zb_apply;

import java.util.ArrayList;
import java.util.List;

/** Appeal details with its history. Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_ApplyDetailsData implements java.io.Serializable {
    public String appeal_id = "";
    public String status = "";
    /**
     * Messages of the appeal; an empty list until filled from JSON.
     */
    public List<HistoryDTO> history = new ArrayList<>();
}
