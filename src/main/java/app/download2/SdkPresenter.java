package app.download2;

import android.content.Context;

import com.telsaria.jtrw.user.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Registers the host's user with the task server once per process (GET /user/api/sdk/register
 * with appId, appSecret, thirdUserId, oaId, mzqId headers; data {userId, token}), then lets the
 * waiting action run through InitCallback.onInitSuccess(extra).
 */
public class SdkPresenter implements Presenter {
    /**
     * These are volatile so that a registration finished on a pool thread is seen by callers on
     * other threads.
     */
    public static volatile boolean registered;
    public static volatile boolean initialized;

    public InitCallback callback;

    public SdkPresenter(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init(Context context, final String extra, int type) {
        if (context == null) {
            return;
        }
        // The application context is used because the request outlives the caller.
        final Context appContext = context.getApplicationContext();
        // When already registered, the success answer comes at once on the caller's thread and no
        // request is sent.
        if (registered && initialized) {
            if (callback != null) {
                callback.onInitSuccess(extra);
            }
            return;
        }
        HashMap<String, Object> headers = new HashMap<>();
        UserInfo user = UserInfo.getInstance();
        headers.put("appId", user.getAppId(appContext));
        headers.put("appSecret", user.getAppSecret(appContext));
        headers.put("thirdUserId", user.getThirdUserId(appContext));
        headers.put("oaId", user.getOaId(appContext));
        headers.put("mzqId", CommonUtils2.getMzqId(appContext));
        headers.put("type", type);
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onResponse(int code, String body, String msg) {
                // A server code other than success becomes an init error with the server's msg.
                InitCallback cb = callback;
                if (cb != null) {
                    cb.onInitError(code, extra, msg);
                }
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    // Data that cannot be parsed throws here and goes to onInitFail.
                    JSONObject object = new JSONObject(data);
                    // optString gives "" for a missing field, so an empty userId or token can be
                    // stored.
                    UserInfo.getInstance().setUserId(appContext, object.optString("userId"));
                    UserInfo.getInstance().setToken(appContext, object.optString("token"));
                    // The flags are set only after parsing succeeds, so after a failure the next
                    // init tries again.
                    registered = true;
                    initialized = true;
                } catch (Exception e) {
                    InitCallback cb = callback;
                    if (cb != null) {
                        cb.onInitFail(e, extra);
                    }
                    // The return keeps a failure from also reporting success.
                    return;
                }
                InitCallback cb = callback;
                if (cb != null) {
                    cb.onInitSuccess(extra);
                }
            }

            @Override
            public void onFailure(int httpCode, String code, String msg, Exception exception) {
                InitCallback cb = callback;
                if (cb != null) {
                    cb.onInitFail(exception, extra);
                }
            }
        };
        // Two inits made before the first answer each send their own request.
        ThreadPools.executor.execute(new HttpRequestTask(UrlBuilder.buildUrl("/user/api/sdk/register"),
                appContext, headers, requestCallback));
    }
}
