// Stand-in for the IBX offer-wall SDK's battery receiver: hands each ACTION_BATTERY_CHANGED
// broadcast to the device-info BatteryInfo, which reports it in the offer-wall requests.
package com.aiyingli.ibxmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrinix.deviceinfo.BatteryInfo;

public class IBXBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryInfo.update(intent);
        }
    }
}
