package app.core.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.point.entity.StyleConfigure;

import java.util.Map;

/**
 * The point SDK's entry for a host app: set-up, user ids, and opening the wall (as a screen or a
 * fragment).
 */
public interface PointApi {

    /**
     * Three set-up forms: with or without a Context, and with a debug switch.
     */
    void initSdk(String appId, String appKey);

    void initSdk(Context context, String appId, String appKey);

    void initSdk(Context context, String appId, String appKey, boolean debug);

    String getVersion();

    void setUserId(String userId);

    void setImei(String imei);

    void setOaid(String oaid);

    void addListener(PointListener listener);

    void checkPermissions(Context context);

    /**
     * startPoint, startDetails and startDetailsById match ACTION_POINT, ACTION_DETAILS and
     * ACTION_DETAILS_BY_ID; each has forms with an optional style and extra parameters.
     */
    void startDetails(Context context);

    void startPoint(Context context);

    void startDetails(Context context, StyleConfigure configure);

    void startPoint(Context context, StyleConfigure configure);

    void startDetails(Context context, StyleConfigure configure, Map<String, String> params);

    void startPoint(Context context, StyleConfigure configure, Map<String, String> params);

    /**
     * Here appId names the app whose detail opens.
     */
    void startDetailsById(Context context, String appId);

    void startDetailsById(Context context, String appId, StyleConfigure configure);

    void startDetailsById(Context context, String appId, StyleConfigure configure, Map<String, String> params);

    /**
     * The wall as a fragment the host embeds instead of a screen.
     */
    Fragment getFragment();

    Fragment getFragment(boolean fullscreen);
}
