package com.hjq.demo.http.api;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * Request for "base/user/update", sent as a JSON body through p_2.
 */
public final class UserDataUpdateApi implements e, p_2 {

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

    /**
     * The JSON body type here matches TaskListApi and WeChatBindApi.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "base/user/update";
    }
}
