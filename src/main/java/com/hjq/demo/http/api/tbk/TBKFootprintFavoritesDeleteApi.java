package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

import java.util.ArrayList;

/**
 * 描述 : 删除用户足迹/收藏
 */
public final class TBKFootprintFavoritesDeleteApi implements e, p_2 {


    /**
     * The caller's list is stored as given, so later changes to it show up in this request.
     */
    private ArrayList<String> ids;
    /**
     * Selects which user goods kind, footprint or favorite, the ids belong to.
     */
    private String memberType;

    public TBKFootprintFavoritesDeleteApi setIds(ArrayList<String> ids) {
        this.ids = ids;
        return this;
    }

    public TBKFootprintFavoritesDeleteApi setMemberType(String type) {
        this.memberType = type;
        return this;
    }

    /**
     * Same path as TBKGoodCollectDeleteApi; memberType tells the two uses apart.
     */
    @Override
    public String c() {
        return "taoke/v2/memberGoodsApi/delUserGoods";
    }

    public a_2 getType() {
        return null;
    }

    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }


}
