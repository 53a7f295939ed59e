// Stand-in for the device-info SDK: the network the phone is on (type, operator). Callers add the
// measured "downloadSpeed" themselves.
package com.valrinix.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetInfo extends BaseInfo {

    @SuppressWarnings("deprecation")
    public NetInfo(Context context) {
        String type = "none";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {
                if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "wifi";
                } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "mobile";
                } else {
                    type = "other";
                }
            }
        } catch (SecurityException e) {
            type = "unknown";
        }
        map.put("netType", type);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        map.put("operator", operator == null ? "" : operator);
    }
}
