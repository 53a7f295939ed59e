package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Description: 退出登录
 **/
public final class LogoutApi implements e {


    /**
     * Request with no parameters. It returns a fixed path.
     */
    @Override
    public String c() {
        return "authentication/logout";
    }
}
