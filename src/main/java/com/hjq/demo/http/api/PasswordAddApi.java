/*
 * Sends the password from setPassword to the user password path; no other field is sent.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class PasswordAddApi implements IRequestApi {


    private String password;

    @Override
    public String getApi() {
        return "base/user/password";
    }

    public PasswordAddApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
