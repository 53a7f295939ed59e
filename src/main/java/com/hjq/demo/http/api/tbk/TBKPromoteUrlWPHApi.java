/*
 * Sends a material id and a taoId as JSON to the pidGenerateWPH path. Unlike TBKPromoteUrlJDApi
 * and TBKPromoteUrlTBApi, it has no link URL.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKPromoteUrlWPHApi
        implements IRequestApi, IRequestType {

    private String materialId;

    private String taoId;

    public TBKPromoteUrlWPHApi setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public TBKPromoteUrlWPHApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/pidGenerateWPH";
    }

}
