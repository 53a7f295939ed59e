package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request for "base/user/loginAccount"; account is the only field it carries.
 */
public final class UserAccountAddApi implements e {

    private String account;

    public UserAccountAddApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @Override
    public String c() {
        return "base/user/loginAccount";
    }
}
