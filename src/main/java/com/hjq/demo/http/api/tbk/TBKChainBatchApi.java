package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;

/**
 * 描述 : 批量获取淘口令链接
 */
public final class TBKChainBatchApi implements e {


    /**
     * Platform the batch of links is requested for.
     */
    private String platform;
    /**
     * Stays null unless setTkl is called.
     */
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
    public String c() {
        return "taoke/v2/memberGoodsApi/gyzl";
    }


}
