package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for "v1/task/limit"; position is the only field it carries.
 */
public final class TaskLimitApi implements e {

    private String position;

    public TaskLimitApi setPosition(String position) {
        this.position = position;
        return this;
    }

    @Override
    public String c() {
        return "v1/task/limit";
    }
}
