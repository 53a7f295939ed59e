/*
 * Version-check request to base/version/check/avoid that sends appType as its only parameter.
 * setAppType returns this for chaining.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class AppMarketApi implements IRequestApi {

    private String appType;

    public AppMarketApi setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    @Override
    public String getApi() {
        return "base/version/check/avoid";
    }
}
