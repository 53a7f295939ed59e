/*
 * Sends a link URL, a material id and a taoId as JSON to the pidGenerateJD path. It matches
 * TBKPromoteUrlTBApi without the relation id, and TBKPromoteUrlPDDApi plus the link and material
 * fields.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKPromoteUrlJDApi implements IRequestApi, IRequestType {

    /** 推广链接 */
    private String linkUrl;

    /** 商品id */
    private String materialId;

    /**
     * This field has no doc comment, but like the others it is filled through its chained setter
     * and goes into the body under the key taoId.
     */
    private String taoId;

    public TBKPromoteUrlJDApi setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TBKPromoteUrlJDApi setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public TBKPromoteUrlJDApi setTaoId(String taoId) {
        this.taoId = taoId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/pidGenerateJD";
    }

}
