/*
 * Sends one content string to the tpwdCreateForShareWx path. Because it does not implement
 * IRequestType, it uses the library's default body type, unlike the JSON TBKShareContentApi.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKShareContentTBApi
        implements IRequestApi {

    private String content;

    public TBKShareContentTBApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/v2/goodsApi/tpwdCreateForShareWx";
    }
}
