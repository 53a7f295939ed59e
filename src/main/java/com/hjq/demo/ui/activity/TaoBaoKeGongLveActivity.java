/*
 * Shows a fixed help page in a BrowserView; initData binds the view to this activity's lifecycle
 * and sets its view and chrome clients before loading, so both clients are already in place for
 * the first load.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.BrowserView;

public final class TaoBaoKeGongLveActivity extends AppActivity {
    private BrowserView  mWebView;
    @Override
    public int getLayoutId() {
        return R.layout.taobaoke_gonglve_activity;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.wv);
    }

    @Override
    public void initData() {
        mWebView.setLifecycleOwner(this);
        // 设置浏览器视图客户端
        mWebView.setBrowserViewClient(new BrowserView.BrowserViewClient());
        // 设置浏览器内核客户端
        mWebView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mWebView));

        // 加载网页
        mWebView.loadUrl("https://guide.example/base/help/detail/68/666/157");
    }
}
