package com.obrevel.sdk.webview;

import lib.shared.core.base.BaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;

/**
 * The hall's in-app browser (rules, strategies, web entries). Back steps back through the
 * page history first.
 */
public class MyWebview extends BaseActivity {

    public static Intent createIntent(Context context, String url, String type) {
        return createIntent(context, null, url, type, null);
    }

    /** task: the task the page belongs to (may be null); title: the head text (the page's title when empty). */
    public static Intent createIntent(Context context, ScreenshotTaskBean task, String url, String type, String title) {
        Intent intent = new Intent(context, MyWebview.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (task != null) {
            intent.putExtra("ScreenshotTaskBean", task);
        }
        // Starting from a non-Activity context needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public WebView webView;
    public TextView titleView;
    public ScreenshotTaskBean task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_webview);
        titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        task = (ScreenshotTaskBean) getIntent().getSerializableExtra("ScreenshotTaskBean");
        String title = getIntent().getStringExtra("title");
        // An empty title leaves the head to the page title.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The intent is read each time, so a fixed title always wins over the page title.
                String fixed = getIntent().getStringExtra("title");
                if (fixed == null || fixed.length() == 0) {
                    titleView.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // A null url leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
