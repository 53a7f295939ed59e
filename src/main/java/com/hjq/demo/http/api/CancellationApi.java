/*
 * Parameterless request to base/user/log/out; it declares no response bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public  final class CancellationApi implements IRequestApi {

    @Override
    public String getApi() {
        return "base/user/log/out";
    }
}
