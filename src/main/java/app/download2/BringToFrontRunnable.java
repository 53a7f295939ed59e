package app.download2;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Brings the host app's task to the front after a tap on the floating window; some systems
 * ignore the first request, so it asks again a few times while the app is not in front.
 */
public class BringToFrontRunnable implements Runnable {
    public final FloatingTaskWindow window;
    public final Context context;
    public final ActivityManager activityManager;
    public final ActivityManager.RunningTaskInfo taskInfo;

    public BringToFrontRunnable(FloatingTaskWindow window, Context context, ActivityManager activityManager,
                                ActivityManager.RunningTaskInfo taskInfo) {
        this.window = window;
        this.context = context;
        this.activityManager = activityManager;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        // At most three tries, 300 ms apart, so the app gets about 900 ms to come to the front.
        // This sleeps, so it must not run on the main thread. An interrupt ends it.
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            if (FloatingTaskWindow.isAppInForeground(window, context)) {
                return;
            }
            try {
                // Stops at the first exception, such as a SecurityException, rather than trying
                // again.
                activityManager.moveTaskToFront(taskInfo.id, 0);
            } catch (Exception e) {
                return;
            }
        }
    }
}
