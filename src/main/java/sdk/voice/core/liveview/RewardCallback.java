package sdk.voice.core.liveview;

import android.util.Log;

import com.meltara.speech.live.LiveOverlayView;

import sdk.voice.core.net.BaseCallback;

/**
 * Answer of the live reward report; the page has already shown the reward.
 */
public class RewardCallback extends BaseCallback<Object> {
    private final LiveOverlayView overlay;

    public RewardCallback(LiveOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onSuccess(Object data) {
        // Only logs the report; failures go to BaseCallback.onError, which also only logs.
        Log.d("LiveOverlay", "reward reported for " + (overlay.adDetail != null ? overlay.adDetail.logId : ""));
    }
}
