package com.hjq.demo.http.api;

import lib.toolkit.http.config.RequestApi;

public final class CopyApi implements RequestApi {


    @Override
    public String getPath() {
        // The path is empty, so this request points at the base URL itself.
        return "";
    }

    public static final class Bean{
    }
}
