package com.hjq.demo.http.api;

import i.p.e.l.a_2;
import i.p.e.o.e;

public final class LoginByAccountApi implements e {

    /**
     * This is final and has no setter, so every instance always carries "WZZB".
     */
    @a_2
    private final String cashbookTypeCode="WZZB";
    private String username;
    private String password;

    /**
     * The password is stored as given, and no hashing is done in this class.
     */
    public LoginByAccountApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginByAccountApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String c() {
        return "authentication/form";
    }
}
