/*
 * Describes the "authentication/mobile" request built from a mobile number, an SMS code and an
 * invite code, each set by a chainable setter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;

public final class RegisterApi implements IRequestApi {

    private String mobile;
    private String smsCode;
    private String inviteCode;
    private final @HttpHeader String cashbookTypeCode;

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
    public String getApi() {
        return "authentication/mobile";
    }
}
