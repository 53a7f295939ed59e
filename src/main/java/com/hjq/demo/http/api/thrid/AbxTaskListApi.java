/*
 * Builds a request for the HTTP library's IRequestApi contract with the same address and fields as
 * AbxTaskApi: an app key, a device type and device info, a target package name, and a page number
 * and size. Values are filled through chained setters, and Bean holds a reply as code, data and
 * message strings.
 */
package com.hjq.demo.http.api.thrid;

import com.hjq.http.config.IRequestApi;

public final class AbxTaskListApi implements IRequestApi {

    private String app_key;
    //设备类型
    private String device;
    //设备信息
    private String device_info;
    //应用包名
    private String target_id;
    private Integer pageNum;
    private Integer pageSize;


    /**
     * The address is a fixed absolute constant that no field affects, so changing it changes every
     * request built from this class.
     */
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

    public AbxTaskListApi setAppKey(String app_key) {
        this.app_key = app_key;
        return this;
    }

    public AbxTaskListApi setDevice(String device) {
        this.device = device;
        return this;
    }

    public AbxTaskListApi setDeviceInfo(String device_info) {
        this.device_info = device_info;
        return this;
    }

    /**
     * pageNum and pageSize are boxed Integers, so they stay null until they are set.
     */
    public AbxTaskListApi setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public AbxTaskListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AbxTaskListApi setTargetId(String target_id) {
        this.target_id = target_id;
        return this;
    }


    public static final class Bean {
        private String code;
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
