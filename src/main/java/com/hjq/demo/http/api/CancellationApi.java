package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

/**
 * Takes no parameters; it only names the endpoint.
 */
public  final class CancellationApi implements RequestApi {

    @Override
    public String getPath() {
        return "base/user/log/out";
    }
}
