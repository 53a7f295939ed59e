/*
 * Request descriptor for a fixed goods path with two string parameters, platform and tkl. Both are
 * set through chaining setters, and any field left unset remains null.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 批量获取淘口令链接
 */
public final class TBKChainBatchApi implements IRequestApi {


    private String platform;
    private String tkl;

    public TBKChainBatchApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public TBKChainBatchApi setTkl(String tkl) {
        this.tkl = tkl;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/gyzl";
    }


}
