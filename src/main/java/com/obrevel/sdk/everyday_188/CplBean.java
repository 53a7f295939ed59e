package com.obrevel.sdk.everyday_188;

/**
 * A task or history row of the everyday-188 page.
 */
public class CplBean {

    public String id;
    public String icon;
    public String title;
    public String subtitle;
    public String tag;
    public String reward;
    /** 2 is a CPL game task; anything else an answer task. */
    public int task_type;

    public boolean haveTag() {
        return tag != null && tag.length() > 0;
    }

    public boolean haveReward() {
        return reward != null && reward.length() > 0;
    }

    /**
     * Only the literal 2 is a CPL task; any other value, including 0 when the field is missing, is
     * an answer task.
     */
    public boolean isCplTask() {
        return task_type == 2;
    }
}
