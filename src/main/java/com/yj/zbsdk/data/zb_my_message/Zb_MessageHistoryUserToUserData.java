package com.yj.zbsdk.data.zb_my_message;

import java.util.ArrayList;
import java.util.List;

/** A page of chat history; next_id is the cursor of the older page (0 = none). Public fields, filled from JSON by JSONObjectInUtils. */
public class Zb_MessageHistoryUserToUserData implements java.io.Serializable {
    /**
     * Java default 0 until filled, which the class comment reads as no older page.
     */
    public int next_id;
    public List<Zb_MessageNewQuestionUserToUserData> rows = new ArrayList<>();
}
