package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.callback.ActivityHost;
import app.core.interfaces.PointListener;
import app.core.interfaces.PointViewCallback;

public abstract class BasePointView extends FrameLayout implements PointViewCallback {

    public BasePointView(Context context) {
        this(context, null);
    }

    public BasePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and initViews run inside the constructor. Subclass field initialisers have not run
     * yet when getLayoutId and initViews are called.
     */
    public BasePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = getLayoutId();
        View.inflate(context, layoutId, this);
        initViews();
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    @Override
    public void addListener(PointListener listener) {
        PointConstants.getInstance().addListener(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.getInstance().onPermissionsResult(getContext(), requestCode, permissions, grantResults);
    }

    public ActivityHost host;

    @Override
    public void setHost(ActivityHost h) {
        host = h;
    }

    /**
     * The host's Activity is preferred. Otherwise one is looked up from this view's context.
     */
    public Activity getActivity() {
        if (null != host && null != host.getActivity()) {
            return host.getActivity();
        }
        return AppConfig.getInstance().findActivity(getContext());
    }

    public boolean isActivityFinishing() {
        Activity activity = getActivity();
        // A missing Activity counts as finishing, so callers skip UI work when there is no window.
        boolean finishing = null == activity ? true : activity.isFinishing();
        return finishing;
    }
}
