package com.obrevel.sdk.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Watches the task app in the foreground (usage events). Once it has run need_run_time seconds,
 * the run is reported (POST /app/channel/taskRunFinished) and "com.obrevel.screenshot.reward" is
 * broadcast, then the service stops.
 */
public class GetTopTaskService extends Service {

    public static final String ACTION_REWARD = "com.obrevel.screenshot.reward";
    public static final long POLL_MS = 2000;

    public static Intent createIntent(Context context, String packageName, String appName, String taskId,
                                      String source, int needRunTime, String operationRequest) {
        Intent intent = new Intent(context, GetTopTaskService.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("app_name", appName);
        intent.putExtra("task_id", taskId);
        intent.putExtra("source", source);
        intent.putExtra("need_run_time", needRunTime);
        intent.putExtra("operation_request", operationRequest);
        return intent;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String packageName;
    public String taskId;
    public String source;
    public long needRunMs;
    public long runMs;
    public long lastCheck;
    private String lastForeground;

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (packageName != null && packageName.equals(foregroundPackage(System.currentTimeMillis()))) {
                runMs += now - lastCheck;
            }
            lastCheck = now;
            if (runMs >= needRunMs) {
                finishRun();
            } else {
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handler.removeCallbacks(poll);
            packageName = intent.getStringExtra("package_name");
            taskId = intent.getStringExtra("task_id");
            source = intent.getStringExtra("source");
            needRunMs = intent.getIntExtra("need_run_time", 0) * 1000L;
            runMs = 0;
            lastCheck = SystemClock.elapsedRealtime();
            handler.postDelayed(poll, POLL_MS);
        }
        return START_NOT_STICKY;
    }

    /**
     * The package of the last app moved to the foreground, from usage events; the last one seen is
     * kept when the last minute has none.
     */
    public String foregroundPackage(long now) {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage == null) {
            return null;
        }
        UsageEvents events = usage.queryEvents(now - 60000, now);
        String top = lastForeground;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        lastForeground = top;
        return top;
    }

    public void finishRun() {
        final String id = taskId;
        final AppHost host = (AppHost) AppToolkit.instance;
        if (host != null) {
            host.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("param", new JsonParams().put("task_id", id).put("source", source).toString());
                    AppToolkit.requestJson("/app/channel/taskRunFinished", params);
                }
            });
        }
        Intent intent = new Intent(ACTION_REWARD);
        intent.putExtra("task_id", id);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
