/*
 * Request descriptor for a fixed goods-list path with a single buyinId parameter, set through a
 * setter that returns this for chaining.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKDyZhiBoGoodListApi implements IRequestApi {


    private String buyinId;

    public TBKDyZhiBoGoodListApi setBuyinId(String buyinId) {
        this.buyinId = buyinId;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/dy/index/goodsList";
    }

}
