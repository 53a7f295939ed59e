/*
 * Handles the gallery save started by ImageSaveRequest. On success it opens the WeChat step and
 * replies "1" to the page; on failure it passes the message through.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import com.telsaria.jtrw.impl.OnSaveImageListener;

public class SaveImageCallback implements OnSaveImageListener {
    public final ImageSaveRequest request;

    public SaveImageCallback(ImageSaveRequest request) {
        this.request = request;
    }


    @Override
    public void onSaveFailure(String msg) {
        // Failure replies whatever the activity state is and shows no toast.
        request.javascriptInterface.callBack2H5(request.callback, msg);
    }

    @Override
    public void onSaveSuccess(String msg) {
        String message = "saveImageForUrl-" + msg;
        // Success does nothing, not even the page reply, once the activity is null or finishing.
        if (request.javascriptInterface.activity == null) {
            return;
        }
        if (request.javascriptInterface.activity.isFinishing()) {
            return;
        }
        //跳转微信并扫码
        request.javascriptInterface.openWeiXinEwm();
        request.javascriptInterface.callBack2H5(request.callback, "1");
    }
}
