package app.download2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the downloader: a small pool for transfers, the main thread for callbacks.
 */
public class DefaultExecutorSupplier {
    /**
     * At most three transfers run at once; further ones wait in the pool's queue.
     */
    public final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);
    public final Executor callbackExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Runs the callbacks one after another on the main thread, after the main thread's
            // current work.
            handler.post(command);
        }
    };
}
