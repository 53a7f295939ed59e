/*
 * Carries mobile, smsCode and newPwd, set through chained setters, to the retrieve-password path.
 * Nothing here checks that all three are set, and any unset field stays null.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class PasswordForgetApi implements IRequestApi {

    private String mobile;
    private String newPwd;
    private String smsCode;


    public PasswordForgetApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public PasswordForgetApi setNewPwd(String newPwd) {
        this.newPwd = newPwd;
        return this;
    }

    public PasswordForgetApi setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public String getApi() {
        return "base/user/retrieve/pwd";
    }
}
