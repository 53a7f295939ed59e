package com.hjq.demo.http.api;

import i.p.e.o.e;
import i.p.e.o.p_2;
import i.p.e.r.a_2;

/**
 * Feedback request. The body type is fixed to JSON.
 */
public final  class FeedBackAddApi implements e, p_2 {
    private String content;// 反馈详情
    /**
     * Per the field comment, several image URLs go joined in this one string.
     */
    private String imgUrl;// 反馈图片, 分割
    private String creatorId;// 创建者id
    private String type;// 反馈分类

    @Override
    public a_2 getBodyType() {
        return a_2.JSON;
    }

    @Override
    public String c() {
        return "base/feedback/record";
    }

    public FeedBackAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public FeedBackAddApi setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public FeedBackAddApi setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public FeedBackAddApi setType(String type) {
        this.type = type;
        return this;
    }
}
