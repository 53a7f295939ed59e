// Stand-in for the Kuaishou ad SDK: no ad is ever filled.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** The short-video feed page. Here it is an empty page: no video plays, so no event is sent. */
public class KsContentPage {
    private Fragment fragment;
    private VideoListener videoListener;

    KsContentPage() {
    }

    /** The page to put in the caller's layout; the same one on every call. */
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new Fragment();
        }
        return fragment;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** Playback events of the videos in the page. */
    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);

        void onVideoPlayCompleted(ContentItem item);
    }

    /** One video of the page. */
    public static class ContentItem {
        public String id;
    }
}
