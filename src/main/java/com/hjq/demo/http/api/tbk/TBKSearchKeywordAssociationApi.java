/*
 * Sends a search keyword, under the body key content, as JSON to the suggest path. The setter
 * returns this so it can be chained.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKSearchKeywordAssociationApi
        implements IRequestApi, IRequestType {

    /**  商品搜索关键字 */
    private String content;

    public TBKSearchKeywordAssociationApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/appIndex/suggest";
    }

}
