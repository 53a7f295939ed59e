package i.p.app.helper;

import android.os.SystemClock;

/**
 * Tells a second press within 1.5 s from a first one (e.g. "press back again to leave").
 */
public final class DoubleClickHelper {

    private static final long INTERVAL = 1500;

    /**
     * Shared by every caller, so a press on one screen counts for the next call anywhere.
     */
    private static long sLastTime;

    private DoubleClickHelper() {}

    /** True when the last call was less than 1.5 s ago; every call counts as the new last press. */
    public static synchronized boolean isOnDoubleClick() {
        // Uptime does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // 0 means there was no earlier press.
        boolean doubled = sLastTime != 0 && now - sLastTime < INTERVAL;
        sLastTime = now;
        return doubled;
    }

    /** The same as {@link #isOnDoubleClick()}. */
    public static boolean isDoubleClick() {
        return isOnDoubleClick();
    }
}
