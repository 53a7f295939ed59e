package app.core.share;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.kit.social.WeChatAuthKit;

/**
 * The app's door to WeChat and the share SDK: shares a prepared ShareAction to a target, opens a
 * WeChat mini program, and starts the WeChat sign-in.
 */
public final class MiniProgramLauncher {

    /** The app's WeChat app id (not filled in by the project). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private MiniProgramLauncher() {
    }

    /** Sends the share to the target; the outcome goes to the listener (which may be null). */
    public static void share(Activity activity, ShareTarget target, ShareAction action,
                             ShareCallbacks.ShareListener listener) {
        // Every callback reports the ShareTarget passed in here, not the SHARE_MEDIA the SDK hands
        // back. Each one checks the listener for null, because callers may pass none.
        action.setPlatform(target.getMedia())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        if (listener != null) {
                            listener.onStart(target);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (listener != null) {
                            listener.onSucceed(target);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        if (listener != null) {
                            listener.onError(target, t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (listener != null) {
                            listener.onCancel(target);
                        }
                    }
                })
                .share();
    }

    /**
     * Opens the mini program {@code userName} at {@code path} in WeChat; without WeChat the user
     * is told so.
     */
    public static void launch(Activity activity, String userName, String path) {
        // A null or finishing activity gets neither the request nor a toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        LaunchMiniProgramReq req = new LaunchMiniProgramReq();
        req.userName = userName;
        req.path = path;
        // sendReq returning false means the request was not handed to WeChat. Only that case is
        // reported; what WeChat does with a request it accepted is not seen here.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "打开小程序失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the sign-in with the target's app (WeChat). */
    public static void launch(Activity activity, ShareTarget target, WeChatAuthKit.Listener listener) {
        // This overload shares its name with the mini program launch; Java picks one by argument
        // types, and this one only starts the sign-in.
        WeChatAuthKit.login(activity, target, listener);
    }

    /** Request to open a mini program: its original id and the page path. */
    public static final class LaunchMiniProgramReq extends BaseReq {
        /** Release build of the mini program. */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        /**
         * Every request targets the release build unless a caller changes this field before
         * sending.
         */
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;
    }
}
