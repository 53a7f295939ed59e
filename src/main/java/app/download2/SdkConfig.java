package app.download2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telsaria.jtrw.impl.MzqPrivacyConfig;
import com.telsaria.jtrw.user.UserInfo;

import org.json.JSONObject;

import java.io.File;
import java.net.InetAddress;
import java.util.UUID;

/**
 * Task SDK settings and read-only device facts for the H5 page ("" or 0 when unknown).
 */
public final class SdkConfig {
    /** Cached answer of the Alipay SDK probe. */
    public static String aliPayStatus;
    /**
     * This gates the IMEI and Android ID reads; a null config allows both.
     */
    public static MzqPrivacyConfig privacyConfig = new MzqPrivacyConfig();

    private SdkConfig() {
    }

    /** The SDK user's token info as stored after registration ({id, token}). */
    public static String getTokenInfo(Context context) {
        // "{}" is returned when nothing is stored, so callers can always parse the result as JSON.
        return LocalStorage.getString(context, UserInfo.KEY_TASK_INFO, "{}");
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is copied as an empty string.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            // The toast appears only when a clipboard service exists.
            CommonUtils2.showToast(context, "复制成功");
        }
    }

    /** IMEIs are not readable by apps on API 29+ (and need READ_PHONE_STATE below that). */
    @SuppressWarnings("MissingPermission")
    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    private static String getImei(Context context, int slot) {
        if (privacyConfig != null && !privacyConfig.canReadImei) {
            return "";
        }
        // From API 29 this returns "" before the telephony service is touched.
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26, so older versions use getDeviceId(slot).
            String id = Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : tm.getDeviceId(slot);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        if (privacyConfig != null && !privacyConfig.canReadAndroidId) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isDevelopModeEnabled(Context context) {
        // A missing key reads as 0, meaning not enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static String getSimOperatorName(Context context, TelephonyManager manager) {
        if (manager == null) {
            return "";
        }
        String name = manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static boolean isRooted() {
        // A su binary or a Superuser app at any of these fixed paths counts as rooted.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // A build signed with test-keys also counts as rooted.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** Widevine device id (hex), "" when there is no DRM. */
    public static String getDrmId() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                // b & 255 stops sign extension, so byte -1 prints "ff" and not "ffffffff".
                sb.append(String.format("%02x", b & 255));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        } finally {
            // The DRM object is released on every path, and an error while closing is ignored.
            if (drm != null) {
                try {
                    drm.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** false on an emulator. */
    public static boolean isRealDevice() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        // Any single emulator marker is enough to report that this is not a real device.
        return !(fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu"));
    }

    /** 1 when a VPN carries the active network. */
    public static int getVpnState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork needs API 23; any failure here counts as no VPN.
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1 when an HTTP proxy is set. */
    public static int getProxyState(Context context) {
        // Only the JVM proxy property is read.
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? 0 : 1;
    }

    private static Intent battery(Context context) {
        // A null receiver reads the sticky battery broadcast without registering anything.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryStatus(Context context) {
        Intent intent = battery(context);
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 45 with scale 50 gives 90; a scale of 0 or less returns the raw
        // level.
        return scale > 0 ? level * 100 / scale : level;
    }

    public static String getBatteryTechnology(Context context) {
        Intent intent = battery(context);
        String tech = intent == null ? null : intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        return tech == null ? "" : tech;
    }

    public static int getBatteryVoltage(Context context) {
        Intent intent = battery(context);
        // The value is in millivolts, as the broadcast reports it.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }

    public static int getBatteryTemperature(Context context) {
        Intent intent = battery(context);
        // The value is in tenths of a degree Celsius, as the broadcast reports it.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    private static LinkProperties link(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            return network == null ? null : cm.getLinkProperties(network);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDnsServerAddress(Context context) {
        LinkProperties lp = link(context);
        if (lp == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (InetAddress address : lp.getDnsServers()) {
            // Addresses are joined by commas with no spaces; "" is returned when there are none.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(address.getHostAddress());
        }
        return sb.toString();
    }

    public static String getNetLinkAddress(Context context) {
        LinkProperties lp = link(context);
        if (lp == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (LinkAddress address : lp.getLinkAddresses()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // The text of a LinkAddress includes the prefix length after a slash.
            sb.append(address.toString());
        }
        return sb.toString();
    }

    public static String getNetInterfaceName(Context context) {
        LinkProperties lp = link(context);
        String name = lp == null ? null : lp.getInterfaceName();
        return name == null ? "" : name;
    }

    /** Device facts for the page. */
    public static String getDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        // If one put fails, the later fields stay unset, but the partial object is still returned.
        try {
            object.put("oaId", UserInfo.getInstance().getOaId(context));
            object.put("androidId", getAndroidId(context));
            object.put("imei1", getImei1(context));
            object.put("imei2", getImei2(context));
            // sysApiVersion is sent as a string, unlike width and height.
            object.put("sysApiVersion", Build.VERSION.SDK_INT + "");
            object.put("deviceBrand", Build.BRAND);
            object.put("deviceModel", Build.MODEL);
            object.put("netType", CommonUtils2.getNetworkType(context));
            object.put("developModeFlag", isDevelopModeEnabled(context));
            object.put("rootFlag", isRooted());
            object.put("simulatorFlag", !isRealDevice());
            object.put("vpn", getVpnState(context));
            object.put("proxy", getProxyState(context));
            int[] size = CommonUtils2.getScreenSize(context);
            object.put("width", size[0]);
            object.put("height", size[1]);
            object.put("mzqId", CommonUtils2.getMzqId(context));
            object.put("appPackageName", context.getPackageName());
            object.put("versionCode", CommonUtils2.getSdkVersionCode(context));
            object.put("hostVersionCode", StatusBarUtil.getHostVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String getSimpleDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("oaId", UserInfo.getInstance().getOaId(context));
            object.put("androidId", getAndroidId(context));
            object.put("deviceBrand", Build.BRAND);
            object.put("deviceModel", Build.MODEL);
            object.put("sysApiVersion", Build.VERSION.SDK_INT + "");
            object.put("mzqId", CommonUtils2.getMzqId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
