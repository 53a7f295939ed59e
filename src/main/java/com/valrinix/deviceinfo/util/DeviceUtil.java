/*
 * Static helpers that report device facts: a JSON string of Build properties, and 1 or 0 flags for
 * an attached debugger, the app's debuggable flag, ADB being enabled and the battery being plugged
 * in. Each helper catches its own exceptions and returns a default instead of throwing.
 */
package com.valrinix.deviceinfo.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import java.util.Arrays;

import org.json.JSONObject;

public class DeviceUtil {
    public static String obtainNewSystemInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            Object[] values = {
                    Build.BRAND, Build.MODEL, Build.MANUFACTURER, Build.PRODUCT,
                    Build.DEVICE, Build.BOOTLOADER, Build.SERIAL, Build.BOARD,
                    Build.DISPLAY, Build.FINGERPRINT, Build.HARDWARE, Build.HOST,
                    Build.TAGS, Build.TYPE, Build.USER, Build.VERSION.SDK_INT,
                    Build.SUPPORTED_64_BIT_ABIS
            };
            // values and KEY_NAMES are paired by index, so a new property needs its key at the
            // same position; a length mismatch throws, the outer catch logs it, and the method
            // returns "{}".
            if (values.length != KEY_NAMES.length) {
                throw new RuntimeException("键值长度不一致");
            }
            for (int i = 0; i < values.length; i++) {
                try {
                    // An array entry such as the ABI list is stored as its Arrays.toString text,
                    // for example "[arm64-v8a]", while SDK_INT goes in as a boxed Integer.
                    if (values[i] instanceof Object[]) {
                        jsonObject.put(KEY_NAMES[i], Arrays.toString((Object[]) values[i]));
                    } else {
                        jsonObject.put(KEY_NAMES[i], values[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Because it is static final, it is initialized when the class loads, before
     * obtainNewSystemInfo can run, even though it is declared after that method.
     */
    private static final String[] KEY_NAMES = {
            "brand", "model", "manufacturer", "product",
            "device", "bootloader", "serial", "board",
            "display", "fingerprint", "hardware", "host",
            "tags", "type", "user", "sdk_int", "supported_64_bit_abis"
    };

    public static int isDebugging() {
        try {
            return Debug.isDebuggerConnected() ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int openDev(Context context) {
        try {
            int isOpenDev = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
            return isOpenDev > 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int isCharging(Context context) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver only reads the current sticky battery intent and registers no
            // listener.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Any value other than 0 yields 1, including the -1 default when the extra is missing;
            // a null intent throws, and the catch returns 0.
            return plugged != 0 ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
