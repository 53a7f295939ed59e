package lib.sdk.app;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The article SDK's configuration as the host app sets it: app id and key, the user and token,
 * and the WeChat API handle for sharing.
 */
public final class SdkConfig {

    /**
     * One process-wide instance, created eagerly. Each getter returns null until its setter has
     * run.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    private String appId;
    private String appKey;
    private String userId;
    private String token;
    private IWXAPI wxApi;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Sets only the app id and key. The user and token come later through their setters.
     */
    public SdkConfig init(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    /** Creates and registers the WeChat API handle for the host's WeChat app id. */
    public SdkConfig setWxAppId(Context context, String wxAppId) {
        // The application context, so the handle does not keep the calling activity alive.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        api.registerApp(wxAppId);
        // Each call replaces the previous handle.
        this.wxApi = api;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public SdkConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public SdkConfig setToken(String token) {
        this.token = token;
        return this;
    }

    /** The WeChat API handle, or null before {@link #setWxAppId}. */
    public IWXAPI getWxApi() {
        return wxApi;
    }
}
