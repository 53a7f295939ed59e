package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

import java.util.ArrayList;

/**
 * 描述 : 删除用户收藏
 */
public final class TBKGoodCollectDeleteApi implements e, p_2 {


    /**
     * The caller's list is stored as given, so later changes to it show up in this request.
     */
    private ArrayList<String> ids;
    private String memberType;
    /**
     * Lets an item be named by its link as well as by ids.
     */
    private String itemUrl;

    public TBKGoodCollectDeleteApi setIds(ArrayList<String> ids) {
        this.ids = ids;
        return this;
    }

    public TBKGoodCollectDeleteApi setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public TBKGoodCollectDeleteApi setMemberType(String memberType) {
        this.memberType = memberType;
        return this;
    }

    /**
     * This request's fields are declared to be sent as JSON.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    /**
     * Same path as TBKFootprintFavoritesDeleteApi.
     */
    @Override
    public String c() {
        return "taoke/v2/memberGoodsApi/delUserGoods";
    }

}
