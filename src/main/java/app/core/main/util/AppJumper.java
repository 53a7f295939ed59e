package app.core.main.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.demo.ui.activity.BrowserActivity;

/**
 * Platform codes of the shopping part: "0" Taobao, "1" Tmall, "2" JD, "3" PDD, "6" WPH, "7" DY.
 */
public final class AppJumper {

    private AppJumper() {}

    public static boolean isJd(String platform) {
        // The constant is compared first, so a null platform gives false.
        return "2".equals(platform);
    }

    public static boolean isPdd(String platform) {
        return "3".equals(platform);
    }

    public static boolean isWph(String platform) {
        return "6".equals(platform);
    }

    public static boolean isDy(String platform) {
        return "7".equals(platform);
    }

    /** Taobao goods, Tmall included: both go through the Taobao links and authorisation. */
    public static boolean isTaobao(String platform) {
        // Also true for code "1", so a check that treats isTmall differently must come before this
        // one.
        return "0".equals(platform) || "1".equals(platform);
    }

    public static boolean isTmall(String platform) {
        return "1".equals(platform);
    }

    /** Taobao and Tmall goods: the detail screen looks them up by their item URL. */
    public static boolean needsItemUrl(String platform) {
        // The same codes as isTaobao.
        return "0".equals(platform) || "1".equals(platform);
    }

    /** JD lists sort by rebate ratio where the others sort by price after coupon. */
    public static boolean sortsByRebate(String platform) {
        // Only code "2" sorts by rebate ratio.
        return isJd(platform);
    }

    /** WPH and DY goods carry no coupons, so the "has coupon" filter is hidden for them. */
    public static boolean hidesCouponFilter(String platform) {
        // Codes "6" and "7".
        return isWph(platform) || isDy(platform);
    }

    /** Web links open in the app's browser (shopping type); any other scheme goes to the app that handles it. */
    public static void jump(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            BrowserActivity.start(activity, url, BrowserActivity.TYPE_TBK);
            return;
        }
        // With no package the system picks the handler; if none exists, nothing opens and no error
        // is raised.
        openIntent(activity, url, null);
    }

    /** Same as {@link #jump}: the app's own opener. */
    public static void openUrl(Activity activity, String url) {
        jump(activity, url);
    }

    /** Loads the page in a web view the caller already shows, with the caller's clients. */
    public static void openInWebView(Activity activity, String url, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient) {
        // A missing view falls back to openUrl, which for an empty url does nothing.
        if (webView == null || TextUtils.isEmpty(url)) {
            openUrl(activity, url);
            return;
        }
        // A null client leaves the one the view already has.
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        webView.loadUrl(url);
    }

    /** In the Taobao app when it is installed, else in the app's browser. */
    public static void openTaobaoUrl(Activity activity, String url) {
        openInApp(activity, url, AppUtils2.PACKAGE_TAOBAO);
    }

    /** In the JD app when it is installed, else in the app's browser. */
    public static void openJdUrl(Activity activity, String url) {
        openInApp(activity, url, "com.jingdong.app.mall");
    }

    /** In the Pinduoduo app when it is installed, else in the app's browser. */
    public static void openPddUrl(Activity activity, String url) {
        openInApp(activity, url, AppUtils2.PACKAGE_PINDUODUO);
    }

    private static void openInApp(Activity activity, String url, String packageName) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Installed but unable to handle the url falls through to jump, so the page still opens
        // somewhere.
        if (AppUtils2.isInstalled(packageName) && openIntent(activity, url, packageName)) {
            return;
        }
        jump(activity, url);
    }

    private static boolean openIntent(Activity activity, String url, String packageName) {
        // Uri.parse does not validate the address; a bad one only fails when no activity takes it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
