package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;

/**
 * Identifies one item by buyinId together with productId.
 */
public final class TBKDyZhiBoZLApi implements e {


    private String buyinId;
    private String productId;

    /**
     * Returns this so it can be chained with setProductId.
     */
    public TBKDyZhiBoZLApi setBuyinId(String buyinId) {
        this.buyinId = buyinId;
        return this;
    }


    public TBKDyZhiBoZLApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    @Override
    public String c() {
        return "taoke/dy/index/zbzl";
    }

}
