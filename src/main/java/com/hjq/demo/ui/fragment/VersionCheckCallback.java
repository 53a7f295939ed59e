/*
 * Receives the version-check response, keeping the fragment that sent the request and the isAuto
 * flag passed with it, while the lifecycle listener goes to the HttpCallback superclass.
 */
package com.hjq.demo.ui.fragment;

import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class VersionCheckCallback extends HttpCallback<HttpData<VersionApi.Bean>> {
    public final TaoBaoKeMineFragment fragment;
    public final boolean isAuto;

    public VersionCheckCallback(TaoBaoKeMineFragment fragment, OnHttpListener lifecycle, boolean is_auto) {
        super(lifecycle);
        this.fragment = fragment;
        isAuto = is_auto;
    }

    @Override
    public void onSucceed(HttpData<VersionApi.Bean> data) {
        // The version result is not handled.
    }
}
