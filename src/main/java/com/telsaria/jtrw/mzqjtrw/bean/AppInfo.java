package com.telsaria.jtrw.mzqjtrw.bean;

/**
 * An installed app as listed to the H5 page.
 */
public class AppInfo {
    /**
     * Public fields are written under these exact names, so renaming one changes what the page
     * receives.
     */
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
}
