package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs tasks on the main thread. Every task is tagged with its host, so the host can drop all of
 * its pending tasks at once with {@link #removeCallbacks()} when it goes away.
 */
public interface HandlerAction {

    /**
     * One handler for every host; tasks are told apart only by the host passed as token.
     */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // A negative delay is treated as 0, so the task runs as soon as possible.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Uptime does not advance in deep sleep, so a long delay may run late after the device
        // sleeps.
        return postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        // Removes this runnable whichever host posted it.
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * Removes every task this host posted that has not run yet.
     */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
