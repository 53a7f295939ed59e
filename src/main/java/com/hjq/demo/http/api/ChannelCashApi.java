package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

/**
 * Lists the channels, with no parameters.
 */
public final class ChannelCashApi implements RequestApi {


    @Override
    public String getPath() {
        return "v1/task/channel/queryList";
    }
}
