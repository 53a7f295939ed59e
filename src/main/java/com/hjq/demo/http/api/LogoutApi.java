/*
 * The class has no fields, so the request to this path carries no parameters.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Description: 退出登录
 **/
public final class LogoutApi implements IRequestApi {


    @Override
    public String getApi() {
        return "authentication/logout";
    }
}
