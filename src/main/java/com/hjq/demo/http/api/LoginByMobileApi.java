/*
 * Carries mobile and smsCode to the mobile authentication path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;

/**
 * 登录手机验证码api
 */
public final class LoginByMobileApi implements IRequestApi {

    /**
     * This is the same fixed header as in the account login: the annotation moves it into the
     * request headers, and with no setter it never changes.
     */
    @HttpHeader
    private final String cashbookTypeCode="WZZB";
    private String mobile;
    private String smsCode;

    public LoginByMobileApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginByMobileApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String getApi() {
        return "authentication/mobile";
    }
}
