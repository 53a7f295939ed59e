package lib.sdk.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the article SDK's HTTP client.
 */
public final class ThreadUtils {
    /**
     * Cached pool: threads are made as needed, idle ones are reused and later dropped, and no
     * limit is set on how many run at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
