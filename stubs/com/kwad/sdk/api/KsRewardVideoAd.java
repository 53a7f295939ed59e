// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * One loaded reward video, as handed to KsLoadManager.RewardVideoAdListener. The stand-in never
 * fills a load, so no instance is ever handed out.
 */
public interface KsRewardVideoAd {
    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** config may be null for the defaults. */
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    /** Events of a shown reward video. */
    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
