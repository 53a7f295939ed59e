package com.yj.zbsdk.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;

import app.zb.webbridge.ZbWebBridge;

/** Shows an SDK web page (task pages, user pages, service) with the SDK's JS bridge. */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    protected WebView webView;

    public static void to(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // A non-activity context can start an activity only with NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int onBindLayout() {
        return R.layout.zb_activity_webview;
    }

    @Override
    public String getTootBarTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty title falls back to the base toolbar title.
        return TextUtils.isEmpty(title) ? super.getTootBarTitle() : title;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is on for pages that use localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);
        // Page scripts reach ZbWebBridge as window.zbsdk; JavaScript must be enabled first.
        webView.addJavascriptInterface(new ZbWebBridge(this, webView), "zbsdk");
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the toolbar text only when no title was passed. A title
                // that is just part of the URL is skipped; WebView reports that before a page sets
                // its own title.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE)) && mTxtTitle != null && title != null
                        && !view.getUrl().contains(title)) {
                    mTxtTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void initData() {
        webView.loadUrl(pageUrl());
    }

    /**
     * Subclasses override this to build their address; a missing extra loads a blank page.
     */
    protected String pageUrl() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        return url == null ? "about:blank" : url;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only at its start.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources; it must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }
}
