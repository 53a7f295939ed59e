// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.slot;

/** What an interstitial request asks for (used by the project's ad wrappers). */
public class GMAdSlotInterstitial {
    private final int imageWidth;
    private final int imageHeight;

    private GMAdSlotInterstitial(Builder builder) {
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public static class Builder {
        private int imageWidth;
        private int imageHeight;

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public GMAdSlotInterstitial build() {
            return new GMAdSlotInterstitial(this);
        }
    }
}
