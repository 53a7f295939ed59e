package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request carrying only a password.
 */
public final class PasswordAddApi implements e {


    private String password;

    @Override
    public String c() {
        return "base/user/password";
    }

    /**
     * Stored as given, with no checks in this class.
     */
    public PasswordAddApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
