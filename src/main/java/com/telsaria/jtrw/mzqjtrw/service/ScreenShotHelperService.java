/*
 * Started service that shows a floating screenshot helper window and runs a ScreenShotTimerTask
 * every second. onStartCommand sets both up and onDestroy tears them down. onBind returns null, so
 * clients cannot bind to it.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.download2.OverlayPermission;
import app.download2.PermissionManager;
import app.download2.ScreenShotFloatWindow;
import app.download2.ScreenShotTimerTask;
import app.download2.StatusBarUtil;

import java.util.Timer;

public class ScreenShotHelperService extends Service {
    public Context context;
    /**
     * Created at most once per service instance; onDestroy cancels it and sets it back to null.
     */
    public Timer timer;
    public String title;
    public ScreenShotFloatWindow floatView;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed only if it is both shown and attached.
        if (floatView != null && floatView.rootView.isShown()) {
            if (floatView.rootView.getParent() != null) {
                floatView.windowManager.removeView(floatView.rootView);
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (intent != null) {
            title = intent.getStringExtra("title");
            // Without overlay permission, nothing is shown and no timer starts.
            if (PermissionManager.getInstance().isGranted(context, new OverlayPermission())) {
                // The window is kept across repeated starts, so a title from a later intent does
                // not reach a window that already exists.
                if (floatView == null) {
                    floatView = new ScreenShotFloatWindow(this, title);
                }
                if (!floatView.rootView.isShown()) {
                    try {
                        // The view is added only when it has no parent. Its y value is half the
                        // screen height minus the status bar height.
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

                    // The timer starts only on a call where the window was not yet shown, and only
                    // if none exists yet.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new ScreenShotTimerTask(this), 0, 1000);
                    }
                }
            }
        }
        // The start mode returned is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
