package com.yj.zbsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown that starts when built: onProgress(remaining seconds) once a second on the main
 * thread, then onEnd() at 0. cancel stops it.
 */
public class MyTimeAsyncTask {

    public abstract static class onProgressListener {
        public abstract void onProgress(int time);

        public abstract void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final onProgressListener listener;
    private int remaining;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // E.g. 3 seconds: onProgress(3), (2), (1) one second apart, then onEnd a second later;
            // 0 or less ends on the first tick.
            if (remaining <= 0) {
                listener.onEnd();
                return;
            }
            listener.onProgress(remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public MyTimeAsyncTask(int seconds, onProgressListener listener) {
        this.remaining = seconds;
        this.listener = listener;
        // Posted, not run, so the first callback comes after the constructor returns.
        handler.post(tick);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag also stops a tick already running; onEnd is never called on cancel, and the
        // argument is ignored.
        cancelled = true;
        handler.removeCallbacks(tick);
        return true;
    }
}
