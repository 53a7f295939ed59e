package app.share.poster;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Loads one GroMore full-screen video for an ad unit and keeps it until {@link #destroy()}. The
 * load result goes to the caller's callback (the GroMore stand-in reports no fill).
 */
public class GMFullVideoAdManager {

    private final Activity mActivity;
    private final GMFullVideoAdLoadCallback mLoadCallback;
    private GMFullVideoAd mFullVideoAd;

    public GMFullVideoAdManager(Activity activity, GMFullVideoAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    /** @param orientation 1 = portrait, 2 = landscape */
    public void loadAd(String adUnitId, int orientation) {
        destroy();
        mFullVideoAd = new GMFullVideoAd(mActivity, adUnitId);
        GMAdSlotFullVideo slot = new GMAdSlotFullVideo.Builder()
                .setOrientation(orientation)
                .build();
        mFullVideoAd.loadAd(slot, mLoadCallback);
    }

    public void load(String adUnitId, int orientation) {
        loadAd(adUnitId, orientation);
    }

    public GMFullVideoAd getFullVideoAd() {
        return mFullVideoAd;
    }

    public void destroy() {
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
            mFullVideoAd = null;
        }
    }
}
