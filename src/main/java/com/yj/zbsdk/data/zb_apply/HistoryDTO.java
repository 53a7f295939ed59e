package com.yj.zbsdk.data.zb_apply;

import java.util.ArrayList;
import java.util.List;

/** One message of an appeal history. Public fields, filled from JSON by JSONObjectInUtils. */
public class HistoryDTO implements java.io.Serializable {
    public String created_at = "";
    public String head_img = "";
    public String content = "";
    public int user_type;
    /**
     * Starts empty, so an unfilled message has no images.
     */
    public List<String> img = new ArrayList<>();
}
