package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * 获取短信验证码api
 */
public final class GetCodeApi implements e {

    /**
     * This is the only parameter, and it stays null until setMobile is called.
     */
    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String c() {
        return "code/sms";
    }
}
