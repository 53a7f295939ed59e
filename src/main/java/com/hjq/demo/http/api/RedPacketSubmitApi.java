/*
 * Describes the "adtask/feedback" request, which carries one ad task id set through a setter that
 * returns the same object for chaining.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public class RedPacketSubmitApi implements IRequestApi {

    private String adTaskId;

    public RedPacketSubmitApi setAdTaskId(String adTaskId) {
        this.adTaskId = adTaskId;
        return this;
    }

    @Override
    public String getApi() {
        return "adtask/feedback";
    }
}
