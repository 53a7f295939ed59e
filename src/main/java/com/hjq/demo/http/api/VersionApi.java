/*
 * Builds the "base/version/info" request from a device id, a brand and a version number, and holds
 * in Bean the version record of the reply. The three setters store their argument and return the
 * same instance for chaining, while Bean's getters and setters only pass values through.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

public final class VersionApi implements IRequestApi {

    /**
     * Starts as "1" and has no setter, so every instance carries that value.
     */
    private  String appClass = "1";
    private String deviceId;
    private String brand;

    /**
     * A primitive int, so it is 0 if setVersionNum is never called.
     */
    private int versionNum;

    public VersionApi setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public VersionApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public VersionApi setVersionNum(int versionNum) {
        this.versionNum = versionNum;
        return this;
    }

    @Override
    public String getApi() {
        return "base/version/info";
    }

    /**
     * All numeric fields here are primitive, so a key missing from the reply reads as 0 rather
     * than null.
     */
    public final static class Bean{
        private String description;
        private int id;
        private int isNeed;
        private int isNotice;
        private String url;
        private String version;
        /**
         * Held as an int, so unlike the version string it can be compared numerically with the
         * versionNum passed in the request.
         */
        private int versionNum;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getIsNeed() {
            return isNeed;
        }

        public int getIsNotice() {
            return isNotice;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public int getVersionNum() {
            return versionNum;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsNeed(int isNeed) {
            this.isNeed = isNeed;
        }

        public void setIsNotice(int isNotice) {
            this.isNotice = isNotice;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionNum(int versionNum) {
            this.versionNum = versionNum;
        }
    }
}
