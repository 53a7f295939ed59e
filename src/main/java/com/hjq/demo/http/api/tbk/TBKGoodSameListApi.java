/*
 * Request descriptor for same-type goods at a fixed path, sent as a JSON body. It takes the same
 * content, id, platformType and typeOneId values as TBKGoodDetailApi, but its path is fixed rather
 * than resolved from a link, so no resolve step is needed before sending.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 获取同类商品
 */
public final class TBKGoodSameListApi implements IRequestApi, IRequestType {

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

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/sameTypeList";
    }
}
