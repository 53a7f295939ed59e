/*
 * Runs Task code on the Android main thread through a Handler bound to the main Looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class MainThread2 {
    /**
     * 获取一个在UI线程的Handler
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Always posts, even from the main thread, so execute runs later and never inside this call.
     */
    public static void runOnMainThread(final Task task) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    /**
     * 执行的任务
     */
    public static abstract class Task {
        public abstract void execute();
    }
}
