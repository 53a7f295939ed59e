package com.meltara.speech.voicereadsdk.component.media.video;

import android.view.TextureView;

import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

/**
 * The ad video player the live page drives.
 */
public interface IVideoPlayer {
    void setVideoTextureView(TextureView textureView);

    void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout);

    void restart();

    /**
     * In milliseconds. MediaVideoPlayer keeps it and applies it after every later prepare too.
     */
    void seekToDefaultPosition(int positionMs);

    void setAudioListener(IVideoListener listener);

    /**
     * In milliseconds.
     */
    long getCurrentPosition();
}
