package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for the path "base/properties/find"; key is the only field it carries.
 */
public final class RedPacketHintApi implements e {

    private String key;

    public RedPacketHintApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String c() {
        return "base/properties/find";
    }
}
