/*
 * Describes a JSON request whose endpoint path is built from the platform type, with an id and a
 * position code as body fields. Each setter returns this, so a call site can chain them before
 * handing the object to the http library.
 */
package com.hjq.demo.http.api.tbk;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TBKIndexSecondApi
        implements IRequestApi, IRequestType {

    private String id;

    /** 第三方平台类型 */
    private String platType;

    /** 广告位code */
    private String positionCode;

    public TBKIndexSecondApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The platType field is spliced into the path, so setPlatType must run before the path is
        // read. For example, platType "p" gives "taoke/p/index/config"; if it is never set, Java
        // concatenation puts the text null in that segment.
        return "taoke/" + platType + "/index/config";
    }

    public TBKIndexSecondApi setPlatType(String platType) {
        this.platType = platType;
        return this;
    }

    public TBKIndexSecondApi setPositionCode(String positionCode) {
        this.positionCode = positionCode;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
