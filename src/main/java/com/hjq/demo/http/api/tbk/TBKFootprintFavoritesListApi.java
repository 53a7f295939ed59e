/*
 * Request descriptor that lists user goods for one memberType, sent as a JSON body. The only
 * parameter is memberType, set by a chaining setter whose argument is named type.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 获取用户足迹/收藏
 */
public final class TBKFootprintFavoritesListApi implements IRequestApi, IRequestType {


    private String memberType;

    public TBKFootprintFavoritesListApi setMemberType(String type) {
        this.memberType = type;
        return this;
    }


    @Override
    public String getApi() {
        return "taoke/v2/memberGoodsApi/userGoodsList";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


}
