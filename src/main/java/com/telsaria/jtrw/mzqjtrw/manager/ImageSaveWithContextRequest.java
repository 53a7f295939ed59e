/*
 * Receives a loaded bitmap and saves it to the gallery with ImageSaveResultListener, which shows
 * toasts and replies to the page. Unlike ImageSaveRequest, no WeChat step follows a successful
 * save.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.download2.BitmapRequest;
import app.download2.CommonUtils2;

public class ImageSaveWithContextRequest implements BitmapRequest.Callback {
    public final String callback;

    public final MzqJavascriptInterface javascriptInterface;

    public ImageSaveWithContextRequest(MzqJavascriptInterface javascriptInterface, String callback) {
        this.javascriptInterface = javascriptInterface;
        this.callback = callback;
    }


    @Override
    public void onLoaded(Bitmap bitmap) {
        // A missing or finishing activity ends the work silently, with no save and no page reply.
        if (javascriptInterface.activity == null) {
            return;
        }
        if (javascriptInterface.activity.isFinishing()) {
            return;
        }
        Context context1 = javascriptInterface.activity.getApplicationContext();
        String message = "saveImageForUrl-" + bitmap;
        // The listener gets the same application context, which its toasts use.
        CommonUtils2.saveImageToGallery(context1, bitmap,
                new ImageSaveResultListener(this, context1));
    }
}
