package com.obrevel.sdk.cpl_task;

import java.io.Serializable;
import java.util.List;

/**
 * A rank reward rule of a CPL task and its ranking.
 */
public class ScreenshotTaskCplRankBean implements Serializable {

    public String title;
    public String title2;
    /**
     * May be null.
     */
    public List<RankItem> rankItems;

    public static class RankItem implements Serializable {
        public String account;
        public String reward;
        public String achieve_time;
        /**
         * True only on the current user's own row.
         */
        public boolean is_me;
    }
}
