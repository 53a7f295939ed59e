package com.hjq.demo.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;

/**
 * A web page inside a fragment: links open in the same view.
 */
public final class BrowserFragment extends Fragment {

    private static final String INTENT_KEY_IN_URL = "url";

    private WebView mWebView;

    public static BrowserFragment newInstance(String url) {
        // No join point is passed; the body shown never reads it.
        return newInstance_aroundBody0(url, null);
    }

    /** The body of {@link #newInstance(String)}, also run by the logging advice's closure. */
    public static BrowserFragment newInstance_aroundBody0(String url, JoinPoint joinPoint) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        // The URL is kept in the arguments rather than a field, so it survives the system
        // recreating the fragment.
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // With no arguments or no URL the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString(INTENT_KEY_IN_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    /** Steps back in the page history; false when there is none. */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The page is paused before the fragment itself pauses, the reverse of the order in
        // onResume.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Stop, destroy, then null, so that goBack, onResume and onPause do nothing until
            // onCreateView builds a new view.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
