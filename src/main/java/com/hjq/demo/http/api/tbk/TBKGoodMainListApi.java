/*
 * Request descriptor for a fixed floor-list path sent as a JSON body, carrying an id, a floorType,
 * an optional minId and a page object. floorType starts as "goodsType", so callers only need
 * setFloorType to override it.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 返回商品首页全部内容
 */
public final class TBKGoodMainListApi implements IRequestApi, IRequestType {

    private String id, floorType = "goodsType";
    /**
     * minId is a boxed Integer, so an unset minId stays null rather than 0.
     */
    private Integer minId;
    private TBKPageBean page;

    public TBKGoodMainListApi setFloorType(String floorType) {
        this.floorType = floorType;
        return this;
    }

    public TBKGoodMainListApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKGoodMainListApi setMinId(Integer minId) {
        this.minId = minId;
        return this;
    }

    public TBKGoodMainListApi setPage(TBKPageBean page) {
        this.page = page;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/appIndex/floorList";
    }

}
