/*
 * Sends a link URL, a material id, a relation id and a taoId as JSON to the formatGoods path.
 * Among the promote-url requests shown, it is the only one that carries a relation id. Every
 * setter returns this for chaining.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKPromoteUrlTBApi
        implements IRequestApi, IRequestType {

    private String linkUrl;

    private String materialId;

    private String relationId;

    private String taoId;

    public TBKPromoteUrlTBApi setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TBKPromoteUrlTBApi setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    /**
     * The relation id is set only through this setter; if it is never called, the field stays
     * null.
     */
    public TBKPromoteUrlTBApi setRelationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public TBKPromoteUrlTBApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/formatGoods";
    }

}
