package com.hjq.demo.http.api;

import i.p.e.l.a_2;
import i.p.e.o.e;

/**
 * Request for "authentication/mobile", built with mobile, smsCode and inviteCode through chained
 * setters.
 */
public final class RegisterApi implements e {

    private String mobile;
    private String smsCode;
    private String inviteCode;
    /**
     * Final and set only in the constructor, so every instance sends the same value; no setter
     * exists for it.
     */
    private final @a_2 String cashbookTypeCode;

    public RegisterApi() {
        cashbookTypeCode = "WZZB";
    }

    public RegisterApi setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    public RegisterApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RegisterApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String c() {
        return "authentication/mobile";
    }
}
