package com.telsaria.jtrw.impl;

/**
 * What the host allows the task SDK to read about the device. Everything is allowed unless the
 * host switches it off.
 */
public class MzqPrivacyConfig {
    public boolean canReadImei = true;
    public boolean canReadAndroidId = true;
    public boolean canReadInstalledApps = true;
    /**
     * Unlike the others, this is off by default and has no getter or setter; assign the field
     * directly.
     */
    public boolean canReadLocation = false;

    public boolean isCanReadImei() {
        return canReadImei;
    }

    /**
     * The setters return this so a config can be built in one chain and passed to
     * setPrivacyConfig.
     */
    public MzqPrivacyConfig setCanReadImei(boolean canReadImei) {
        this.canReadImei = canReadImei;
        return this;
    }

    public boolean isCanReadAndroidId() {
        return canReadAndroidId;
    }

    public MzqPrivacyConfig setCanReadAndroidId(boolean canReadAndroidId) {
        this.canReadAndroidId = canReadAndroidId;
        return this;
    }

    public boolean isCanReadInstalledApps() {
        return canReadInstalledApps;
    }

    public MzqPrivacyConfig setCanReadInstalledApps(boolean canReadInstalledApps) {
        this.canReadInstalledApps = canReadInstalledApps;
        return this;
    }
}
