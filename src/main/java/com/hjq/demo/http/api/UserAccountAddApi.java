/*
 * Describes the "base/user/loginAccount" request, which carries one account string set through a
 * setter that returns the same object.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserAccountAddApi implements IRequestApi {

    private String account;

    public UserAccountAddApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @Override
    public String getApi() {
        return "base/user/loginAccount";
    }
}
