// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.slot;

/** What a full-screen video request asks for (used by the project's ad wrappers). */
public class GMAdSlotFullVideo {
    private final int orientation;

    private GMAdSlotFullVideo(Builder builder) {
        orientation = builder.orientation;
    }

    public static class Builder {
        private int orientation;

        /** The screen orientation the video plays in, as the caller numbers it. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo(this);
        }
    }
}
