/*
 * Sends the old and new passwords, set through chained setters, to the reset-password path. No
 * validation or comparison of the two happens here.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class PasswordUpdateApi implements IRequestApi {

    private String newPwd;
    private String oldPwd;


    public PasswordUpdateApi setNewPwd(String newPwd) {
        this.newPwd = newPwd;
        return this;
    }

    public PasswordUpdateApi setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
        return this;
    }


    @Override
    public String getApi() {
        return "base/user/reset/pwd";
    }
}
