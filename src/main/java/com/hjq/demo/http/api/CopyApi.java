/*
 * A request type whose getApi supplies the path and whose Bean declares no fields.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {


    @Override
    public String getApi() {
        return "";
    }

    public static final class Bean{
    }
}
