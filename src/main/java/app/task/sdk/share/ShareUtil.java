package app.task.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.download2.CommonUtils2;
import app.download2.StatusBarUtil;

/**
 * Sends an exported file to QQ or WeChat through their share screens.
 */
public final class ShareUtil {
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WX = "com.tencent.mm";

    private ShareUtil() {
    }

    public static void shareToQq(Activity activity, Uri uri) {
        // Null input returns silently with no toast; only a missing app or a failed start tells
        // the user.
        if (activity == null || uri == null) {
            return;
        }
        if (!StatusBarUtil.isAppInstalled(activity, QQ)) {
            CommonUtils2.showToast(activity, "未安装QQ");
            return;
        }
        send(activity, QQ, uri);
    }

    public static void shareToWx(Activity activity, File file) {
        // A missing file is skipped silently, with no toast.
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        if (!StatusBarUtil.isAppInstalled(activity, WX)) {
            CommonUtils2.showToast(activity, "未安装微信");
            return;
        }
        send(activity, WX, CommonUtils2.getShareUri(activity, file));
    }

    private static void send(Activity activity, String pkg, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Pinned to one package, so no app chooser appears.
            intent.setPackage(pkg);
            // Any MIME type, so the target app decides what it accepts.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the target app read the content Uri it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            CommonUtils2.showToast(activity, "分享失败");
        }
    }
}
