package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

/**
 * Checks the app version; appType is the only request field.
 */
public final class AppMarketApi implements RequestApi {

    private String appType;

    public AppMarketApi setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    @Override
    public String getPath() {
        return "base/version/check/avoid";
    }
}
