package com.telsaria.jtrw.mzqjtrw.bean;

/**
 * State of the try-play monitor: serviceStatus 1 ok, 2 mismatch, 3 dead/expired/unbound.
 */
public class TaskStatusBean {
    /**
     * An unset status stays 0, which is none of the values 1 to 3.
     */
    public int serviceStatus;
    public String msg;
    public int taskTime;
    public long offlineTime;
    public boolean isClick;
    public int totalTime;
}
