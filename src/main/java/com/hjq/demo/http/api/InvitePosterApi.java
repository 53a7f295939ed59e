/*
 * Requests an invite poster for the type given to setType, the one parameter sent to the poster
 * path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class InvitePosterApi implements IRequestApi {
    private String type;

    @Override
    public String getApi() {
        return "base/invite/poster";
    }

    public InvitePosterApi setType(String type){
        this.type = type;
        return this;
    }
}
