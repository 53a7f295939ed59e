package lib.app.core.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A restartable repeating timer: {@link #onTick()} runs on the timer's own thread every period
 * between {@link #start} and {@link #stop}.
 */
public abstract class TimerHelper {

    private Timer mTimer;

    public abstract void onTick();

    /** Starts ticking after {@code delay} ms, every {@code period} ms; a running timer is replaced. */
    public synchronized void start(long delay, long period) {
        // Stops first so one helper never has two timers ticking.
        stop();
        // A daemon thread: onTick never runs on the main thread, so UI work has to be posted
        // there.
        mTimer = new Timer("TimerHelper", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        }, delay, period);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so start always builds a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }
}
