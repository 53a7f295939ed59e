package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for "adtask/feedback"; adTaskId is the only field it carries.
 */
public class RedPacketSubmitApi implements e {

    private String adTaskId;

    public RedPacketSubmitApi setAdTaskId(String adTaskId) {
        this.adTaskId = adTaskId;
        return this;
    }

    @Override
    public String c() {
        return "adtask/feedback";
    }
}
