package com.telsaria.jtrw.impl;

/**
 * Result of saving an image to the gallery. May be called off the main thread.
 */
public interface OnSaveImageListener {
    /** @param path the saved file's path (or its content uri) */
    void onSaveSuccess(String path);

    /**
     * Like onSaveSuccess, this may run off the main thread, so UI work must be posted.
     */
    void onSaveFailure(String msg);
}
