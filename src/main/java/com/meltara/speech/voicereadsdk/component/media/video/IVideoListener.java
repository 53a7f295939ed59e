package com.meltara.speech.voicereadsdk.component.media.video;

/**
 * Events of the ad video player. errorType 2001/2002 are failures no retry can fix.
 */
public interface IVideoListener {
    void onPlayBuffering();

    void playReady();

    /**
     * 0 means the video played to its end. MediaVideoPlayer sends 2001 for any error.
     */
    void playEnd(int errorType);
}
