/*
 * Sends the phone number from setPhone to the check/reg path and leaves handling of the reply to
 * the caller.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class MobileIsExistApi implements IRequestApi {
    private String phone;

    @Override
    public String getApi() {
        return "base/user/check/reg";
    }

    public MobileIsExistApi setPhone(String phone){
        this.phone = phone;
        return this;
    }
}
