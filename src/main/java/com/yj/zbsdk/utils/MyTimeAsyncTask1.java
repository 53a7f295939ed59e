package com.yj.zbsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A ticker that starts when built: onProgress(1), onProgress(2), ... every period seconds on the
 * main thread until cancel; onEnd() is called when it is cancelled.
 */
public class MyTimeAsyncTask1 {

    public interface onProgressListener {
        void onProgress(int progress);

        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final onProgressListener listener;
    private final long periodMillis;
    private int count;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Counting starts at 1, one step per period.
            count++;
            listener.onProgress(count);
            handler.postDelayed(this, periodMillis);
        }
    };

    public MyTimeAsyncTask1(int periodSeconds, onProgressListener listener) {
        this.listener = listener;
        // Periods below one second become one, e.g. 0 gives 1000 ms.
        this.periodMillis = Math.max(1, periodSeconds) * 1000L;
        // The first onProgress(1) comes one period after building, not at once.
        handler.postDelayed(tick, periodMillis);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // onEnd is called only once, however often cancel is called.
        if (!cancelled) {
            cancelled = true;
            handler.removeCallbacks(tick);
            listener.onEnd();
        }
        return true;
    }
}
