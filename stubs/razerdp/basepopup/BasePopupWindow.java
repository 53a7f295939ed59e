// A small replacement of the popup library's base popup, written for this project.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * A popup over a dimmed mask. {@link #showPopupWindow(View)} places the content under the anchor
 * view; with {@code setAlignBackground(true)} the mask also starts under the anchor, leaving the
 * anchor (e.g. a title bar) uncovered. A tap on the mask or Back dismisses it.
 */
public class BasePopupWindow {

    /**
     * This stub makes the listener an interface with only onDismiss; the library's listener is an
     * abstract class that also has onBeforeDismiss, which can stop the dismissal.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    private static final int MASK_COLOR = 0x99000000;

    private final Context mContext;
    private final FrameLayout mMask;
    private final PopupWindow mPopup;
    private View mContentView;
    private boolean mAlignBackground;
    private int mAlignBackgroundGravity = Gravity.TOP;
    private OnDismissListener mOnDismissListener;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mMask = new FrameLayout(context);
        mMask.setBackgroundColor(MASK_COLOR);
        mMask.setOnClickListener(v -> dismiss());
        mPopup = new PopupWindow(mMask, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(true);
        mPopup.setClippingEnabled(false);
        mPopup.setOnDismissListener(() -> {
            mDismissing = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    /** Inflates the layout as the popup's content and calls {@link #onViewCreated(View)}. */
    public void setContentView(@LayoutRes int layoutId) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, mMask, false));
    }

    public void setContentView(View view) {
        mMask.removeAllViews();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // taps on the content must not reach the mask, which dismisses
        view.setClickable(true);
        mMask.addView(view, lp);
        mContentView = view;
        onViewCreated(view);
    }

    public View getContentView() {
        return mContentView;
    }

    /** Called once the content view exists; subclasses look up their child views here. */
    public void onViewCreated(@NonNull View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        mAlignBackground = alignBackground;
        return this;
    }

    /** With {@link Gravity#TOP} the mask starts at the popup's top, under the anchor. */
    public BasePopupWindow setAlignBackgroundGravity(int gravity) {
        mAlignBackgroundGravity = gravity;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    /** Shows the content centred over a mask that covers the whole window. */
    public void showPopupWindow() {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        setContentGravity(Gravity.CENTER, 0);
        mPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
        startShowAnimation();
    }

    /** Shows the content right under the anchor view. */
    public void showPopupWindow(View anchor) {
        if (anchor == null) {
            showPopupWindow();
            return;
        }
        if (mPopup.isShowing() || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorBottom = location[1] + anchor.getHeight();
        int windowHeight = anchor.getRootView().getHeight();
        if (mAlignBackground && (mAlignBackgroundGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM) {
            // the mask starts under the anchor: the popup window itself starts there
            setContentGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0);
            mPopup.setHeight(Math.max(0, windowHeight - anchorBottom));
            mPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, anchorBottom);
        } else {
            setContentGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, anchorBottom);
            mPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
        }
        startShowAnimation();
    }

    private void setContentGravity(int gravity, int topMargin) {
        if (mContentView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        lp.gravity = gravity;
        lp.topMargin = topMargin;
        mContentView.setLayoutParams(lp);
    }

    private void startShowAnimation() {
        Animation animation = onCreateShowAnimation();
        if (animation != null && mContentView != null) {
            mContentView.startAnimation(animation);
        }
    }

    /** Plays the dismiss animation, if any, then closes the popup. */
    public void dismiss() {
        if (!mPopup.isShowing() || mDismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null || mContentView == null) {
            mPopup.dismiss();
            return;
        }
        mDismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mMask.post(mPopup::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mContentView.startAnimation(animation);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
