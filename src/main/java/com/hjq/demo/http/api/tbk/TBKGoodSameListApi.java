package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * 描述 : 获取同类商品
 */
public final class TBKGoodSameListApi implements e, p_2 {

    /**
     * Same lookup fields as TBKGoodDetailApi, so the values from one detail request can be reused
     * here.
     */
    private String content, id, platformType, typeOneId;

    public TBKGoodSameListApi setContent(String content) {
        this.content = content;
        return this;
    }

    public TBKGoodSameListApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodSameListApi setPlatformType(String platformType) {
        this.platformType = platformType;
        return this;
    }

    public TBKGoodSameListApi setTypeOneId(String typeOneId) {
        this.typeOneId = typeOneId;
        return this;
    }

    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "taoke/v2/goodsApi/sameTypeList";
    }
}
