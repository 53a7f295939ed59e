package app.share.poster;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Loads one GroMore banner for an ad unit and keeps it until {@link #destroy()}. The load result
 * goes to the caller's callback (the GroMore stand-in reports no fill).
 */
public class GMBannerAdManager {

    /** Banner size constant of the ad slot: 600x300 image banner. */
    private static final int BANNER_SIZE = 6;

    private final Activity mActivity;
    private final GMBannerAdLoadCallback mLoadCallback;
    private final GMBannerAdListener mAdListener;
    private final GMDislikeCallback mDislikeCallback;
    private GMBannerAd mBannerAd;

    public GMBannerAdManager(Activity activity, GMBannerAdLoadCallback loadCallback,
                             GMBannerAdListener adListener, GMDislikeCallback dislikeCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
        mAdListener = adListener;
        mDislikeCallback = dislikeCallback;
    }

    /** Drops any earlier banner, then loads one for the ad unit. */
    public void loadAd(String adUnitId) {
        destroy();
        mBannerAd = new GMBannerAd(mActivity, adUnitId);
        if (mAdListener != null) {
            mBannerAd.setAdBannerListener(mAdListener);
        }
        GMAdSlotBanner slot = new GMAdSlotBanner.Builder()
                .setBannerSize(BANNER_SIZE)
                .setImageAdSize(600, 300)
                .setAllowShowCloseBtn(true)
                .build();
        mBannerAd.loadAd(slot, mLoadCallback);
    }

    public void load(String adUnitId) {
        loadAd(adUnitId);
    }

    /** The banner of the last load, or null before one. */
    public GMBannerAd getBannerAd() {
        return mBannerAd;
    }

    public void destroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
}
