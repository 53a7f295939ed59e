package com.hjq.demo.http.api;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

import java.util.ArrayList;

/**
 * Marks messages as read. The body type is fixed to JSON.
 */
public final class MessageReadApi implements e, p_2 {
    private ArrayList<Integer> ids;
    private String type;

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public MessageReadApi setIds(ArrayList<Integer> ids) {
        this.ids = ids;
        return this;
    }

    public MessageReadApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "base/message/read";
    }
}
