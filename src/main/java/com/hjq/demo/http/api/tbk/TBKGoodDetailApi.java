/*
 * Request descriptor for goods details whose path is chosen from a link. resolvePlatType tests the
 * url with the AppJumper checks in a fixed order, stores the matching endpoint, and getApi returns
 * it. resolvePlatType must run before the request is sent, because platType starts as null. The
 * remaining parameters are set by chaining setters and sent as a JSON body.
 */
package com.hjq.demo.http.api.tbk;

import app.core.main.util.AppJumper;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 通用商品详情
 */
public final class TBKGoodDetailApi implements IRequestApi, IRequestType {

    /**
     * platType holds the resolved endpoint path, not a platform name, and only resolvePlatType
     * writes it.
     */
    private String platType, id;
    private String content;
    private String platformType, typeOneId;

    public TBKGoodDetailApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return platType;
    }

    public TBKGoodDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodDetailApi resolvePlatType(String url) {
        // The checks run in the order isPdd, isJd, isWph, isDy, and the first one that returns
        // true wins. A url that none of them accept falls through to the plain goodsDetail path.
        // Calling this again overwrites the earlier choice.
        if (AppJumper.isPdd(url)) {
            // 拼多多
            platType = "taoke/v2/goodsApi/goodsDetailPdd";
        } else if (AppJumper.isJd(url)) {
            // 京东
            platType = "taoke/v2/goodsApi/goodsDetailJD";
        } else if (AppJumper.isWph(url)) {
            // 唯品会
            platType = "taoke/v2/goodsApi/goodsDetailWPH";
        } else if (AppJumper.isDy(url)) {
            // 抖音
            platType = "taoke/v2/goodsApi/goodsDetailDy";
        } else {
            // 淘宝平台
            platType = "taoke/v2/goodsApi/goodsDetail";
        }
        return  this;
    }

    public TBKGoodDetailApi setPlatformType(String platformType) {
        this.platformType = platformType;
        return this;
    }

    public TBKGoodDetailApi setTypeOneId(String typeOneId) {
        this.typeOneId = typeOneId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
