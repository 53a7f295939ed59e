/*
 * Shows a save-failure message as a toast, using the context of the ImageSaveResultListener that
 * posts it to the UI thread.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download2.CommonUtils2;

public class FailureToastRunnable implements Runnable {
    public final ImageSaveResultListener listener;
    public final String message;

    public FailureToastRunnable(ImageSaveResultListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // Appending "" turns a null message into the text "null" instead of passing null to the
        // toast.
        CommonUtils2.showToast(listener.context, message + "");
    }
}
