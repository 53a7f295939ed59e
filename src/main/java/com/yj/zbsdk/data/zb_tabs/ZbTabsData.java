package com.yj.zbsdk.data.zb_tabs;

import java.util.ArrayList;
import java.util.List;

/** Configuration of the task hall: two entry icons and up to five tabs. Public fields, filled from JSON. */
public class ZbTabsData implements java.io.Serializable {

    /** An entry icon: image path (relative) and what a tap opens ("0" nothing, "1" ranking, "2" ASO list, else a page address). */
    public static class Entry implements java.io.Serializable {
        public String img = "";
        /**
         * "0" by default, so an unfilled entry icon opens nothing on tap.
         */
        public String jump_id = "0";
    }

    public static class Tab implements java.io.Serializable {
        public String name = "";
        public int id;
    }

    /**
     * Typed Object, since its JSON form is not fixed here.
     */
    public Object priority;
    public Entry entry1 = new Entry();
    public Entry entry2 = new Entry();
    /**
     * The five-tab limit is not enforced by this list.
     */
    public List<Tab> tabs = new ArrayList<>();
}
