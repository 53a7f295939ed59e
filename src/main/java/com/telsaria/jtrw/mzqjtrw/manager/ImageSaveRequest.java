/*
 * Receives a loaded bitmap and saves it to the gallery. The result goes to SaveImageCallback,
 * which replies to the page through the same interface and callback name held here.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import app.download2.BitmapRequest;
import app.download2.CommonUtils2;

public class ImageSaveRequest implements BitmapRequest.Callback {
    public final String callback;

    public final MzqJavascriptInterface javascriptInterface;

    public ImageSaveRequest(MzqJavascriptInterface javascriptInterface, String callback) {
        this.javascriptInterface = javascriptInterface;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // If the owning activity is gone or finishing, no save starts and the page gets no reply.
        if (javascriptInterface.activity == null) {
            return;
        }
        if (javascriptInterface.activity.isFinishing()) {
            return;
        }
        // The application context is used for the save instead of the activity.
        Context context = javascriptInterface.activity.getApplicationContext();
        String message = "saveImageForUrl-" + bitmap;

        CommonUtils2.saveImageToGallery(context, bitmap, new SaveImageCallback(this));
    }
}
