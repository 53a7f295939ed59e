package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

/**
 * Lists the coin channels, with no parameters.
 */
public final class ChannelCoinApi implements RequestApi {


    @Override
    public String getPath() {
        return "goldTask/channel/list";
    }
}
