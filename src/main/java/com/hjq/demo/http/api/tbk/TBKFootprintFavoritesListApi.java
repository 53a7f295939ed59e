package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * 描述 : 获取用户足迹/收藏
 */
public final class TBKFootprintFavoritesListApi implements e, p_2 {


    /**
     * Selects which list, footprints or favorites, is returned.
     */
    private String memberType;

    public TBKFootprintFavoritesListApi setMemberType(String type) {
        this.memberType = type;
        return this;
    }


    @Override
    public String c() {
        return "taoke/v2/memberGoodsApi/userGoodsList";
    }

    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }


}
