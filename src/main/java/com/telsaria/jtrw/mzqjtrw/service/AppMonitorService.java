/*
 * Bound service that times a task in another app. onBind reads the task from the intent, restores
 * time from a stored record of an earlier attempt, builds an AppMonitorTracker whose timer ticks
 * every second, and can show a floating window. The tracker calls back through updateCountdown,
 * and showReturnHint switches the window to a return prompt. Both post to the main thread through
 * one lazily created handler. onCreate first moves the service to the foreground, and onDestroy
 * removes the window and stops the tracker.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.telsaria.jtrw.user.UserInfo;

import app.core.common.AppMonitor;
import app.download2.AppMonitorTracker;
import app.download2.CommonUtils2;
import app.download2.CountdownListener;
import app.download2.CountdownTimerTask;
import app.download2.FloatingTaskWindow;
import app.download2.LocalStorage;
import app.download2.OverlayPermission;
import app.download2.PermissionManager;
import app.download2.StatusBarUtil;
import app.download2.TimeoutCountDownTimer;

import java.util.Timer;

import org.json.JSONObject;

public class AppMonitorService extends Service implements CountdownListener {
    /**
     * Set to the service itself in onBind; showReturnHint reads the app name through it.
     */
    public Context context;
    public FloatingTaskWindow floatView;
    /**
     * Holds the tracker built in onBind so that onDestroy can stop it.
     */
    public AppMonitor monitor;
    public boolean showFloat;
    /**
     * Zero, the default when the extra is absent, means no timeout timer is started.
     */
    public long timeOut;
    public String title;
    public String finishTitle;
    public String taskId;
    /**
     * Whether a stored earlier attempt may be resumed. It is read from the "tryReocde" extra and
     * defaults to true.
     */
    public boolean tryRecode;
    /**
     * Main-looper handler, created on first use by updateCountdown or showReturnHint and shared by
     * both.
     */
    public Handler handler;


    /**
     * Returned from every onBind call, including when the intent is null.
     */
    public LocalBinder binder = new LocalBinder();

    @SuppressLint("NewApi")
    public final void showForegroundNotification() {
        // Without this user setting, startForeground is never called.
        if (!UserInfo.getInstance().getEnabledForegroundService()) {
            return;
        }
        String appName = StatusBarUtil.getAppName(this);
        Intent cancelServiceIntent = new Intent();
        cancelServiceIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), (String) null);
        cancelServiceIntent.setData(uri);

        // From API 26 a notification needs a channel. This id must match the one given to the
        // builder below.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new android.app.NotificationChannel("mzq_task_helper", appName, android.app.NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "mzq_task_helper")
                .setContentTitle(appName)
                .setContentText(appName + "正在运行");

        // If the package lookup fails, the icon stays 0 and the notification is still built with
        // it.
        int smallIcon = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            smallIcon = packageInfo.applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Id 1 identifies this ongoing notification for as long as the service runs in the
        // foreground.
        startForeground(1, notificationBuilder.setSmallIcon(smallIcon).build());

    }

    @Override
    public void updateCountdown(int countDown) {
        String countDownStr = "4-" + countDown;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Android views must be touched on the main thread, so the window is changed only inside
        // this posted runnable.
        handler.post(new Runnable() {
            public void run() {
                // Checked on the main thread: the first tick comes while onBind is still making the window.
                if (floatView == null) {
                    return;
                }
                // With no title a default label is used. The second text is the remaining seconds,
                // so a tick of 7 shows "7S".
                if (!CommonUtils2.isNotEmpty(title)) {
                    floatView.updateContent("离领赏金还剩", countDown + "S");
                } else {
                    floatView.updateContent(title, countDown + "S");
                }
                floatView.hideArrow();
                // At zero or below the window is marked clickable; nothing here sets it back to
                // false.
                if (countDown <= 0) {
                    floatView.clickable = true;

                }
            }
        });
    }

    /**
     * Replaces the countdown in the floating window with a prompt to return to the app, and shows
     * the arrow.
     */
    public void showReturnHint() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            public void run() {
                if (floatView == null) {
                    return;
                }
                String appName = StatusBarUtil.getAppName(context);
                String msg = "";
                // A name of three characters or fewer is put into the prompt; a longer name falls
                // back to the generic app wording.
                if (appName.length() <= 3) {
                    msg = "点击返回" + appName;
                } else {
                    msg = "点击返回app";
                }
                if (!CommonUtils2.isNotEmpty(msg)) {
                    floatView.updateContent(msg, "去领赏金");
                } else {
                    // A non-empty finishTitle replaces the prompt and adds a second label;
                    // otherwise the second text is null.
                    if (CommonUtils2.isNotEmpty(finishTitle)) {
                        floatView.updateContent(finishTitle, "返回APP");
                    } else {
                        floatView.updateContent(msg, null);
                    }
                }
                floatView.arrowView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // context is set before the tracker is built, because the tracker reads it for
        // LocalStorage below.
        context = this;
        AppMonitorTracker tracker = new AppMonitorTracker(this);
        monitor = tracker;
        tracker.context = context;
        // With a null intent nothing is set up, but the client still gets the binder.
        if (intent != null) {
            String url = intent.getStringExtra("packagename");
            taskId = intent.getStringExtra("taskid");
            tryRecode = intent.getBooleanExtra("tryReocde", true);
            // The task time defaults to 10 when the extra is absent.
            int time = intent.getIntExtra("time", 10);
            // Resume the remaining time of an earlier attempt at the same task if recorded within the last hour
            if (tryRecode) {
                // Suppose the record was saved 30 minutes ago for the same taskId with taskTime 7:
                // the intent's time is replaced by 7. A record older than 3600000 ms (one hour) is
                // cleared instead. A record with no addTime reads as 0 and therefore counts as
                // expired.
                String record = LocalStorage.getString(tracker.context, "mzq_task_try_recode", "");
                if (CommonUtils2.isNotEmpty(record) && CommonUtils2.isNotEmpty(taskId)) {
                    // Malformed JSON or a missing taskId or taskTime key lands in the catch and
                    // leaves time unchanged.
                    try {
                        JSONObject object = new JSONObject(record);
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        if (System.currentTimeMillis() - addTime > 3600000L) {
                            LocalStorage.putString(tracker.context, "mzq_task_try_recode", "");
                        } else if (taskId.equals(recordTaskId)) {
                            time = object.getInt("taskTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The record is read again for totalTime. If the first pass cleared an expired record,
            // it is now empty and totalTime stays 0.
            int totalTime = 0;
            if (tryRecode) {
                String record = LocalStorage.getString(tracker.context, "mzq_task_try_recode", "");
                if (CommonUtils2.isNotEmpty(record) && CommonUtils2.isNotEmpty(taskId)) {
                    try {
                        JSONObject object = new JSONObject(record);
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        if (System.currentTimeMillis() - addTime > 3600000L) {
                            LocalStorage.putString(tracker.context, "mzq_task_try_recode", "");
                        } else if (taskId.equals(recordTaskId)) {
                            totalTime = object.getInt("totalTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            String timeStr = "" + time;
            title = intent.getStringExtra("title");
            finishTitle = intent.getStringExtra("finishTitle");
            timeOut = intent.getLongExtra("timeOut", 0);
            showFloat = intent.getBooleanExtra("showFloat", true);
            // All values go onto the tracker before its timer is scheduled, because the first run
            // has no delay.
            tracker.time = time;
            tracker.totalTime = totalTime;
            tracker.taskId = taskId;
            tracker.packageName = url;
            tracker.timeOut = timeOut;
            tracker.tryRecode = tryRecode;
            // The timer runs its first task at once and then every 1000 ms; running is set before
            // scheduling.
            if (tracker.timer == null) {
                tracker.running = true;
                String trackerTimeStr = "" + tracker.time;
                tracker.timer = new Timer();
                tracker.timer.schedule(new CountdownTimerTask(tracker), 0L, 1000L);
            }
            // Any earlier timeout timer on the tracker is cancelled before a new one starts, so
            // only one runs.
            if (tracker.timeOut > 0L) {
                CountDownTimer countDownTimer = tracker.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    tracker.countDownTimer = null;
                }
                tracker.countDownTimer = new TimeoutCountDownTimer(tracker, tracker.timeOut, 1000L);
                tracker.countDownTimer.start();
            }

            // The window appears only when showFloat is set and overlay permission is granted.
            // Otherwise floatView can stay null, and the countdown updates then skip it.
            if (showFloat && PermissionManager.getInstance().isGranted(context, new OverlayPermission())) {
                if (floatView == null) {
                    floatView = new FloatingTaskWindow(this);
                }
                if (!floatView.rootView.isShown()) {
                    try {
                        // The view is added only when it has no parent, so it is never attached
                        // twice. The y value places it near mid-screen: a display 2400 px tall
                        // with an 80 px status bar gives y = 1120.
                        if (floatView.rootView.getParent() == null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            floatView.windowManager.getDefaultDisplay().getMetrics(metrics);
                            WindowManager.LayoutParams layoutParams = floatView.layoutParams;
                            layoutParams.x = 0;
                            layoutParams.y = metrics.heightPixels / 2 - StatusBarUtil.getStatusBarHeight(floatView.context);
                            floatView.windowManager.addView(floatView.rootView, floatView.layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String startTimeStr = "3-" + time;
            // Shows the full starting time at once, for example "10S", before the first tick
            // updates it.
            if (floatView != null) {
                if (!CommonUtils2.isNotEmpty(title)) {
                    floatView.updateContent("离领赏金还剩", time + "S");
                } else {
                    floatView.updateContent(title, time + "S");
                }
                floatView.hideArrow();
            }
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed only if it is both shown and attached.
        if (floatView != null && floatView.rootView.isShown()) {
            if (floatView.rootView.getParent() != null) {
                floatView.windowManager.removeView(floatView.rootView);
            }
        }
        // monitor is only ever set to an AppMonitorTracker in onBind, so the cast holds.
        if (monitor != null) {
            ((AppMonitorTracker) monitor).stop();
        }
    }


    /**
     * Lets clients in the same process get the service instance directly from the binder.
     */
    public class LocalBinder extends Binder {
        public AppMonitorService getService() {
            return AppMonitorService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure while going foreground is printed and does not stop the service from being
        // created.
        try {
            showForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
