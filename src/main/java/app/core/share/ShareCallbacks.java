package app.core.share;

import app.lib.share.ShareHelper;

/**
 * Callbacks of a share.
 */
public final class ShareCallbacks {

    private ShareCallbacks() {
    }

    /** What happens to one share; every method has a default, so a caller overrides what it needs. */
    public interface ShareListener {

        /** The share is handed to the target's app. */
        default void onStart(ShareTarget target) {
            // An override of onStart replaces this ShareHelper call.
            ShareHelper.notifyStart(this, target);
        }

        /** The share screen for the target is shown. */
        default void onShow(ShareTarget target) {
            ShareHelper.share(this, target);
        }

        /** The share finished, whatever the outcome. */
        default void onComplete(ShareTarget target) {
        }

        /**
         * Succeed, cancel and error all fall through to onComplete, so overriding onComplete alone
         * covers every outcome. An override of one of these three skips onComplete unless it calls
         * it.
         */
        default void onSucceed(ShareTarget target) {
            onComplete(target);
        }

        default void onCancel(ShareTarget target) {
            onComplete(target);
        }

        default void onError(ShareTarget target, Throwable throwable) {
            onComplete(target);
        }
    }
}
