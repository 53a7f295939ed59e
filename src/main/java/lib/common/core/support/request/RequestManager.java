package lib.common.core.support.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import sdk.base.core.kit.request.CompletionCallback;
import sdk.base.core.kit.request.RequestResult;
import sdk.base.core.kit.request.RequestTag;
import sdk.base.core.response.ResponseFilter;
import sdk.base.core.response.ResponseParser;
import sdk.internal.core.scheduler.MainScheduler;
import sdk.internal.core.scheduler.WorkerScheduler;

/**
 * Runs named jobs: a job's steps run on a worker thread, then its callback runs on the main
 * thread. Starting a job replaces a running job of the same name; cancel/remove/clear by name
 * keep its callback from running.
 */
public class RequestManager {

    /** One unit of work of a job; false marks the job as failed (the rest still runs). */
    public interface Step {
        boolean run(RequestResult result);
    }

    /**
     * Guarded by its own monitor; holds at most one job per key.
     */
    private static final Map<String, Job> RUNNING = new HashMap<>();

    public static Builder request(String key) {
        return new Builder(key);
    }

    public static Builder with(String key) {
        return new Builder(key);
    }

    public static Builder create(String key) {
        return new Builder(key);
    }

    /**
     * Only sets the flag. A step already running finishes, the remaining steps are skipped and the
     * callback does not run.
     */
    public static void cancel(String key) {
        synchronized (RUNNING) {
            Job job = RUNNING.remove(key);
            if (job != null) {
                job.cancelled = true;
            }
        }
    }

    public static void remove(String key) {
        cancel(key);
    }

    public static void clear(String key) {
        cancel(key);
    }

    public static class Builder {
        private final String key;
        private final List<Step> steps = new ArrayList<>();
        private Executor worker = new WorkerScheduler();
        private Executor main = new MainScheduler();
        private ResponseFilter filter = new ResponseFilter();
        private ResponseParser parser = new ResponseParser();
        private CompletionCallback<?, ?> callback;

        Builder(String key) {
            this.key = key;
        }

        public Builder parser(ResponseParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder filter(ResponseFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder runOn(WorkerScheduler scheduler) {
            this.worker = scheduler;
            return this;
        }

        public Builder deliverOn(MainScheduler scheduler) {
            this.main = scheduler;
            return this;
        }

        public Builder addStep(Step step) {
            steps.add(step);
            return this;
        }

        public Builder callback(CompletionCallback<?, ?> callback) {
            this.callback = callback;
            return this;
        }

        public Builder onComplete(CompletionCallback<?, ?> callback) {
            return callback(callback);
        }

        /**
         * Building does not run anything; start or send does.
         */
        public Job build() {
            return new Job(this);
        }
    }

    public static class Job {
        private final Builder b;
        volatile boolean cancelled;

        Job(Builder builder) {
            this.b = builder;
        }

        public void send() {
            start();
        }

        public void start() {
            boolean again;
            synchronized (RUNNING) {
                // The replaced job is marked cancelled, so its callback never runs, and the new
                // callback learns through "again" that it replaced one. Starting the same Job
                // twice replaces itself and so cancels it for good, because the flag is never
                // reset.
                Job previous = RUNNING.put(b.key, this);
                again = previous != null;
                if (previous != null) {
                    previous.cancelled = true;
                }
            }
            final boolean isAgain = again;
            b.worker.execute(() -> {
                RequestResult result = new RequestResult();
                boolean anyFailed = false;
                for (Step step : b.steps) {
                    // Cancellation is seen only between steps.
                    if (cancelled) {
                        break;
                    }
                    try {
                        if (!step.run(result)) {
                            anyFailed = true;
                        }
                    } catch (Exception e) {
                        anyFailed = true;
                        // A step that throws records its parsed error, and a later throwing step
                        // overwrites it; the steps after it still run.
                        result.setError(b.parser.parse(e));
                    }
                }
                final boolean failed = anyFailed;
                // All steps share one RequestResult, in the order they were added.
                b.main.execute(() -> finish(result, failed, isAgain));
            });
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void finish(RequestResult result, boolean failed, boolean again) {
            synchronized (RUNNING) {
                // Removes only its own entry, so an old job finishing does not drop a newer job of
                // the same key.
                if (RUNNING.get(b.key) == this) {
                    RUNNING.remove(b.key);
                }
            }
            // The filter can keep a finished job's result from reaching the callback.
            if (cancelled || b.callback == null || !b.filter.accept(result)) {
                return;
            }
            ((CompletionCallback) b.callback).onCompleted(new RequestTag<>(b.key), failed, cancelled,
                    result, !failed, again);
        }
    }
}
