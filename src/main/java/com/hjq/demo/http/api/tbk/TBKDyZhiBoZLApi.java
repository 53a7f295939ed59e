/*
 * Request descriptor for a fixed path taking a buyinId and a productId, each set through its own
 * chaining setter. Ids that are not set remain null.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKDyZhiBoZLApi implements IRequestApi {


    private String buyinId;
    private String productId;

    public TBKDyZhiBoZLApi setBuyinId(String buyinId) {
        this.buyinId = buyinId;
        return this;
    }


    public TBKDyZhiBoZLApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/dy/index/zbzl";
    }

}
