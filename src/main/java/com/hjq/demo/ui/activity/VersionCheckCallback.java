/*
 * Handles the version-check response for SettingActivity by comparing the server's version code
 * with AppConfig.getVersionCode(). In automatic mode it only shows or hides the activity's
 * mTvHasNew badge; in manual mode it opens the update dialog or shows a no-update toast. A
 * response with null data does nothing in either mode.
 */
package com.hjq.demo.ui.activity;

import android.view.View;

import com.hjq.demo.R;
import com.hjq.demo.http.api.VersionApi;
import com.hjq.demo.http.model.HttpData;

import app.adlaunch.AppConfig;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class VersionCheckCallback extends HttpCallback<HttpData<VersionApi.Bean>> {

    public final SettingActivity activity;
    public final boolean isAuto;

    public VersionCheckCallback(SettingActivity activity, OnHttpListener listener, boolean auto) {
        super(listener);
        this.activity = activity;
        this.isAuto = auto;
    }

    @Override
    public void onSucceed(HttpData<VersionApi.Bean> result) {
        if (result.getData() == null) {
            return;
        }
        if (isAuto) {
            // Strictly greater: e.g. server 12 against installed 11 shows the badge, while 11
            // against 11 hides it.
            if (result.getData().getVersionNum() > AppConfig.getVersionCode()) {
                activity.mTvHasNew.setVisibility(View.VISIBLE);
            } else {
                activity.mTvHasNew.setVisibility(View.GONE);
            }
        } else {
            if (result.getData().getVersionNum() > AppConfig.getVersionCode()) {
                activity.showUpdateDialog(result.getData());
            } else {
                activity.toast(R.string.update_no_update);
            }
        }
    }
}
