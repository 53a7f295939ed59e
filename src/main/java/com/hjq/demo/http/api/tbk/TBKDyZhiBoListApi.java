/*
 * Paged request descriptor for a fixed list path. page and pageSize are plain ints, so both stay 0
 * if their setters are not called.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

public final class TBKDyZhiBoListApi implements IRequestApi {


    private int page;
    private int pageSize;

    public TBKDyZhiBoListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public TBKDyZhiBoListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "taoke/dy/index/zbList";
    }

}
