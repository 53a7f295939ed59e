package app.download2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telsaria.jtrw.mzqjtrw.R;

/**
 * Floating hint shown over other apps during a screenshot step: the step's title; drag to move
 * it up or down, tap to go back to the host app.
 */
public class ScreenShotFloatWindow implements View.OnTouchListener {
    public Context context;
    public View rootView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public TextView titleView;
    private float downRawY;
    private int downY;
    private boolean moved;

    public ScreenShotFloatWindow(Service service, String title) {
        this.context = service;
        // The view is inflated with no parent; the window manager applies layoutParams when it is
        // added.
        rootView = LayoutInflater.from(service).inflate(R.layout.mzq_task_layout_screenshot_float, null);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(CommonUtils2.isNotEmpty(title) ? title : "点击返回app");
        rootView.setOnTouchListener(this);
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 only TYPE_APPLICATION_OVERLAY may be used for an app's overlay window.
        layoutParams.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = android.graphics.PixelFormat.RGBA_8888;
        // The window is not focusable, so keys and the keyboard stay with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP|START, layoutParams.y is the offset from the top, which is what dragging
        // changes.
        layoutParams.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                // The start position is kept so that moves are measured from the touch-down, not
                // from the last event.
                downY = layoutParams.y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - downRawY);
                // More than 10 px of travel makes this a drag, so lifting the finger won't open
                // the app.
                if (Math.abs(dy) > 10) {
                    moved = true;
                }
                // For example, down at y 200 and moved 35 px up gives y 165.
                layoutParams.y = downY + dy;
                // The layout is updated only while the view is attached, because updateViewLayout
                // throws for a view that was not added.
                if (rootView.getParent() != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (intent != null) {
                        // NEW_TASK is needed to start an activity from a service context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                    }
                }
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }
}
