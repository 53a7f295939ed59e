/*
 * Shows one fixed web page in a BrowserView tied to this fragment's lifecycle. The top view is
 * padded for a translucent status bar.
 */
package com.hjq.demo.ui.fragment;

import app.share.poster.StatusBarUtils;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.widget.BrowserView;

public final class TaoBaoKeStrategyFragment extends AppFragment<TaoBaoKeMainActivity> {

    private BrowserView mWebView;
    private TitleBar titleBar;

    public static TaoBaoKeStrategyFragment newInstance() {
        return new TaoBaoKeStrategyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_strategy;
    }

    @Override
    public void initView() {
        // The translucent status bar needs top_view's extra height and padding so content does not
        // sit under it.
        StatusBarUtils.applyDefaultTranslucent(getAttachActivity());
        StatusBarUtils.addHeightAndPaddingForStatusBar(getAttachActivity(), findViewById(R.id.top_view));
        mWebView = (BrowserView) findViewById(R.id.wv);
    }

    @Override
    public void initData() {
        // The view is bound to this fragment's lifecycle, and both clients are set before loadUrl.
        mWebView.setLifecycleOwner(this);
        mWebView.setBrowserViewClient(new BrowserView.BrowserViewClient());
        mWebView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mWebView));
        mWebView.loadUrl("https://app.example/zmt/base/help/detail/68/666/157");
    }
}
