package com.telsaria.jtrw.bean;

/**
 * One stretch of time the monitored app was in the foreground.
 */
public class AppMonitorRecodeBean {
    /**
     * Plain holder; each field starts at 0 or null until assigned.
     */
    public long openAppTime;
    public long runTime;
    public String packageName;
}
