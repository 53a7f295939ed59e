package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built by a {@link Builder}: a floating window without title whose show, cancel and
 * dismiss events go to any number of listeners that receive the dialog itself.
 */
public class BaseDialog extends AppCompatDialog {

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogWindowTheme);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The platform keeps a single listener of each kind; these fan out to the lists.
        super.setOnShowListener(dialog -> {
            for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
                listener.onShow(this);
            }
        });
        super.setOnCancelListener(dialog -> {
            for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
                listener.onCancel(this);
            }
        });
        super.setOnDismissListener(dialog -> {
            for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnShowListener(@Nullable OnShowListener listener) {
        if (listener != null) {
            mShowListeners.add(listener);
        }
    }

    public void removeOnShowListener(@Nullable OnShowListener listener) {
        mShowListeners.remove(listener);
    }

    public void addOnCancelListener(@Nullable OnCancelListener listener) {
        if (listener != null) {
            mCancelListeners.add(listener);
        }
    }

    public void removeOnCancelListener(@Nullable OnCancelListener listener) {
        mCancelListeners.remove(listener);
    }

    public void addOnDismissListener(@Nullable OnDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    public void removeOnDismissListener(@Nullable OnDismissListener listener) {
        mDismissListeners.remove(listener);
    }

    /**
     * Adds the platform listener to the list instead of replacing the dialog's own one.
     */
    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        if (listener != null) {
            addOnShowListener(dialog -> listener.onShow(dialog));
        }
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            addOnCancelListener(dialog -> listener.onCancel(dialog));
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            addOnDismissListener(dialog -> listener.onDismiss(dialog));
        }
    }

    /**
     * Collects the settings of a dialog and its content view. The content is inflated at once, so
     * a subclass can look up its views in its constructor; the dialog itself is made on the first
     * {@link #create()} or {@link #show()}.
     *
     * @param <B> the concrete builder, returned by the setters so they can be chained
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ClickAction, HandlerAction {

        private static final int UNSET = Integer.MIN_VALUE;

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        @StyleRes
        private int mThemeId = R.style.BaseDialogWindowTheme;
        @StyleRes
        private int mAnimStyle;
        private int mGravity = android.view.Gravity.CENTER;
        private int mWidth = UNSET;
        private int mHeight = UNSET;

        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mAutoDismiss = true;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // A throwaway parent gives the root view its layout params without attaching it.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

        @Nullable
        public View getContentView() {
            return mContentView;
        }

        public B setThemeStyle(@StyleRes int id) {
            mThemeId = id;
            return (B) this;
        }

        /**
         * @param id a style with window enter and exit animations, 0 for the theme's own
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) {
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(id);
                }
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            applyWindowLayout();
            return (B) this;
        }

        /**
         * @param width in pixels, or MATCH_PARENT / WRAP_CONTENT; by default the content view's own
         */
        public B setWidth(int width) {
            mWidth = width;
            applyWindowLayout();
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            applyWindowLayout();
            return (B) this;
        }

        /**
         * @param cancelable false keeps the dialog open on the back key (and on outside touches)
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        /**
         * @param dismiss whether a button of the dialog closes it when it has been handled
         */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public boolean isAutoDismiss() {
            return mAutoDismiss;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(@NonNull OnCancelListener listener) {
            if (mDialog != null) {
                mDialog.addOnCancelListener(listener);
            } else {
                mCancelListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /**
         * Makes the dialog from the settings so far; later setter calls still reach it.
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("setContentView must be called before create");
            }
            if (mDialog != null) {
                return mDialog;
            }
            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mCancelListeners.clear();
            mDismissListeners.clear();
            // Tasks this builder posted have nothing left to act on once the dialog is gone.
            mDialog.addOnDismissListener(dialog -> removeCallbacks());
            Window window = mDialog.getWindow();
            if (window != null && mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
            applyWindowLayout();
            return mDialog;
        }

        /**
         * Subclasses may return their own dialog type.
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        private void applyWindowLayout() {
            if (mDialog == null) {
                return;
            }
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            ViewGroup.LayoutParams contentParams = mContentView == null ? null : mContentView.getLayoutParams();
            int width = mWidth;
            if (width == UNSET) {
                width = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.width;
            }
            int height = mHeight;
            if (height == UNSET) {
                height = contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = mGravity;
            window.setAttributes(params);
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * Shows the dialog, making it first if needed. Nothing is shown over an activity that is
         * finishing or gone.
         *
         * @return the dialog
         */
        public BaseDialog show() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return mDialog;
            }
            create();
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        public void dismiss() {
            if (mDialog == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null && activity.isDestroyed()) {
                return;
            }
            mDialog.dismiss();
        }

        /**
         * @return the dialog, or null before {@link #create()} or {@link #show()}
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * @return the activity the context belongs to, or null if there is none
         */
        @Nullable
        public Activity getActivity() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public Drawable getDrawable(@DrawableRes int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must be called first");
            }
            return mContentView.findViewById(id);
        }
    }
}
