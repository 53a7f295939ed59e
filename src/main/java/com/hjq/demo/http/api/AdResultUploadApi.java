/*
 * Uploads an ad result record to base/ad/feedback, sending its six fields as a JSON body because
 * getBodyType returns JSON. Each setter returns this for chaining.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestType;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.model.BodyType;

public final class AdResultUploadApi implements IRequestApi, IRequestType {
    private String adCode;
    private String position;
    private String adId;
    private String errorMsg;
    /**
     * errorCode and type are boxed, so any field never set stays null. setType takes an int and
     * boxes it.
     */
    private Integer errorCode;
    private Integer type;

    public AdResultUploadApi setType(int type) {
        this.type = type;
        return this;
    }

    public AdResultUploadApi setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public AdResultUploadApi setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdResultUploadApi setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AdResultUploadApi setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AdResultUploadApi setPosition(String position) {
        this.position = position;
        return this;
    }

    @Override
    public String getApi() {
        return "base/ad/feedback";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
