/*
 * Sends a content string as a JSON body to the formatTpwd path. Like TBKShareContentTBApi it
 * carries only content, but it declares the JSON body type.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKTklApi
        implements IRequestApi, IRequestType {

    private String content;

    public TBKTklApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/formatTpwd";
    }

}
