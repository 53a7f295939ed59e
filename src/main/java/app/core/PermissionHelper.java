/*
 * Obtains a device identifier for callers and runs the runtime prompts for phone-state and storage
 * permissions. requestDeviceId answers at once from an IMEI or OAID cached in AppConfig. Otherwise
 * it stores the caller in the shared callback field, may prompt for READ_PHONE_STATE with request
 * code 100, and resolveDeviceId then tries the telephony ID, an asynchronous OAID lookup and
 * finally the Android ID. The host activity must forward permission results to onPermissionsResult
 * so that codes 100 and 101 resume the waiting request. collectDeviceIds builds a separate
 * comma-separated ID list and caches it as the channel value.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 动态权限管理辅助类
 */
public final class PermissionHelper {

    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance never
     * hands out a partly built object.
     */
    public volatile static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                // Checked a second time under the lock so that two threads racing past the first
                // check create only one instance.
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Single slot for the request that is waiting on a prompt or an OAID lookup. requestDeviceId
     * and requestStoragePermission set it, deliverId and deliverPermissionResult consume and clear
     * it, and clearCallback drops it. A newer request replaces any older pending one.
     */
    public Callback2 callback;

    /**
     * Builder used only by collectDeviceIds; it is null between runs and stays set while an OAID
     * lookup is pending.
     */
    public StringBuilder deviceIds;

    /**
     * A cached IMEI is checked before a cached OAID, and either one answers synchronously without
     * storing the callback. Otherwise the callback is answered later through deliverId, possibly
     * after a permission prompt.
     */
    public void requestDeviceId(final Activity activity, Callback2 callback) {
        String imei = AppConfig.getInstance().getImei();
        if (!TextUtils.isEmpty(imei)) {
            if (callback != null) {
                callback.onDeviceId(imei);
            }
            return;
        }
        String oaid = AppConfig.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            if (callback != null) {
                callback.onDeviceId(oaid);
            }
            return;
        }
        // Stored only here because the cached paths above answer directly, while resolveDeviceId
        // and deliverId read the field.
        this.callback = callback;
        // If the manifest does not declare READ_PHONE_STATE, no prompt can be shown, so control
        // falls through to resolveDeviceId with false.
        if (hasManifestPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isPermissionGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
                    resolveDeviceId(activity, true);
                    return;
                } else {
                    // This check repeats the one just above, so the request branch runs. The
                    // callback stays pending until onPermissionsResult receives code 100.
                    try {
                        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.READ_PHONE_STATE
                            }, 100);
                            return;
                        }
                        resolveDeviceId(activity, true);
                        return;
                    } catch (Exception e) {
                        // If requesting throws, control leaves this branch and reaches
                        // resolveDeviceId(activity, false) at the end.
                        e.printStackTrace();
                    }
                }
            } else {
                // Below API 23, declared permissions are granted at install time, so declaring it
                // is enough.
                resolveDeviceId(activity, true);
                return;
            }
        }
        resolveDeviceId(activity, false);
    }

    /**
     * Does nothing when no callback is pending. Every path ends in exactly one deliverId, either
     * directly or through the OAID callback, so the pending caller is answered once.
     */
    public final void resolveDeviceId(Context context, boolean isPermission) {
        if (callback != null) {
            Callback2 oaidCallback;
            // From API 29 readDeviceId is never called; the identifier comes from the OAID lookup
            // or the Android ID.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (AppConfig.getInstance().isOidAvailable()) {
                    oaidCallback = new Callback2() {
                        @Override
                        public void onDeviceId(String deviceId) {
                            // fetchOaid passes null when the lookup fails, so null and empty both
                            // fall back to the Android ID.
                            if (TextUtils.isEmpty(deviceId)) {
                                deliverId(getAndroidId());
                            } else {
                                // The OAID is also stored in the IMEI slot, so the next
                                // requestDeviceId returns it from its first cache check. The OAID
                                // slot is written only while it is empty.
                                AppConfig.getInstance().setImei(deviceId);
                                if (TextUtils.isEmpty(AppConfig.getInstance().getOaid())) {
                                    AppConfig.getInstance().setOaid(deviceId);
                                }
                                deliverId(deviceId);
                            }
                        }
                    };
                    fetchOaid(context, oaidCallback);
                } else {
                    deliverId(getAndroidId());
                }
            } else {
                // Below API 29 a telephony ID is tried first and cached as the IMEI before any
                // OAID lookup.
                String deviceId = readDeviceId(context);
                if (!TextUtils.isEmpty(deviceId)) {
                    AppConfig.getInstance().setImei(deviceId);
                    deliverId(deviceId);
                    return;
                }
                if (AppConfig.getInstance().isOidAvailable()) {
                    oaidCallback = new Callback2() {
                        @Override
                        public void onDeviceId(String deviceId) {
                            if (TextUtils.isEmpty(deviceId)) {
                                deliverId(getAndroidId());
                            } else {
                                AppConfig.getInstance().setImei(deviceId);
                                if (TextUtils.isEmpty(AppConfig.getInstance().getOaid())) {
                                    AppConfig.getInstance().setOaid(deviceId);
                                }
                                deliverId(deviceId);
                            }
                        }
                    };
                    fetchOaid(context, oaidCallback);
                } else {
                    deliverId(getAndroidId());
                }
            }
        }
    }

    /**
     * Must be called from the activity's permission-result handler. The permissions and
     * grantResults arrays are ignored and the grant state is read again.
     */
    public void onPermissionsResult(Context context, int requestCode,
                                    String[] permissions, int[] grantResults) {
        handlePermissionResult(context, requestCode);
    }

    /**
     * Code 100 resumes the device-ID flow whether or not access was granted, since a denial still
     * yields an OAID or the Android ID. Code 101 answers a storage request. Other codes leave any
     * callback pending.
     */
    public final void handlePermissionResult(Context context, int requestCode) {
        if (100 == requestCode) {
            if (isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                resolveDeviceId(context, true);
            } else {
                resolveDeviceId(context, false);
            }
        } else if (101 == requestCode) {
            if (isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                deliverPermissionResult(true);
            } else {
                deliverPermissionResult(false);
            }
        }
    }

    /**
     * The callback is passed straight through and is not stored in the shared field, so it does
     * not replace a pending device-ID request.
     */
    public void requestCollectedIds(Context context, Callback2 callback) {
        collectDeviceIds(context, callback);
    }

    /**
     * Returns the cached channel string when one exists. Otherwise it builds one entry per SIM
     * slot, each followed by a comma, then the Android ID, then ",oaid" when an OAID is known or
     * fetched. Example: slots with IDs A and B, Android ID X and OAID O give "A,B,X,O". The result
     * is cached through setChannel, so later calls return it at once.
     */
    @SuppressLint("MissingPermission")
    public final void collectDeviceIds(final Context context, final Callback2 callback) {
        if (callback == null) return;
        String channel = AppConfig.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            callback.onDeviceId(channel);
            return;
        }
        deviceIds = new StringBuilder();
        if (hasManifestPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            if (isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Slot count for the per-slot loop; each slot contributes one entry.
                    int phoneCount = 1;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        phoneCount = telephonyManager.getPhoneCount();
                    } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        phoneCount = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
                    }
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        for (int i = 0; i < phoneCount; i++) {
                            // From API 26 getImei is tried per slot, falling back to getDeviceId
                            // when it is empty. A null result is appended by StringBuilder as the
                            // text "null".
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String imei = telephonyManager.getImei(i);
                                if (TextUtils.isEmpty(imei)) {
                                    deviceIds.append(telephonyManager.getDeviceId(i));
                                } else {
                                    deviceIds.append(imei);
                                }
                            } else {
                                deviceIds.append(telephonyManager.getDeviceId(i));
                            }
                            deviceIds.append(",");
                        }
                    } else {
                        deviceIds.append(telephonyManager.getDeviceId());
                        deviceIds.append(",");
                    }
                    deviceIds.append(getAndroidId());
                } catch (Throwable e) {
                    e.printStackTrace();
                    deviceIds.append(getAndroidId());
                }
            } else {
                deviceIds.append(getAndroidId());
            }
        } else {
            deviceIds.append(getAndroidId());
        }
        // A cached OAID completes the list synchronously; otherwise the callback fires after the
        // asynchronous lookup.
        String oaid = AppConfig.getInstance().getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            deviceIds.append(",");
            deviceIds.append(oaid);
            String ids = deviceIds.toString();
            AppConfig.getInstance().setChannel(ids);
            deviceIds = null;
            callback.onDeviceId(ids);
        } else {
            // The builder is captured locally, so the async callback appends to this run's list
            // even if a later call has replaced deviceIds. The field is cleared only if it still
            // points at this builder.
            final StringBuilder builder = deviceIds;
            Callback2 oaidCallback = new Callback2() {
                @Override
                public void onDeviceId(String deviceId) {
                    // A failed lookup passes null, and the list is then cached as the channel
                    // without any OAID entry.
                    if (!TextUtils.isEmpty(deviceId)) {
                        AppConfig.getInstance().setOaid(deviceId);
                        builder.append(",");
                        builder.append(deviceId);
                    }
                    String ids = builder.toString();
                    AppConfig.getInstance().setChannel(ids);
                    if (deviceIds == builder) deviceIds = null;
                    if (callback != null) {
                        callback.onDeviceId(ids);
                    }
                }
            };
            fetchOaid(context, oaidCallback);
        }
    }

    /**
     * Returns null without permission, on any error, or below API 26 when getDeviceId gives
     * nothing usable. Otherwise it prefers getDeviceId and falls back to getImei, which may itself
     * return null.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final String readDeviceId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            String deviceId = telephonyManager.getDeviceId();
            // A value of "0" is treated like an empty one.
            if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
                return deviceId;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String imei = telephonyManager.getImei();
                return imei;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the context held by AppConfig rather than a caller's, so AppConfig must hold one before
     * any fallback runs.
     */
    public final String getAndroidId() {
        return Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The field is read and cleared before the callback is invoked, so a callback that starts a
     * new request keeps its fresh callback. A call with nothing pending does nothing.
     */
    public final void deliverId(String id) {
        Callback2 cb = callback;
        if (cb != null) {
            callback = null;
            cb.onDeviceId(id);
        }
    }

    /**
     * Same one-time handoff as deliverId, but for the storage result.
     */
    public final void deliverPermissionResult(boolean granted) {
        Callback2 cb = callback;
        if (cb != null) {
            callback = null;
            cb.onStorageResult(granted);
        }
    }

    /**
     * Checks the permissions the app's own manifest requests, not whether they are granted.
     * Returns false for an empty name, when nothing is requested, or when the lookup throws.
     */
    public boolean hasManifestPermission(Context context, String permission) {
        boolean result = false;
        if (TextUtils.isEmpty(permission)) return false;
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null || permissions.length <= 0) return false;
            for (String per : permissions) {
                if (per.equals(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports the current grant state only; it never prompts.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If storage is undeclared, the caller gets false directly and is not stored. Otherwise it
     * answers true at once below API 23 or when already granted; else it prompts with code 101 and
     * waits for onPermissionsResult.
     */
    public void requestStoragePermission(final Activity activity, Callback2 callback) {
        if (hasManifestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.callback = callback;
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                deliverPermissionResult(true);
                return;
            }
            try {
                int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 101);
                    return;
                }
                deliverPermissionResult(true);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while requesting is reported as denied.
                deliverPermissionResult(false);
            }
        } else if (callback != null) {
            callback.onStorageResult(false);
        }
    }

    /**
     * After this, a late deliverId or deliverPermissionResult finds nothing to call.
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * A new OaidHelper is used per call. onSuccess forwards the OAID, onResult forwards null
     * whatever its code, and onStart is ignored.
     */
    public final void fetchOaid(Context context, Callback2 oaidCallback) {
        final OaidHelper helper = new OaidHelper();
        helper.start(context, new OaidHelper.OaidCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String oaid) {
                if (oaidCallback != null) {
                    oaidCallback.onDeviceId(oaid);
                }
            }

            @Override
            public void onResult(int code, String msg) {
                if (oaidCallback != null) {
                    oaidCallback.onDeviceId(null);
                }
            }
        });
    }

    /**
     * Both methods are no-ops by default, so callers override only the one their request uses.
     */
    abstract static public class Callback2 {
        public void onDeviceId(String deviceId) {
        }

        public void onStorageResult(boolean granted) {
        }
    }

}
