/*
 * Submits one activity item. Both values are kept out of the parameters and joined into the path,
 * so id 7 with batch B1 gives activity/item/7/B1, and an unset value appears as null.
 */
package com.hjq.demo.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ActivitySubmitApi implements IRequestApi {
    @HttpIgnore
    private String batchNo;
    @HttpIgnore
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
    public String getApi() {
        return "activity/item/" + id + "/" + batchNo;
    }
}
