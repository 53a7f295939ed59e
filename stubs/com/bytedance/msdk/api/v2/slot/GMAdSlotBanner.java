// Stand-in for the GroMore ad SDK: no ad is ever filled.
package com.bytedance.msdk.api.v2.slot;

/** What a banner request asks for. */
public class GMAdSlotBanner {
    private final int bannerSize;
    private final int imageWidth;
    private final int imageHeight;
    private final int refreshTime;
    private final int downloadType;
    private final boolean allowShowCloseBtn;

    private GMAdSlotBanner(Builder builder) {
        bannerSize = builder.bannerSize;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        refreshTime = builder.refreshTime;
        downloadType = builder.downloadType;
        allowShowCloseBtn = builder.allowShowCloseBtn;
    }

    public static class Builder {
        private int bannerSize;
        private int imageWidth;
        private int imageHeight;
        private int refreshTime;
        private int downloadType;
        private boolean allowShowCloseBtn;

        public Builder setBannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        /** Seconds between banner refreshes. */
        public Builder setRefreshTime(int refreshTime) {
            this.refreshTime = refreshTime;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            this.allowShowCloseBtn = allow;
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}
