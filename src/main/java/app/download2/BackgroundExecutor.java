package app.download2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the task SDK's preparation work off the main thread.
 */
public final class BackgroundExecutor {
    /**
     * A single thread, so tasks run one at a time in the order they were submitted. It is never
     * shut down.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
