/*
 * Submits feedback. Chained setters fill the content, image URLs, creator id and category, which
 * are sent as a JSON body to the feedback-record path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final  class FeedBackAddApi implements IRequestApi, IRequestType {
    private String content;// 反馈详情
    /**
     * Several images are packed into this one string rather than a list, separated as the note
     * says.
     */
    private String imgUrl;// 反馈图片, 分割
    private String creatorId;// 创建者id
    private String type;// 反馈分类

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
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
