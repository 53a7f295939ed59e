package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * 描述 : 返回商品首页全部内容
 */
public final class TBKGoodMainListApi implements e, p_2 {

    /**
     * floorType defaults to "goodsType" when setFloorType is never called.
     */
    private String id, floorType = "goodsType";
    /**
     * Boxed Integer, so it stays null rather than 0 when not set.
     */
    private Integer minId;
    /**
     * Paging object; stays null unless setPage is called.
     */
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

    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "taoke/v2/appIndex/floorList";
    }

}
