/*
 * Builds a small overlay view with a title, an optional time line and an arrow. The user can drag
 * it up and down, or tap it to bring this app's task to the front. initView, called from the
 * constructor, inflates the layout, installs this object as the touch listener and prepares
 * overlay LayoutParams. The touch handler then updates those params and pushes them to the
 * WindowManager. Touch positions are kept as screen coordinates minus the status bar height.
 */
package app.download2;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsaria.jtrw.mzqjtrw.R;

import java.util.Iterator;

public class FloatingTaskWindow implements View.OnTouchListener {
    /**
     * Set to true in the static initializer, so every null check guarded by it is skipped.
     */
    private static final boolean assertionsOff;
    public Context context;
    public View rootView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public float touchOffsetY;
    public int statusBarHeight;
    public boolean moved;
    public float rawX;
    public float rawY;
    public float downRawX = 0.0f;
    public float downRawY = 0.0f;
    public boolean clickable = false;

    public TextView titleView;
    public TextView timeView;
    public ImageView arrowView;
    public RelativeLayout timeLayout;

    public void hideArrow() {
        this.arrowView.setVisibility(View.GONE);
    }

    /**
     * An empty time hides the time row and the arrow; a later non-empty time only sets the text
     * and does not make them visible again.
     */
    public void updateContent(String title, String time) {
        this.titleView.setText(title);
        if (CommonUtils2.isNotEmpty(time)) {
            this.timeView.setText(time);
        } else {
            this.timeLayout.setVisibility(View.GONE);
            this.timeView.setVisibility(View.GONE);
            hideArrow();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchOffsetY is where the finger sits inside the view, and it keeps that point
                // under the finger while dragging. Down and current positions start equal, so a
                // touch with no movement compares equal on release.
                this.touchOffsetY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY() - this.statusBarHeight;
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY() - this.statusBarHeight;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up event whose position never changed since down. It has an effect
                // only when clickable is true, which it is not by default.
                if (this.downRawX == this.rawX && this.downRawY == this.rawY && this.clickable) {
                    ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (!assertionsOff && activityManager == null) {
                        throw new AssertionError();
                    }
                    // Looks through at most 100 running tasks for the first one whose top activity
                    // belongs to this package, moves it to the front and starts a
                    // BringToFrontRunnable on a new thread.
                    for (ActivityManager.RunningTaskInfo next : activityManager.getRunningTasks(100)) {
                        if (!assertionsOff && next.topActivity == null) {
                            throw new AssertionError();
                        }
                        if (next.topActivity.getPackageName().equals(this.context.getPackageName())) {
                            activityManager.moveTaskToFront(next.id, 0);
                            new Thread(new BringToFrontRunnable(this, this.context, activityManager, next)).start();
                            break;
                        }
                    }
                    this.moved = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.rawX = motionEvent.getRawX();
                this.rawY = motionEvent.getRawY() - this.statusBarHeight;
                // The new window top is the finger position minus the offset inside the view,
                // applied only when it is more than 100dp, rounded to pixels, from the top. With
                // density 2.0 the limit is 200 px: raw Y 500, status bar 50 and offset 30 give
                // 420, which moves the window, while a result of 180 leaves y unchanged.
                int rawY2 = (int) (this.rawY - this.touchOffsetY);
                if (rawY2 > ((int) ((this.context.getResources().getDisplayMetrics().density * 100.0f) + 0.5f))) {
                    this.layoutParams.y = rawY2;
                }
                // The layout is pushed on every move, even when y was not changed.
                this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
                break;
        }
        // Returning true for every event keeps the gesture coming to this view; returning false on
        // down would stop the later move and up events from arriving.
        return true;
    }

    public FloatingTaskWindow(Service context) {
        this.context = context;
        initView();

    }

    /**
     * True when a running process has foreground importance and the same process name as this
     * application.
     */
    public static boolean isAppInForeground(FloatingTaskWindow window, Context context) {
        boolean inForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!assertionsOff && activityManager == null) {
            throw new AssertionError();
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = activityManager.getRunningAppProcesses().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityManager.RunningAppProcessInfo next = it.next();
            // True only for this app's own process.
            if (next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && next.processName.equals(context.getApplicationInfo().processName)) {
                inForeground = true;
                break;
            }
        }
        return inForeground;
    }

    public final void initView() {
        this.moved = false;

        LayoutInflater from = LayoutInflater.from(this.context);
        // If no inflater is available, the views and params stay null.
        if (from == null) {
            return;
        }
        this.statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        this.rootView = from.inflate(R.layout.mzq_task_layout_task_float, null);
        this.rootView.setOnTouchListener(this);
        this.timeLayout = this.rootView.findViewById(R.id.rl_time);
        this.titleView = this.rootView.findViewById(R.id.tv_title);
        this.timeView = this.rootView.findViewById(R.id.tv_time);
        this.arrowView = this.rootView.findViewById(R.id.iv_arrow_back);
        LinearLayout linearLayout = this.rootView.findViewById(R.id.rl_float);
        this.layoutParams = new WindowManager.LayoutParams();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT.
        this.layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window below.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top|start gravity makes x and y offsets from the top-left corner.
        this.layoutParams.gravity = Gravity.TOP | Gravity.START;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    static {
        assertionsOff = true;
    }
}
