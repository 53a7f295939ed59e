/*
 * Holds state for one monitored countdown session as public fields that callers read and write
 * directly: collected AppMonitorRecodeBean records, a java.util.Timer and a CountDownTimer, size
 * and timing values, and running and suspended flags. The constructor stores the CountdownListener
 * and creates a fresh MonitorRecorder. stop tears down both timers and clears running.
 */
package app.download2;

import android.content.Context;
import android.os.CountDownTimer;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import app.core.common.AppMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppMonitorTracker implements AppMonitor {
    public Context context;
    public int count;
    public int height;
    public boolean enabled = true;
    public List<AppMonitorRecodeBean> records = new ArrayList<>();
    public boolean running = true;
    public boolean suspended = false;
    public long startTime;
    public String packageName;
    public CountDownTimer countDownTimer;
    public CountdownListener callback;

    public int width;
    public MonitorRecorder recorder;
    public String url;
    public Timer timer;
    public int time;
    public int totalTime;
    public String taskId;
    public long timeOut;
    public boolean tryRecode;
    public boolean expired;
    public int taskTime;
    public long offlineTime;

    /**
     * Each tracker gets its own MonitorRecorder here, so recorder is non-null from construction
     * on.
     */
    public AppMonitorTracker(CountdownListener callback) {
        this.callback = callback;
        this.recorder = new MonitorRecorder();
    }

    /**
     * Each timer is cancelled and its field set to null, so a second call finds null and skips it.
     * running goes from its initial true to false even when neither timer was set.
     */
    public void stop() {
        Timer privateTimer = this.timer;
        if (privateTimer != null) {
            privateTimer.cancel();
            this.timer = null;
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.running = false;
    }

    /**
     * Returns the value it just stored, so the call can stand inside an expression.
     */
    public static boolean setSuspended(AppMonitorTracker tracker, boolean suspended) {
        tracker.suspended = suspended;
        return suspended;
    }
}
