/*
 * Sends a single taoId as a JSON body to the pidGenerate path.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKPromoteUrlPDDApi
        implements IRequestApi, IRequestType {

    private String taoId;

    /**
     * The parameter is named mPid but it fills taoId, so the key sent is taoId.
     */
    public TBKPromoteUrlPDDApi setTaoId(String mPid) {
        this.taoId = mPid;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/pidGenerate";
    }

}
