/*
 * Turns a gallery save result into a toast on the UI thread and a reply to the page named by the
 * request's callback. The reply is the failure message, or "1" on success.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.telsaria.jtrw.impl.OnSaveImageListener;

public class ImageSaveResultListener implements OnSaveImageListener {
    public final ImageSaveWithContextRequest request;
    public final Context context;

    public ImageSaveResultListener(ImageSaveWithContextRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void onSaveFailure(String msg) {
        // On failure the page receives the message itself; a null message arrives as "null".
        request.javascriptInterface.activity.runOnUiThread(new FailureToastRunnable(this, msg));
        request.javascriptInterface.callBack2H5(request.callback, msg + "");
    }

    @Override
    public void onSaveSuccess(String msg) {
        String message = "saveImageForUrl-" + msg;
        //弹出提示语
        if (request.javascriptInterface.activity == null) {
            return;
        }
        if (request.javascriptInterface.activity.isFinishing()) {
            return;
        }
        // runOnUiThread moves the toast onto the UI thread, whichever thread delivers the result.
        request.javascriptInterface.activity.runOnUiThread(new SavedToastRunnable(this));
        request.javascriptInterface.callBack2H5(request.callback, "1");
    }
}
