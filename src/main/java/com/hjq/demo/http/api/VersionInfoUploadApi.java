/*
 * Describes the "base/version/uuid/record" request with the same four fields as VersionApi, but
 * without a reply Bean.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class VersionInfoUploadApi implements IRequestApi {

    /**
     * Fixed at "1" with no setter; versionNum below defaults to 0 if its setter is skipped.
     */
    private  String appClass = "1";
    private String deviceId;
    private String brand;

    private int versionNum;

    public VersionInfoUploadApi setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public VersionInfoUploadApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VersionInfoUploadApi setVersionNum(int versionNum) {
        this.versionNum = versionNum;
        return this;
    }

    @Override
    public String getApi() {
        return "base/version/uuid/record";
    }
}
