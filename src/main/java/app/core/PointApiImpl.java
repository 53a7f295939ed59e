/*
 * Public entry point of the SDK. initSdk validates the app credentials, stores them in the
 * AppConfig singleton and starts AppStarter with an Application. The setters hand user and device
 * identifiers to AppConfig. Every startDetails, startPoint and startDetailsById overload funnels
 * into the five-argument startDetails, which opens PointDetailsActivity. The overloads differ only
 * in the action constant and whether an app id is passed. The style configuration is kept in
 * AppConfig rather than in the Intent, so each launch replaces the previous one.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.point.PointDetailsFragment;
import com.android.point.entity.StyleConfigure;
import com.android.point.widget.PointDetailsActivity;

import java.util.Map;

import org.json.JSONObject;

import app.core.interfaces.PointApi;
import app.core.interfaces.PointListener;

public final class PointApiImpl implements PointApi {
    @Override
    public void initSdk(String appId, String appKey) {
        // Relies on a context AppConfig already holds. If it has none, the null check in the
        // four-argument overload throws.
        initSdk(AppConfig.getInstance().getContext(), appId, appKey);
    }

    @Override
    public void initSdk(final Context context, String appId, String appKey) {
        initSdk(context, appId, appKey, false);
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, boolean debug) {
        AppConfig.getInstance().getKey();
        // the app key is kept out of the log
        String msg = String.format(AppConfig.getInstance().getKey().getLog_init(), appId, "***", debug);
        // Logged before setReady below, so whether it appears depends on the ready state left by
        // any earlier call.
        Logger.logDebug(msg);
        // A missing context, app id or app key throws IllegalArgumentException to the caller.
        // Failures inside the try below are only printed.
        if (null == context) {
            throw new IllegalArgumentException(AppConfig.getInstance().getKey().getError_content());
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(AppConfig.getInstance().getKey().getError_id());
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException(AppConfig.getInstance().getKey().getError_key());
        }
        try {
            AppConfig.getInstance().setContext(context);
            PrefsStore.getInstance().init(context);
            // The id, secret and ready flag are set after clear, so clear cannot undo them.
            AppConfig.getInstance().clear();
            AppConfig.getInstance().setAppId(appId);
            AppConfig.getInstance().setAppSecret(appKey);
            AppConfig.getInstance().setReady(debug);
            Application app = null;
            if (context instanceof Application) {
                app = (Application) context;
            } else {
                // A non-Application context is replaced by the Application held in AppConfig
                // before starting.
                app = AppConfig.getInstance().getApplication();
            }
            AppStarter.start(app);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getVersion() {
        return AppConfig.getInstance().getVersion();
    }

    @Override
    public void setUserId(String userId) {
        AppConfig.getInstance().setUid(userId);
    }

    @Override
    public void setImei(String imei) {
        AppConfig.getInstance().setImei(imei);
    }

    @Override
    public void setOaid(String oaid) {
        AppConfig.getInstance().setOaid(oaid);
    }

    @Override
    public void addListener(PointListener listener) {
        // Stored as the AppConfig strategy, which is separate from the PointConstants list that
        // BasePointView.addListener uses.
        AppConfig.getInstance().setStrategy(listener);
    }

    @Override
    public void checkPermissions(Context c) {
        AppConfig.getInstance().checkPermissions(c);
    }

    @Override
    public void startDetails(Context context) {
        startDetails(context, null);
    }

    @Override
    public void startPoint(Context context) {
        startPoint(context, null);
    }

    @Override
    public void startDetails(Context context, StyleConfigure configure) {
        startDetails(context, configure, null);
    }

    @Override
    public void startPoint(Context context, StyleConfigure configure) {
        startPoint(context, configure, null);
    }

    @Override
    public void startDetails(Context context, StyleConfigure configure, Map<String, String> params) {
        // The app id stays null for the details and point screens. Only startDetailsById passes
        // one.
        startDetails(context, PointConstants.ACTION_DETAILS, null, configure, params);
    }

    @Override
    public void startPoint(Context context, StyleConfigure configure, Map<String, String> params) {
        startDetails(context, PointConstants.ACTION_POINT, null, configure, params);
    }

    public final void startDetails(Context context, int action, String appId, StyleConfigure configure, Map<String, String> params) {
        String msg = String.format(AppConfig.getInstance().getKey().getLog_jump(), action, appId, null != configure ? configure.toString() : null, null != params ? params.toString() : null);
        Logger.logDebug(msg);
        Intent intent = new Intent(context, PointDetailsActivity.class);
        intent.putExtra(AppConfig.getInstance().getKey().getKey_aid(), appId);
        intent.putExtra(AppConfig.getInstance().getKey().getKey_action(), action);
        // A null or empty map adds no extra. Otherwise the map goes as a JSON string, so {a=1}
        // becomes {"a":"1"}, and a serialisation failure just leaves the extra out.
        if (null != params && params.size() > 0) {
            try {
                JSONObject json = new JSONObject(params);
                intent.putExtra(AppConfig.getInstance().getKey().getKey_params(), json.toString());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        // Written even when null, which clears a configuration left by an earlier launch.
        AppConfig.getInstance().setStyleConfigure(configure);
        // Needed because the context may be an Application or another non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startDetailsById(Context context, String appId) {
        startDetailsById(context, appId, null);
    }

    @Override
    public void startDetailsById(Context context, String appId, StyleConfigure configure) {
        startDetailsById(context, appId, configure, null);
    }

    @Override
    public void startDetailsById(Context context, String appId, StyleConfigure configure, Map<String, String> params) {
        startDetails(context, PointConstants.ACTION_DETAILS_BY_ID, appId, configure, params);
    }

    @Override
    public PointDetailsFragment getFragment() {
        return new PointDetailsFragment();
    }

    @Override
    public PointDetailsFragment getFragment(boolean fullscreen) {
        return new PointDetailsFragment(fullscreen);
    }
}
