package com.telsaria.jtrw.mzqjtrw.bean;

/**
 * Usage of one app since a start time (from UsageStatsManager).
 */
public class AppUseData {
    public String packageName;
    public long lastRuningTime;
    public long totalTime;
}
