package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Check request. phone stays null unless it is set.
 */
public final class MobileIsExistApi implements e {
    private String phone;

    @Override
    public String c() {
        return "base/user/check/reg";
    }

    public MobileIsExistApi setPhone(String phone){
        this.phone = phone;
        return this;
    }
}
