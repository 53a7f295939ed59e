package com.hjq.demo.http.api;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * Request for "base/user/wx/bind", sent as a JSON body through p_2.
 */
public final class WeChatBindApi implements e, p_2 {

    private String accessToken;
    private String headerUrl;
    private String nickName;
    private String openId;
    /**
     * sex is boxed, so it is null when not set.
     */
    private Integer sex;
    private String unionId;

    public WeChatBindApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public WeChatBindApi setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
        return this;
    }

    public WeChatBindApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public WeChatBindApi setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public WeChatBindApi setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    /**
     * The JSON body type must stay in step with whatever the server expects for this path.
     */
    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    public WeChatBindApi setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    @Override
    public String c() {
        return "base/user/wx/bind";
    }
}
