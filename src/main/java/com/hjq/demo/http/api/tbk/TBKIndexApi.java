package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * 描述 : 首页 获取首页轮播图
 */
public final class TBKIndexApi implements e, p_2 {

    private String id;
    /**
     * Selects which placement's banners are returned.
     */
    private String positionCode;


    public TBKIndexApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKIndexApi setPositionCode(String positionCode) {
        this.positionCode = positionCode;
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
        return "taoke/v2/appIndex/index";
    }

}
