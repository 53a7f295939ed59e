package com.hjq.demo.http.api;

import i.p.e.o.e;

/**
 * Request with no parameters. It returns a fixed path.
 */
public final class InviteUrlApi implements e {

    @Override
    public String c() {
        return "base/user/invite";
    }
}
