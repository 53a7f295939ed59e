package app.kit.social;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMShareAPI;

import app.core.share.ShareTarget;

/**
 * WeChat sign-in: asks the share SDK for the user's WeChat profile. The share SDK stand-in never
 * finds WeChat installed, so the sign-in ends in {@link Listener#onError}.
 */
public final class WeChatAuthKit {

    private WeChatAuthKit() {
    }

    /** Signs in with the target's app and reports to the listener on the main thread. */
    public static void login(Activity activity, ShareTarget target, Listener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!UMShareAPI.get(activity).isInstall(activity, target.getMedia())) {
            handler.post(() -> listener.onError(target,
                    new IllegalStateException("未安装" + (target == ShareTarget.QQ ? "QQ" : "微信"))));
            return;
        }
        // The stand-in share SDK has no sign-in call; an installed app would be asked here.
        handler.post(() -> listener.onError(target, new UnsupportedOperationException("WeChat not available")));
    }

    /** Result of a sign-in. */
    public interface Listener {

        void onSucceed(ShareTarget target, UserInfo data);

        void onError(ShareTarget target, Throwable t);
    }

    /** The signed-in user's WeChat profile. */
    public static class UserInfo {

        private final String openId;
        private final String unionId;
        private final String accessToken;
        private final String nickName;
        private final String headerUrl;
        private final Integer sex;

        public UserInfo(String openId, String unionId, String accessToken, String nickName,
                        String headerUrl, Integer sex) {
            this.openId = openId;
            this.unionId = unionId;
            this.accessToken = accessToken;
            this.nickName = nickName;
            this.headerUrl = headerUrl;
            this.sex = sex;
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        /** 1 male, 2 female, 0 or null unknown. */
        public Integer getSex() {
            return sex;
        }
    }
}
