package app.download2;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import org.json.JSONObject;

/**
 * One tick a second of a try-play task: while the task's app (any app when no package is given)
 * is in the foreground the seconds left go down and the stretch is recorded; otherwise the time
 * counts as offline. At 0 the window shows the return hint. With tryRecode the seconds left are
 * kept in "mzq_task_try_recode" so a new monitor of the same task resumes them.
 */
public class CountdownTimerTask extends java.util.TimerTask {
    public final AppMonitorTracker tracker;

    public CountdownTimerTask(AppMonitorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // While stopped or suspended a tick counts nothing, neither offline time nor run time.
        if (!tracker.running || tracker.suspended) {
            return;
        }
        Context context = tracker.context;
        // The usage query only sees the past minute, so an app kept in front longer gives null;
        // the last known package is used then and the stretch keeps counting.
        String foreground = foregroundPackage(context);
        if (foreground != null) {
            tracker.recorder.foregroundPackage = foreground;
        } else {
            foreground = tracker.recorder.foregroundPackage;
        }
        // With no package given, any app but this one counts, and an unknown foreground counts as
        // out.
        boolean inApp = tracker.packageName == null
                ? foreground != null && context != null && !foreground.equals(context.getPackageName())
                : tracker.packageName.equals(foreground);
        long now = System.currentTimeMillis();
        if (!inApp) {
            tracker.offlineTime++;
            // Clearing the record makes the next in-app tick open a new one, so each foreground
            // stretch gets its own record.
            tracker.recorder.current = null;
            return;
        }
        AppMonitorRecodeBean record = tracker.recorder.current;
        if (record == null) {
            record = new AppMonitorRecodeBean();
            record.openAppTime = now;
            record.packageName = foreground;
            tracker.records.add(record);
            tracker.recorder.current = record;
        }
        record.runTime++;
        tracker.totalTime++;
        // The countdown stops at 0 and never goes negative, while totalTime keeps growing past it.
        if (tracker.time > 0) {
            tracker.time--;
        }
        tracker.taskTime = tracker.time;
        // Once the return hint shows, the window keeps it (no more countdown text over it).
        if (tracker.callback != null && !tracker.recorder.hintShown) {
            tracker.callback.updateCountdown(tracker.time);
        }
        // Saved on every in-app tick after the decrement, so a resumed monitor is off by one
        // second at most.
        if (tracker.tryRecode && context != null && tracker.taskId != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("taskId", tracker.taskId);
                object.put("addTime", now);
                object.put("taskTime", tracker.time);
                object.put("totalTime", tracker.totalTime);
                LocalStorage.putString(context, "mzq_task_try_recode", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tracker.time <= 0 && !tracker.recorder.hintShown) {
            tracker.recorder.hintShown = true;
            if (tracker.callback != null) {
                tracker.callback.showReturnHint();
            }
        }
    }

    /** Package of the last app moved to the foreground in the past minute (usage access needed). */
    private static String foregroundPackage(Context context) {
        if (context == null) {
            return null;
        }
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            // Only events of the past 60000 ms (one minute) are read.
            UsageEvents events = manager.queryEvents(now - 60000L, now);
            if (events == null) {
                return null;
            }
            UsageEvents.Event event = new UsageEvents.Event();
            String last = null;
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                // Later events overwrite earlier ones, so the most recent move to the foreground
                // wins.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    last = event.getPackageName();
                }
            }
            return last;
        } catch (Exception e) {
            return null;
        }
    }
}
