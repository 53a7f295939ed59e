package com.telsaria.jtrw.impl;

/**
 * Result of a payment started from an H5 page.
 */
public interface PayResultCallback {
    void postPayFinish();

    void postPayStart();

    void postPayError(String errorCode, String msg);
}
