/*
 * Request descriptor for a fixed description-content path, identified by an item id and a
 * platformType. Both are set by chaining setters and stay null if omitted.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 通用商品详情里的图片介绍
 */
public final class TBKGoodPictureListApi implements IRequestApi {

    private String id, platformType;


    public TBKGoodPictureListApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodPictureListApi setPlatformType(String platformType) {
        this.platformType = platformType;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/getPcDescContent";
    }
}
