package com.meltara.speech.live;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import sdk.voice.core.activity.BaseActivity;
import sdk.voice.core.util.LifecycleHelper;

/**
 * The live-stream ad page's overlay: video, comment feed, comment bar, likes and the reward
 * countdown, laid out in xlx_voice_layout_live_video. The hosting ad page creates it with its
 * player and lifecycle, then calls setData, setupPlayer, start2 and, when leaving, release.
 */
public class LiveVideoOverlayView extends LiveOverlayView {
    public static final String PAGE_TYPE = "live_video";

    public LiveVideoOverlayView(@NonNull BaseActivity activity, IVideoPlayer player, LifecycleHelper lifecycleHelper) {
        super(activity, player, lifecycleHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_layout_live_video;
    }

    @Override
    public String getPageType() {
        return PAGE_TYPE;
    }

    /** The like counter shows the taps of this visit. */
    @Override
    public void onLoveNumberChanged(int count) {
        loveNumber.setText(String.valueOf(count));
    }
}
