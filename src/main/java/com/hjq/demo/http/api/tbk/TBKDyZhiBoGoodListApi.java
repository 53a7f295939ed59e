package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;

/**
 * Requests the goods list for one buyinId.
 */
public final class TBKDyZhiBoGoodListApi implements e {


    private String buyinId;

    /**
     * Returns this so setters can be chained.
     */
    public TBKDyZhiBoGoodListApi setBuyinId(String buyinId) {
        this.buyinId = buyinId;
        return this;
    }

    @Override
    public String c() {
        return "taoke/dy/index/goodsList";
    }

}
