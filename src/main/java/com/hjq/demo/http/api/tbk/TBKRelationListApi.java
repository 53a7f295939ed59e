/*
 * Requests the relation info list. The class declares no fields, so the JSON body carries no
 * parameters and only the path identifies the call.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKRelationListApi
        implements IRequestApi, IRequestType {

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/auth/getRelationInfoList";
    }

}
