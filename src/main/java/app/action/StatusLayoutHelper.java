package app.action;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;
import com.hjq.demo.action.PageActions;
import com.hjq.demo.widget.StatusLayout;

/**
 * Drives the status layout of a {@link PageActions} screen: loading, empty, error and hint states.
 * Every call does nothing when the screen has no status layout.
 */
public final class StatusLayoutHelper {

    private StatusLayoutHelper() {}

    public static void showLoading(PageActions host) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        // Icon and retry listener are cleared so those of an earlier error state do not stay under
        // the spinner.
        layout.show();
        layout.setIcon(null);
        layout.setHint(layout.getContext().getString(R.string.appcore_status_loading));
        layout.setOnRetryListener(null);
        layout.setProgressVisible(true);
    }

    /**
     * Same as showLoading.
     */
    public static void showLoadingState(PageActions host) {
        showLoading(host);
    }

    /**
     * Hiding the spinner is the same as showing the content.
     */
    public static void hideLoading(PageActions host) {
        showContent(host);
    }

    public static void showContent(PageActions host) {
        StatusLayout layout = host.getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    /**
     * Same as showContent.
     */
    public static void showComplete(PageActions host) {
        showContent(host);
    }

    /**
     * Same as showContent.
     */
    public static void hideStatus(PageActions host) {
        showContent(host);
    }

    /**
     * Same as showContent.
     */
    public static void hideLayout(PageActions host) {
        showContent(host);
    }

    public static void showEmpty(PageActions host) {
        showLayout(host, R.drawable.appcore_status_empty, R.string.appcore_status_empty, null);
    }

    public static void showEmpty(PageActions host, @DrawableRes int drawableId, @StringRes int hintId) {
        showLayout(host, drawableId, hintId, null);
    }

    public static void showError(PageActions host, @StringRes int hintId) {
        showLayout(host, R.drawable.appcore_status_error, hintId, null);
    }

    public static void showError(PageActions host, StatusLayout.StatusLayoutAction action) {
        showLayout(host, R.drawable.appcore_status_error, R.string.appcore_status_error, action);
    }

    public static void showError(PageActions host, @DrawableRes int drawableId, @StringRes int hintId,
                                 StatusLayout.StatusLayoutAction action) {
        showLayout(host, drawableId, hintId, action);
    }

    /** Network down: says so; otherwise a server error. A tap runs the action (e.g. loads again). */
    public static void showNetworkError(PageActions host, StatusLayout.StatusLayoutAction action) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        // Connectivity is checked at call time: with a connection the failure is shown as a server
        // error.
        if (com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            showLayout(host, R.drawable.appcore_status_error, R.string.appcore_status_error, action);
        } else {
            showLayout(host, R.drawable.appcore_status_network, R.string.appcore_status_network, action);
        }
    }

    public static void showHint(PageActions host, @StringRes int hintId) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        // No icon and no retry; a hint id of 0 gives no text.
        showLayout(host, null, text(layout.getContext(), hintId), null);
    }

    public static void showHint(PageActions host, Drawable drawable, CharSequence hint,
                                StatusLayout.StatusLayoutAction action) {
        showLayout(host, drawable, hint, action);
    }

    public static void showMessage(PageActions host, @StringRes int hintId) {
        showHint(host, hintId);
    }

    /** A state by an HTTP-like code: 0 empty, a negative code no network, anything else an error. */
    public static void showStatusCode(PageActions host, int code) {
        // None of these states gets a retry action, so a tap does nothing.
        if (code == 0) {
            showEmpty(host);
        } else if (code < 0) {
            showLayout(host, R.drawable.appcore_status_network, R.string.appcore_status_network, null);
        } else {
            showLayout(host, R.drawable.appcore_status_error, R.string.appcore_status_error, null);
        }
    }

    public static void showLayout(PageActions host, @DrawableRes int drawableId) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setProgressVisible(false);
        // The icon is set from the resource id; any hint and retry action of an earlier state are
        // cleared.
        layout.setIcon(drawableId);
        layout.setHint(null);
        layout.setOnRetryListener(null);
    }

    public static void showCustomLayout(PageActions host, @DrawableRes int drawableId) {
        showLayout(host, drawableId);
    }

    public static void showLayout(PageActions host, @DrawableRes int drawableId, @StringRes int hintId,
                                  StatusLayout.StatusLayoutAction action) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        // A drawable id of 0 means no icon rather than a resource lookup that would fail.
        showLayout(host, drawableId == 0 ? null : ContextCompat.getDrawable(context, drawableId),
                text(context, hintId), action);
    }

    public static void showLayout(PageActions host, Drawable drawable, CharSequence hint,
                                  StatusLayout.StatusLayoutAction action) {
        StatusLayout layout = host.getStatusLayout();
        if (layout == null) {
            return;
        }
        // The layout is shown before its content is set; the spinner is always turned off.
        layout.show();
        layout.setProgressVisible(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        // A null action removes any earlier retry listener.
        layout.setOnRetryListener(action);
    }

    public static void showStatusWithIcon(PageActions host, Drawable drawable, CharSequence hint,
                                          StatusLayout.StatusLayoutAction action) {
        showLayout(host, drawable, hint, action);
    }

    public static void showStatusWithImage(PageActions host, @DrawableRes int drawableId, @StringRes int hintId,
                                           StatusLayout.StatusLayoutAction action) {
        showLayout(host, drawableId, hintId, action);
    }

    public static void showStatusWithResource(PageActions host, @DrawableRes int drawableId, @StringRes int hintId,
                                              StatusLayout.StatusLayoutAction action) {
        showLayout(host, drawableId, hintId, action);
    }

    /**
     * Only the tap handler changes; what the layout shows stays as it is.
     */
    public static void setRetryListener(PageActions host, StatusLayout.StatusLayoutAction action) {
        StatusLayout layout = host.getStatusLayout();
        if (layout != null) {
            layout.setOnRetryListener(action);
        }
    }

    private static CharSequence text(Context context, @StringRes int id) {
        // A string id of 0 means no hint.
        return id == 0 ? null : context.getString(id);
    }
}
