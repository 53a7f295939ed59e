package sdk.internal.core.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Delivers job results on the main thread. */
public class MainScheduler implements Executor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always posts, even from the main thread, so the command runs later and never inline.
        MAIN.post(command);
    }
}
