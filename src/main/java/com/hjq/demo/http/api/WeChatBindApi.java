/*
 * Gathers six account values into one request, each stored by a setter that returns the same
 * instance, so the calls chain in any order.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Request for "base/user/wx/bind", sent as a JSON body through IRequestType.
 */
public final class WeChatBindApi implements IRequestApi, IRequestType {

    private String accessToken;
    private String headerUrl;
    private String nickName;
    private String openId;
    /**
     * sex is a boxed Integer and, like the other fields, stays null until its setter is called;
     * nothing here checks any of them or gives them defaults.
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
     * Returns JSON whichever fields have been set.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public WeChatBindApi setUnionId(String unionId) {
        this.unionId = unionId;
        return this;
    }

    @Override
    public String getApi() {
        return "base/user/wx/bind";
    }
}
