package com.meltara.speech.live;

import android.view.View;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import app.download.AdDownloadTask;
import sdk.voice.core.activity.BaseActivity;
import sdk.voice.core.util.DebouncedClickListener;
import sdk.voice.core.util.LifecycleHelper;

/**
 * The live-stream ad page's overlay: video, comment feed, comment bar, likes and the reward
 * countdown, laid out in xlx_voice_layout_live_video. The hosting ad page creates it with its
 * player and lifecycle, then calls setData, setupPlayer, start2 and, when leaving, release.
 */
public class LiveVideoOverlayView extends LiveOverlayView {
    public static final String PAGE_TYPE = "live_video";
    public AdDownloadTask downloadTask;
    /**
     * Registered with the download task in setData and removed in release with the same instance.
     */
    public final AdDownloadTask.DownloadStateListener downloadListener = new AdDownloadTask.NoOpDownloadListener();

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

    /**
     * An ad whose button downloads an app (downloadAction "1"): its info badge pulses, and a tap
     * downloads, installs or opens the app through the ad's AdDownloadTask.
     */
    @Override
    public void setData(SingleAdDetailResult adDetail, OverPageResult pageResult) {
        super.setData(adDetail, pageResult);
        // Only ads whose downloadAction is "1" get download handling; other ads keep the
        // superclass behaviour of the info badge.
        if (adDetail != null && "1".equals(adDetail.downloadAction)) {
            // The task is looked up by ad id, log id and package name rather than created here.
            downloadTask = AdDownloadTask.getOrCreate(activity, adDetail.adId, adDetail.logId, adDetail.packageName);
            downloadTask.addListener(downloadListener);
            startPulse(adInfoLayout, 1.05f);
            // Debounced, so a quick double tap does not run onDownloadClicked twice.
            adInfoLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    downloadTask.onDownloadClicked(adDetail, true);
                }
            });
        }
    }

    @Override
    public void release() {
        super.release();
        if (downloadTask != null) {
            // Null when the ad is not a download ad, so there is nothing to remove.
            downloadTask.removeListener(downloadListener);
        }
    }

    /** The like counter shows the taps of this visit. */
    @Override
    public void onLoveNumberChanged(int count) {
        loveNumber.setText(String.valueOf(count));
    }
}
