package com.obrevel.sdk.home_page;

import java.io.Serializable;

/**
 * A task row of the hall: answer (task_type 1), CPL game (2) or screenshot (3) task.
 */
public class TaskBean implements Serializable {

    /**
     * Any other task_type makes all three checks false.
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_CPL = 2;
    public static final int TYPE_SCREENSHOT = 3;

    public String task_id;
    public String app_name;
    public String app_logo;
    public String subtitle;
    public String reward;
    public int task_type;
    public boolean easy;

    public boolean isQuestionTask() {
        return task_type == TYPE_QUESTION;
    }

    public boolean isCplTask() {
        return task_type == TYPE_CPL;
    }

    public boolean isScreenshotTask() {
        return task_type == TYPE_SCREENSHOT;
    }
}
