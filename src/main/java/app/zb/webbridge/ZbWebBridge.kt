/*
 * Exposes host-app operations to JavaScript running in a WebView, where each method marked
 * @JavascriptInterface becomes callable from page scripts. Page code can read the app id, token
 * and user id from ConfigManager, open a task detail screen through SDKManager, open QQ, show a
 * toast or close the host screen. The finish call casts the constructor context to Activity, so
 * the bridge must be built with an Activity.
 */
package app.zb.webbridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.utils.AppOpenUtils

class ZbWebBridge(private val context: Context, mWebView: WebView) {

    internal var mWebView: WebView

    init {
        this.mWebView = mWebView
    }

    companion object BridgeCompanion {
        const val key = "YOUR_SECRET_KEY"
    }

    /**
     * 基本的传参和返回值样例
     */
    @JavascriptInterface
    fun getMessage(s: String): String {
        // No space is added, so "hello " returns "hello world !".
        return s + "world !"
    }

    /**
     * 关闭Activity示例
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    /**
     * 打开指定任务详情
     */
    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        SDKManager.get().startZBaonTaskDetailsWithUI(taskId, 0)
    }

    /**
     * 获取AppId
     */
    @JavascriptInterface
    fun getAppId(): String {
        // The value is converted with toString because the bridge hands strings back to
        // JavaScript.
        return ConfigManager.getInstance().getAppId().toString()
    }

    /**
     * 获取Token
     */
    @JavascriptInterface
    fun getZBToken(): String {
        return ConfigManager.getInstance().getToken()
    }

    /**
     * 获取UserId
     */
    @JavascriptInterface
    fun getZBUserId(): String {
        return ConfigManager.getInstance().getUserId().toString()
    }

    /**
     * type为1时打开QQ加群页，否则打开QQ聊天页
     */
    @JavascriptInterface
    fun openQQ(type: Int, qq: String) {
        // Any type other than 1, including 0, opens a chat.
        if (type == 1) {
            AppOpenUtils.openQQGroup(context, qq)
        } else {
            AppOpenUtils.openQQChat(context, qq)
        }
    }

    /**
     * Toast样例
     */
    @JavascriptInterface
    fun toastMessage(message: String) {
        // Uses the application context, so the toast does not rely on the bridge's own context.
        Toast.makeText(
            ActivityStackManager.getApplication(),
            message, Toast.LENGTH_SHORT
        ).show()
    }
}
