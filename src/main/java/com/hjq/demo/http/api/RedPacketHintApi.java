/*
 * Describes a request to the "base/properties/find" path that carries one key, set through a
 * chainable setter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class RedPacketHintApi implements IRequestApi {

    private String key;

    public RedPacketHintApi setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getApi() {
        return "base/properties/find";
    }
}
