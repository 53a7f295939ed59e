package sdk.support.core.task;

import sdk.support.core.screenshot.SignByQrCodeCallback;

/**
 * A named job run once after delaySec seconds (see AppToolkit.schedule).
 */
public class DelayedTask implements Runnable {

    public final String name;
    public final long delaySec;
    public final SignByQrCodeCallback callback;

    public DelayedTask(String name, long delaySec, SignByQrCodeCallback callback) {
        this.name = name;
        this.delaySec = delaySec;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The wait itself is up to the scheduler; run only hands the name to the callback.
        callback.onDelayEnd(name);
    }
}
