package app.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task on the main thread at a fixed rate. A single background thread only does the timing.
 */
public class PeriodicTimer {
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture scheduledTask = null;
    public Runnable task = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // Runs the task on the main thread.
    private void runTask() {
        this.mainHandler.post(this.task);
    }

    public void startPeriodic(long periodMillis) {
        // Cancels any previous schedule first so only one periodic run is active.
        stopPeriodic();
        ScheduledExecutorService scheduledExecutorService = this.executor;
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            return;
        }
        // The first run comes after 100 ms. periodMillis must be positive or scheduleAtFixedRate
        // throws.
        this.scheduledTask = this.executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public final void run() {
                PeriodicTimer.this.runTask();
            }
        }, 100L, periodMillis, TimeUnit.MILLISECONDS);
    }

    public void stopPeriodic() {
        ScheduledFuture scheduledFuture = this.scheduledTask;
        if (scheduledFuture != null) {
            // Does not interrupt a running tick. A tick already posted to the main thread still
            // runs.
            scheduledFuture.cancel(false);
        }
    }
}
