package com.obrevel.sdk.customer_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.home_page.SdkHomeModelBean;
import com.obrevel.sdk.webview.MyWebview;

import lib.internal.core.home.HomeDataStore;

/**
 * The customer-service page: the hall's in-app browser on the service address of the home data.
 */
public class CustomerServiceWebview extends MyWebview {

    public static void start(Context context) {
        SdkHomeModelBean model = HomeDataStore.model;
        String url = model == null ? null : model.customer_service;
        // Without a service address the page does not open, and no message is shown.
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(context, CustomerServiceWebview.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "normaltype");
        intent.putExtra("title", "联系客服");
        // A context that is not an activity needs NEW_TASK to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
