package com.yj.zbsdk.data;

/** Result of the risk-app check: pass, or the name of the app found. Public fields, filled from JSON by JSONObjectInUtils. */
public class CheckAppData implements java.io.Serializable {
    /**
     * Java default false, so an unfilled object reads as not passed.
     */
    public boolean pass;
    public String name = "";
    /** Package of the risk app found, so it can be uninstalled. */
    public String pkg = "";
}
