package sdk.internal.core.scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs job steps on a shared background pool. */
public class WorkerScheduler implements Executor {
    /**
     * A cached pool: it starts threads as needed with no upper bound and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        POOL.execute(command);
    }
}
