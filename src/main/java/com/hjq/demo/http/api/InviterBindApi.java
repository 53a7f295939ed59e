/*
 * Sends the code from setInviteCode to the bind-invite-code path; this is its one parameter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class InviterBindApi implements IRequestApi {
    private String inviteCode;


    @Override
    public String getApi() {
        return "base/user/bindInviteCode";
    }

    public InviterBindApi setInviteCode(String inviteCode){
        this.inviteCode = inviteCode;
        return this;
    }


}
