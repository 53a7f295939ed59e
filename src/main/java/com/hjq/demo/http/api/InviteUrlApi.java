/*
 * Requests the invite link and sends no parameters.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class InviteUrlApi implements IRequestApi {

    @Override
    public String getApi() {
        return "base/user/invite";
    }
}
