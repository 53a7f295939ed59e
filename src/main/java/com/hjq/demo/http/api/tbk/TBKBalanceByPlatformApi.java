/*
 * Request descriptor for a fixed settlement path carrying one platform value. setPlatform returns
 * this so calls chain, and an unset platform stays null.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 查询指定平台的余额情况
 */
public final class TBKBalanceByPlatformApi implements IRequestApi {

    private String platform;

    public TBKBalanceByPlatformApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/settle/platformMoneyDetail";
    }

}
