/*
 * Sends a relation type to the removeAuth path. The class does not implement IRequestType, so the
 * http library's default body type applies rather than JSON.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKRelationUnbindApi
        implements IRequestApi {

    private String relationType;

    public TBKRelationUnbindApi setRelationType(String relationType) {
        this.relationType = relationType;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/auth/removeAuth";
    }

}
