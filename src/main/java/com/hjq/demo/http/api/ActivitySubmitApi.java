package com.hjq.demo.http.api;

import lib.toolkit.http.annotation.Param;
import lib.toolkit.http.config.RequestApi;

/**
 * Submits one activity item, with both values carried in the path.
 */
public final class ActivitySubmitApi implements RequestApi {
    @Param
    private String batchNo;
    @Param
    private String id;

    public ActivitySubmitApi setBatchNo(String batchNo) {
        this.batchNo = batchNo;
        return this;
    }

    public ActivitySubmitApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getPath() {
        // If id or batchNo is unset, the string "null" lands in the path, e.g.
        // "activity/item/null/null".
        return "activity/item/" + id + "/" + batchNo;
    }
}
