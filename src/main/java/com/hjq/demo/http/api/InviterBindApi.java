package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Binding request. It carries only the code passed to setInviteCode.
 */
public final class InviterBindApi implements e {
    private String inviteCode;


    @Override
    public String c() {
        return "base/user/bindInviteCode";
    }

    /**
     * The code is stored as given, with no trimming or validation.
     */
    public InviterBindApi setInviteCode(String inviteCode){
        this.inviteCode = inviteCode;
        return this;
    }


}
