/*
 * Describes the "v1/task/limit" request, which carries one position string set through a chainable
 * setter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class TaskLimitApi implements IRequestApi {

    private String position;

    public TaskLimitApi setPosition(String position) {
        this.position = position;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/task/limit";
    }
}
