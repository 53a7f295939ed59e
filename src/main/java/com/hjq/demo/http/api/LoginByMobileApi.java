package com.hjq.demo.http.api;

import i.p.e.l.a_2;
import i.p.e.o.e;

/**
 * 登录手机验证码api
 */
public final class LoginByMobileApi implements e {

    /**
     * This is final and has no setter, so every instance always carries "WZZB", the same as the
     * account login.
     */
    @a_2
    private final String cashbookTypeCode="WZZB";
    private String mobile;
    private String smsCode;

    /**
     * Mobile number and smsCode are both stored unchecked.
     */
    public LoginByMobileApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginByMobileApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String c() {
        return "authentication/mobile";
    }
}
