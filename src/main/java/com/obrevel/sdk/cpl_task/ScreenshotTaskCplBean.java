package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * One reward level of a CPL game task.
 */
public class ScreenshotTaskCplBean implements Serializable {

    public String serial_number;
    public String title;
    public String sub_title;
    /**
     * Kept as the server's text and never parsed here.
     */
    public String reward;
    /** The user reached this level. */
    public boolean finished;
}
