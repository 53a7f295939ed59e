/*
 * Handles the response of the notice request for MainFragment, writing straight into that
 * fragment's notice views. When the response has no data or empty content the notice bar is
 * hidden; otherwise its text is set and the bar is shown.
 */
package com.hjq.demo.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.hjq.demo.http.entity.CommonData;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class NoticeRequestCallback extends HttpCallback<HttpData<CommonData>> {
    public final MainFragment fragment;

    public NoticeRequestCallback(MainFragment mainFragment, OnHttpListener httpListener) {
        super(httpListener);
        this.fragment = mainFragment;
    }

    @Override
    public void onSucceed(HttpData<CommonData> httpData) {
        // A null data object and null or empty content are treated alike.
        if (httpData.getData() == null || TextUtils.isEmpty(httpData.getData().getContent())) {
            // The bar takes no layout space.
            this.fragment.mLlNotice.setVisibility(View.GONE);
            return;
        }
        this.fragment.mTvNotice.setText(httpData.getData().getContent());
        this.fragment.mLlNotice.setVisibility(View.VISIBLE);
    }
}
