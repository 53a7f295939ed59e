package com.yj.zbsdk.core.manager;

/** Session and configuration values of the SDK, set by SDKManager when the host starts it. */
public class ConfigManager {

    /**
     * One process-wide instance, created with the class.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private String token = "";
    private String appId = "";
    private String userId = "";
    private String deviceId = "";
    /**
     * Default title, kept until a non-empty title is set.
     */
    private String appTitle = "任务大厅";
    /**
     * Both flags are false until SDKManager sets them.
     */
    private boolean hasService;
    private boolean checkApp;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Null is stored as "", so the string getters never return null.
        this.token = token == null ? "" : token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        // A null or empty title keeps the current one.
        if (appTitle != null && !appTitle.isEmpty()) {
            this.appTitle = appTitle;
        }
    }

    public boolean getHasService() {
        return hasService;
    }

    public void setHasService(boolean hasService) {
        this.hasService = hasService;
    }

    public boolean getCheckApp() {
        return checkApp;
    }

    public void setCheckApp(boolean checkApp) {
        this.checkApp = checkApp;
    }
}
