/*
 * Parameterless request to goldTask/channel/list; it declares no response bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class ChannelCoinApi implements IRequestApi {


    @Override
    public String getApi() {
        return "goldTask/channel/list";
    }
}
