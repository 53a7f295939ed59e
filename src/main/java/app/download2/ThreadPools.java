package app.download2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Pool the task SDK's HTTP requests run on.
 */
public final class ThreadPools {
    public static Executor executor = Executors.newFixedThreadPool(4);

    private ThreadPools() {
    }
}
