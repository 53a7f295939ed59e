/*
 * Sends a list of message ids and a type as a JSON body to the read path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;

public final class MessageReadApi implements IRequestApi, IRequestType {
    /**
     * The field is declared as ArrayList, so setIds accepts only that class. The list is stored by
     * reference as passed, not copied.
     */
    private ArrayList<Integer> ids;
    private String type;

    public MessageReadApi setIds(ArrayList<Integer> ids) {
        this.ids = ids;
        return this;
    }

    public MessageReadApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "base/message/read";
    }
}
