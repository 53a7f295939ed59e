/*
 * Request descriptor that deletes saved goods, sent as a JSON body with an id list, a memberType
 * and an itemUrl. It shares its path with TBKFootprintFavoritesDeleteApi but also carries itemUrl.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;

/**
 * 描述 : 删除用户收藏
 */
public final class TBKGoodCollectDeleteApi implements IRequestApi, IRequestType {


    /**
     * The caller's list is stored by reference, not copied, and stays null until setIds is called.
     */
    private ArrayList<String> ids;
    private String memberType;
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

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/delUserGoods";
    }

}
