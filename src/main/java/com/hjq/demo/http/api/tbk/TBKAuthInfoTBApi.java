/*
 * Parameterless request descriptor; getApi returns a fixed relative path and no parameters are
 * carried.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;

/**
 * 描述 : 淘宝授权二维码
 */
public final class TBKAuthInfoTBApi implements IRequestApi {


    @Override
    public String getApi() {
        return "taoke/v2/appIndex/properties";
    }


}
