package app.download2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;

import java.util.List;

/**
 * Every second: the screenshot hint shows while another app is in front and hides while the
 * host app is.
 */
public class ScreenShotTimerTask extends java.util.TimerTask {
    public final ScreenShotHelperService service;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScreenShotTimerTask(ScreenShotHelperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The window is read on every tick because the service may drop it between runs.
        final ScreenShotFloatWindow window = service.floatView;
        if (window == null) {
            return;
        }
        // The foreground check runs on the timer thread; only the view change is posted.
        final boolean hostInFront = isHostInFront(service);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Views must be changed on the main thread.
                window.rootView.setVisibility(hostInFront ? View.GONE : View.VISIBLE);
            }
        });
    }

    private static boolean isHostInFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // When the state is unknown, the host counts as not in front, so the hint stays
            // visible.
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String processName = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
