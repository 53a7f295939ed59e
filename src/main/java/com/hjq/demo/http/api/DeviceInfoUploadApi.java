/*
 * Builds the device-terminal upload request from nine string fields describing the device, its
 * system, the app version and a phone number. Each setter returns this, so calls can be chained in
 * any order, and any field never set stays null. getBodyType makes the library send the whole
 * object as a JSON body to the terminal path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final  class DeviceInfoUploadApi implements IRequestApi, IRequestType {

    private String adId;// oaid
    private String brand;// 手机品牌
    private String model;// 手机型号
    private String netType;// 网络类型
    private String sysVersion;// 手机android系统版本
    private String sysVersionNum;// 手机系统版本号
    private String uuid;// 设备唯一标识
    private String version;// 版本名称
    private String phone;// 手机号
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "base/user/terminal";
    }

    public DeviceInfoUploadApi setAdId(String adId){
        this.adId = adId;
        return this;
    }
    public DeviceInfoUploadApi setBrand(String brand){
        this.brand = brand;
        return this;
    }
    public DeviceInfoUploadApi setModel(String model){
        this.model = model;
        return this;
    }
    public DeviceInfoUploadApi setNetType(String netType){
        this.netType = netType;
        return this;
    }
    public DeviceInfoUploadApi setPhone(String phone){
        this.phone = phone;
        return this;
    }
    public DeviceInfoUploadApi setSysVersion(String sysVersion){
        this.sysVersion = sysVersion;
        return this;
    }
    public DeviceInfoUploadApi setSysVersionNum(String sysVersionNum){
        this.sysVersionNum = sysVersionNum;
        return this;
    }
    public DeviceInfoUploadApi setUuid(String uuid){
        this.uuid = uuid;
        return this;
    }
    public DeviceInfoUploadApi setVersion(String version){
        this.version = version;
        return this;
    }

}
