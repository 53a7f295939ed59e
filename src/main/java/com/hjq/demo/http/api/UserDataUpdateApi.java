/*
 * Carries an avatar and a nickname for the user update; both setters return the same instance, so
 * the calls chain.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for "base/user/update", sent as a JSON body through IRequestType.
 */
public final class UserDataUpdateApi implements IRequestApi, IRequestType {

    /**
     * Both fields stay null until set, and nothing here fills in a default.
     */
    private String avatar;
    private String nickName;


    public UserDataUpdateApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserDataUpdateApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "base/user/update";
    }
}
