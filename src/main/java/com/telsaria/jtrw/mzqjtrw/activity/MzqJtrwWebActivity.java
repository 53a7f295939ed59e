package com.telsaria.jtrw.mzqjtrw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.mzqjtrw.R;
import com.telsaria.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.telsaria.jtrw.user.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.download2.CommonUtils2;
import app.download2.InitCallback;
import app.download2.OverlayPermission;
import app.download2.PermissionManager;
import app.download2.SdkPresenter;
import app.download2.UrlBuilder;

/**
 * The task hall page: a WebView showing the H5 task hall (openType "sdk", built from taskType and
 * isMyTask) or a given page (openType "jump"/"api", extra url), with the H5 bridge added as the
 * page's "mzqTask" object. Page lifecycle, back presses and activity results go to the bridge.
 */
public class MzqJtrwWebActivity extends Activity {
    /**
     * The page reaches the bridge as window.mzqTask, and onDestroy removes it under the same name.
     */
    public static final String JS_NAME = "mzqTask";
    /**
     * This is the default when the taskType extra is missing; any value other than
     * TASK_TYPE_RELEASE is treated as this one.
     */
    public static final int TASK_TYPE_TASK = 1;
    public static final int TASK_TYPE_RELEASE = 2;

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private MzqJavascriptInterface bridge;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzq_activity_web);
        webView = findViewById(R.id.mzq_web_view);
        progressBar = findViewById(R.id.mzq_web_progress);
        titleView = findViewById(R.id.mzq_tv_title);
        findViewById(R.id.mzq_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Lets an https page load some http content instead of blocking all of it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The bridge must exist before any load, because load() calls bridge.onCreate first.
        bridge = new MzqJavascriptInterface(this, new WebViewHost());
        webView.addJavascriptInterface(bridge, JS_NAME);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while loading and hides once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that look like a URL are skipped, so the header keeps its last real
                // title.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleView.setText(title);
                }
            }
        });

        // Only the "sdk" open type waits for registration; "jump" and "api" load the given url at
        // once.
        if ("sdk".equals(getIntent().getStringExtra("openType"))) {
            // The hall page knows the user by the task server's token: register first (once per process).
            new SdkPresenter(new PageInit()).init(this, "open", 1);
        } else {
            load(pageUrl(getIntent()));
        }
    }

    private void load(String url) {
        // The registration answer can arrive after the user has left, so nothing loads into a
        // finishing or destroyed screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The bridge is told about every load, even an empty url that only shows a toast.
        bridge.onCreate(url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            CommonUtils2.showToast(this, getString(R.string.mzq_task_no_page));
        }
    }

    /** The registration's answer: the page opens, or the server's message shows. */
    private class PageInit implements InitCallback {
        @Override
        public void onInitSuccess(String extra) {
            // The registration callback may arrive off the UI thread, hence runOnUiThread. The url
            // is built only now, so it carries the token registration just stored.
            runOnUiThread(() -> load(pageUrl(getIntent())));
        }

        @Override
        public void onInitError(int errorCode, String extra, String msg) {
            runOnUiThread(() -> CommonUtils2.showToast(MzqJtrwWebActivity.this, msg));
        }

        @Override
        public void onInitFail(Exception throwable, String extra) {
            runOnUiThread(() -> CommonUtils2.showToast(MzqJtrwWebActivity.this, getString(R.string.mzq_task_load_failed)));
        }
    }

    /** The url to show for the extras the entrance and the bridge put in. */
    private String pageUrl(Intent intent) {
        String openType = intent.getStringExtra("openType");
        String url = intent.getStringExtra("url");
        // For non-"sdk" types, a missing url becomes "", which load() turns into the no-page
        // toast.
        if (!"sdk".equals(openType)) {
            return CommonUtils2.isNotEmpty(url) ? url : "";
        }
        // For example, taskType 2 with isMyTask true gives page "myRelease", and a missing
        // taskType with isMyTask false gives "taskHall".
        int taskType = intent.getIntExtra("taskType", TASK_TYPE_TASK);
        boolean isMyTask = intent.getBooleanExtra("isMyTask", false);
        String page;
        if (taskType == TASK_TYPE_RELEASE) {
            page = isMyTask ? "myRelease" : "release";
        } else {
            page = isMyTask ? "myTask" : "taskHall";
        }
        Context context = getApplicationContext();
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("taskType", taskType);
        params.put("isMyTask", isMyTask);
        // The UserInfo getters return "" for anything the host never configured, so the url still
        // builds.
        params.put("appId", UserInfo.getInstance().getAppId(context));
        params.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));
        params.put("token", UserInfo.getInstance().getToken(context));
        params.put("mzqId", CommonUtils2.getMzqId(context));
        return CommonUtils2.appendParams(UrlBuilder.buildUrl("/h5/index.html"), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
        // The page asked for the overlay permission (goSetFloatPermission): tell it the answer.
        if ("goSetFloatPermission".equals(bridge.mJavascriptInterfaceMethod) && !TextUtils.isEmpty(bridge.mFuncName)) {
            // This is checked on resume because the user comes back here from the system settings
            // screen.
            boolean granted = PermissionManager.getInstance().isGranted(this, new OverlayPermission());
            try {
                JSONObject object = new JSONObject();
                object.put("funcName", bridge.mFuncName);
                object.put("permissionStatus", granted ? "1" : "0");
                bridge.callBack2H5(bridge.mFuncName, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both fields are cleared so the next resume does not answer the same request again.
            bridge.mJavascriptInterfaceMethod = null;
            bridge.mFuncName = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bridge.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bridge.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The bridge gets the first chance to consume a back press, then the page's interception,
        // and only then does the screen close.
        if (bridge.onBackPressed()) {
            return;
        }
        // The page took over back presses through goCreditFunc(symbol "backPressIntercept").
        if ("backPressIntercept".equals(bridge.mFuncSymbol) && CommonUtils2.isNotEmpty(bridge.mFuncName)) {
            try {
                JSONObject object = new JSONObject();
                // A null jsToken is sent as "" so the page always gets the key.
                object.put("jsToken", bridge.mJsToken == null ? "" : bridge.mJsToken);
                bridge.callBack2H5(bridge.mFuncName, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // While interception is on, back presses never close the screen; the page must handle
            // them.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The bridge is released and its interface removed before the WebView is destroyed, so no
        // page call reaches a released bridge.
        bridge.unBindService();
        bridge.release();
        webView.removeJavascriptInterface(JS_NAME);
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    /** Loads web pages here; other schemes (market://, weixin://, ...) go to the app that handles them. */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handle(request.getUrl().toString());
        }

        /**
         * This is the String overload the WebView calls on older platform versions; both routes
         * share handle().
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handle(url);
        }

        private boolean handle(String url) {
            // The bridge sees every navigation, including http(s) loads that stay in the WebView.
            bridge.shouldOverrideUrlLoading(url);
            // Returning false lets the WebView load the page itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A scheme that no app handles is dropped silently.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // It is always true for non-web schemes, so the WebView never tries to load them and
            // show an error page.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bridge.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bridge.onPageFinished(url);
        }
    }

    /** The page container as the bridge sees it. */
    private class WebViewHost implements IWebView {
        @Override
        public void reload() {
            webView.reload();
        }

        @Override
        public boolean canGoBack() {
            return webView.canGoBack();
        }

        @Override
        public void goBack() {
            webView.goBack();
        }

        @Override
        public void clearWebCache() {
            // true also deletes the cached files on disk, not just the in-memory cache.
            webView.clearCache(true);
            webView.clearHistory();
        }

        @Override
        public void evaluateJavascript(String js) {
            // The script's result is ignored (null callback).
            webView.evaluateJavascript(js, null);
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }
}
