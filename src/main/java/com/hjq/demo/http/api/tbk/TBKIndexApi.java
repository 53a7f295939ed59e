/*
 * Request descriptor for the home index path, sent as a JSON body with an id and a positionCode.
 * Both are set by chaining setters and stay null if not provided.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述 : 首页 获取首页轮播图
 */
public final class TBKIndexApi implements IRequestApi, IRequestType {

    private String id;
    private String positionCode;


    public TBKIndexApi setId(String id) {
        this.id = id;
        return this;
    }

    public TBKIndexApi setPositionCode(String positionCode) {
        this.positionCode = positionCode;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/appIndex/index";
    }

}
