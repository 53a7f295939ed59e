package com.hjq.demo.ui.fragment;

import com.hjq.demo.http.api.MessageUnReadCountApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * Puts the unread message count on the home page's message badge (0 hides it).
 */
public class MessageUnReadCallback extends HttpCallback<HttpData<MessageUnReadCountApi.Bean>> {
    public final MainFragment fragment;

    public MessageUnReadCallback(MainFragment fragment, OnHttpListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(HttpData<MessageUnReadCountApi.Bean> result) {
        // With no data the badge keeps its previous number.
        if (result.getData() == null) {
            return;
        }
        // The total is shown as given, with no cap or clamp here.
        fragment.mMessageBadge.setBadgeNumber(result.getData().getTotal());
    }
}
