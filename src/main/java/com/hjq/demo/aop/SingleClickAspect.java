package com.hjq.demo.aop;

import timber.log.Timber;

/**
 * The one shared guard against repeated clicks: the time and the tag (handler and arguments) of the last click let
 * through. The pre-woven click listeners reach its fields through the static accessors below (their names are the
 * ones the weaver gives such accessors); {@link SingleClickWeaving} uses {@link #isRepeat(String, long)}.
 */
public final class SingleClickAspect {

    /**
     * One instance for the whole process, so the window is shared by every screen and listener.
     */
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** When the last click was let through (ms). */
    private long mLastTime;

    /** Which handler and arguments that click was. */
    private String mLastTag;

    private SingleClickAspect() {}

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /**
     * True (and nothing recorded) when the same tag was let through less than {@code interval} ms ago; otherwise
     * records this click and gives false.
     */
    public synchronized boolean isRepeat(String tag, long interval) {
        long now = System.currentTimeMillis();
        // A different tag is always let through and becomes the new last click. With interval
        // 1000, clicks on one tag at 0, 600 and 1100 ms are let through, blocked, let through,
        // because a blocked click does not move mLastTime.
        if (now - mLastTime < interval && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", interval, tag);
            return true;
        }
        mLastTime = now;
        mLastTag = tag;
        return false;
    }

    /**
     * The pre-woven listeners call these four accessors by name, so renaming or removing them
     * breaks those calls.
     */
    public static long ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_hjq_demo_aop_SingleClickAspect$com_hjq_demo_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
