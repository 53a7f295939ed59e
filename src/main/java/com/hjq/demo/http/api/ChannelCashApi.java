/*
 * Parameterless request to v1/task/channel/queryList; it declares no response bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class ChannelCashApi implements IRequestApi {


    @Override
    public String getApi() {
        return "v1/task/channel/queryList";
    }
}
