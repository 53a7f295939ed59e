/*
 * Request descriptor whose target comes entirely from the caller: setUrl stores the address and
 * getHost returns it. The url must therefore be set before the request is built.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

/**
 * 描述 : 获取活动窗口
 */
public final class TBKDialogUrlApi implements IRequestHost, IRequestApi {

    private String url;

    /**
     * The value is stored as given, with no validation or trimming here.
     */
    public TBKDialogUrlApi setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String getHost() {
        return url;
    }

    @Override
    public String getApi() {
        // 完整地址已由 getHost 提供
        return "";
    }
}
