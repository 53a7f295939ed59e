// Stand-in for the Umeng share SDK: collects what to share; share() reports through the caller's
// UMShareListener that the platform's app is not available (onStart, then onError).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    /**
     * Runs on the main thread, as the listener's screens expect. Without a platform, or when the
     * activity is gone, the share is reported as an error too.
     */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            String reason;
            if (target == null) {
                reason = "no share platform set";
            } else if (activity == null || activity.isFinishing()) {
                reason = "the activity is gone";
            } else if (media == null) {
                reason = "nothing to share";
            } else {
                reason = target + " is not installed";
            }
            // Every share ends in onError here; Umeng opens the platform's app and reports
            // onResult on success.
            listener.onError(target, new IllegalStateException(reason));
        });
    }
}
