/*
 * Describes one request for the HTTP library's IRequestApi contract. getApi supplies a fixed
 * absolute address, and the private fields carry the values a caller fills in through chained
 * setters. Bean is a plain holder for a reply made of a code, a data string and a message.
 */
package com.hjq.demo.http.api.thrid;

import com.hjq.http.config.IRequestApi;

public final class AbxTaskApi implements IRequestApi {

    private String app_key;
    //设备类型
    private String device;
    //设备信息
    private String device_info;
    //应用包名
    private String target_id;
    private Integer pageNum;
    private Integer pageSize;


    @Override
    public String getApi() {
        return "https://api.aibianxian.net/igame/api/v1.0/cplApi/access";
    }

    public String getAppKey() {
        return app_key;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceInfo() {
        return device_info;
    }

    public String getTargetId() {
        return target_id;
    }

    /**
     * Each setter stores its argument as given, with no null or empty check, and returns this so
     * calls can be chained before the request is sent.
     */
    public AbxTaskApi setAppKey(String app_key) {
        this.app_key = app_key;
        return this;
    }

    public AbxTaskApi setDevice(String device) {
        this.device = device;
        return this;
    }

    public AbxTaskApi setDeviceInfo(String device_info) {
        this.device_info = device_info;
        return this;
    }

    public AbxTaskApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AbxTaskApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AbxTaskApi setTargetId(String target_id) {
        this.target_id = target_id;
        return this;
    }


    public static final class Bean {
        private String code;
        /**
         * data is a plain String rather than a typed object, so any structure inside it is left
         * for the caller to read.
         */
        private String data;
        private String message;

        public String getCode() {
            return this.code;
        }

        public String getData() {
            return this.data;
        }

        public String getMessage() {
            return this.message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
