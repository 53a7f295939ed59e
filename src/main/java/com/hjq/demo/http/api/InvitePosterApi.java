package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Poster request. type stays null unless it is set.
 */
public final class InvitePosterApi implements e {
    private String type;

    @Override
    public String c() {
        return "base/invite/poster";
    }

    public InvitePosterApi setType(String type){
        this.type = type;
        return this;
    }
}
