package com.telsaria.jtrw.impl;

/**
 * The page container the H5 bridge drives: reload, history, cache and script calls.
 */
public interface IWebView {
    void reload();

    boolean canGoBack();

    void goBack();

    /**
     * WebViewHost clears the disk cache and the back history together here.
     */
    void clearWebCache();

    /** Runs a script in the page (API 19+). */
    void evaluateJavascript(String js);

    void loadUrl(String url);
}
