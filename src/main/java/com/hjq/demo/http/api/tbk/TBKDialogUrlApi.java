package com.hjq.demo.http.api.tbk;

import i.p.e.o.e;
import i.p.e.o.o_2;

/**
 * 描述 : 获取活动窗口
 */
public final class TBKDialogUrlApi implements o_2, e {

    /**
     * Full address of the activity window; it replaces the host, so it must be set before the
     * request is sent.
     */
    private String url;

    public TBKDialogUrlApi setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns url unchanged, so a null url gives a null host.
     */
    @Override
    public String getHost() {
        return url;
    }

    @Override
    public String c() {
        // 完整地址已由 getHost 提供
        return "";
    }
}
