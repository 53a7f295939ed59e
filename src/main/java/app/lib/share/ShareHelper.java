package app.lib.share;

import android.util.Log;

import app.core.share.ShareCallbacks;
import app.core.share.ShareTarget;

/**
 * The default steps of a {@link ShareCallbacks.ShareListener}: a listener that overrides onStart
 * or onShow calls these to keep the default. By default a start or a shown share screen is only
 * logged; the result arrives later through onSucceed/onCancel/onError.
 */
public final class ShareHelper {

    private static final String TAG = "Share";

    private ShareHelper() {
    }

    /** Default of onStart. */
    public static void notifyStart(ShareCallbacks.ShareListener listener, ShareTarget target) {
        Log.d(TAG, "share started: " + target);
    }

    /** Same as {@link #notifyStart}. */
    public static void onStart(ShareCallbacks.ShareListener listener, ShareTarget target) {
        notifyStart(listener, target);
    }

    /** Default of onShow. */
    public static void share(ShareCallbacks.ShareListener listener, ShareTarget target) {
        Log.d(TAG, "share shown: " + target);
    }
}
