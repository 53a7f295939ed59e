/*
 * Shows the fixed saved-to-album toast with the context of the ImageSaveResultListener that posts
 * it after a successful save.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import app.download2.CommonUtils2;

public class SavedToastRunnable implements Runnable {
    public final ImageSaveResultListener listener;

    public SavedToastRunnable(ImageSaveResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonUtils2.showToast(listener.context, "图片已保存至相册");
    }
}
