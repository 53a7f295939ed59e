package app.core.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Which shopping and chat apps are installed, the top activity, and opening WeChat.
 */
public final class AppUtils2 {

    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_TAOBAO = "com.taobao.taobao";
    public static final String PACKAGE_MEITUAN = "com.sankuai.meituan";
    public static final String PACKAGE_PINDUODUO = "com.xunmeng.pinduoduo";
    public static final String PACKAGE_VIPSHOP = "com.achievo.vipshop";

    private AppUtils2() {
    }

    /** The activity in front, or null when none is alive. */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Uses the application context, so no activity is needed. getPackageInfo throws
     * NameNotFoundException for a package that is absent, and that exception is the only "not
     * installed" signal here.
     */
    public static boolean isInstalled(String packageName) {
        Context context = Utils.getApp();
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled() {
        return isInstalled(PACKAGE_WECHAT);
    }

    /**
     * Same check as isWechatInstalled under a second name; both names stay callable.
     */
    public static boolean isWeixinInstalled() {
        return isWechatInstalled();
    }

    public static boolean isTaobaoInstalled() {
        return isInstalled(PACKAGE_TAOBAO);
    }

    public static boolean isMeituanInstalled() {
        return isInstalled(PACKAGE_MEITUAN);
    }

    public static boolean isPinduoduoInstalled() {
        return isInstalled(PACKAGE_PINDUODUO);
    }

    public static boolean isVipshopInstalled() {
        return isInstalled(PACKAGE_VIPSHOP);
    }

    /**
     * Same check as isVipshopInstalled under a second name.
     */
    public static boolean isVipShopInstalled() {
        return isVipshopInstalled();
    }

    /** Brings up WeChat's main screen; tells the user when WeChat is missing. */
    public static void openWechat(Activity activity) {
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and that
        // null is how a missing WeChat is detected.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE_WECHAT);
        if (intent == null) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // NEW_TASK starts WeChat in its own task instead of stacking it on this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
