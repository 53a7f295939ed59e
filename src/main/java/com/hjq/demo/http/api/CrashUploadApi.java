/*
 * Builds the crash-report request. Chained setters fill the error time, device model, exception
 * text, user id, OS version and network type. getBodyType makes the HTTP library send them as a
 * JSON body to the crash-record path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CrashUploadApi implements IRequestApi, IRequestType {
    /**
     * This is a boxed Long, so a report built without setErrorTime leaves it null rather than 0.
     */
    private Long errorTime;// 错误时间(时间戳)
    private String model;// 手机型号
    private String exception;// 错误内容
    private String recorderId;// 用户id
    /**
     * No setter exists for this field, so every report built from this class carries the device
     * type "Android".
     */
    private String type = "Android";// 设备类型(Android、IOS、QQ小程序...)
    private String version;// 系统版本
    private String netType;// 网络环境(4G、5G、3G、2G、wifi、未知)

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "base/crash/record";
    }

    public CrashUploadApi setErrorTime(Long errorTime) {
        this.errorTime = errorTime;
        return this;
    }

    public CrashUploadApi setException(String exception) {
        this.exception = exception;
        return this;
    }

    public CrashUploadApi setModel(String model) {
        this.model = model;
        return this;
    }

    public CrashUploadApi setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public CrashUploadApi setRecorderId(String recorderId) {
        this.recorderId = recorderId;
        return this;
    }

    public CrashUploadApi setVersion(String version) {
        this.version = version;
        return this;
    }
}
