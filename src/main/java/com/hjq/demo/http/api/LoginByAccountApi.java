/*
 * Carries a username and password to the form authentication path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;

public final class LoginByAccountApi implements IRequestApi {

    @HttpHeader
    private final String cashbookTypeCode="WZZB";
    private String username;
    private String password;

    public LoginByAccountApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginByAccountApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "authentication/form";
    }
}
