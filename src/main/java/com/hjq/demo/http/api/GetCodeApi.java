/*
 * The only parameter is the mobile number from setMobile, which is sent to the code/sms path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取短信验证码api
 */
public final class GetCodeApi implements IRequestApi {

    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    @Override
    public String getApi() {
        return "code/sms";
    }
}
