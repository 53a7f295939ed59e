package app.core.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Where a share (or a sign-in) goes: WeChat chat, WeChat Moments or QQ.
 */
public enum ShareTarget {

    /**
     * WECHAT and CIRCLE share one package, so an install check by package cannot tell them apart;
     * only media does.
     */
    WECHAT(SHARE_MEDIA.WEIXIN, "com.tencent.mm"),
    CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE, "com.tencent.mm"),
    QQ(SHARE_MEDIA.QQ, "com.tencent.mobileqq");

    private final SHARE_MEDIA media;
    private final String packageName;

    ShareTarget(SHARE_MEDIA media, String packageName) {
        this.media = media;
        this.packageName = packageName;
    }

    /** The share SDK's platform for this target. */
    public SHARE_MEDIA getMedia() {
        return media;
    }

    /** The package of the app the target needs. */
    public String getPackageName() {
        return packageName;
    }

    /** The target of a share SDK platform, or null for one the app does not offer. */
    public static ShareTarget of(SHARE_MEDIA media) {
        // Each media appears once in this enum, so the first match is the only match. Callers must
        // handle null for any other platform.
        for (ShareTarget target : values()) {
            if (target.media == media) {
                return target;
            }
        }
        return null;
    }
}
