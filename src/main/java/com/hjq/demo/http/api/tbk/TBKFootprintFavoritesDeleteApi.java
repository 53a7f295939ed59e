/*
 * Request descriptor that deletes records by an id list for a given memberType, sent as a JSON
 * body via getBodyType. The ids list is kept by reference, so changes the caller makes to it after
 * setIds and before sending show up in the request.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;

/**
 * 描述 : 删除用户足迹/收藏
 */
public final class TBKFootprintFavoritesDeleteApi implements IRequestApi, IRequestType {


    private ArrayList<String> ids;
    private String memberType;

    public TBKFootprintFavoritesDeleteApi setIds(ArrayList<String> ids) {
        this.ids = ids;
        return this;
    }

    /**
     * The argument is named type, but it is stored in memberType.
     */
    public TBKFootprintFavoritesDeleteApi setMemberType(String type) {
        this.memberType = type;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/delUserGoods";
    }

    public BodyType getType() {
        return null;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


}
