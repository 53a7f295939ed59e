package app.download2;

import android.os.CountDownTimer;

/**
 * Ends a try-play monitor when the task's time limit runs out; the page then sees it expired.
 */
public class TimeoutCountDownTimer extends CountDownTimer {
    public final AppMonitorTracker tracker;

    public TimeoutCountDownTimer(AppMonitorTracker tracker, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tracker = tracker;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        tracker.expired = true;
        tracker.stop();
    }
}
