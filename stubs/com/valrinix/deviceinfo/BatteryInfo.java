// Stand-in for the device-info SDK: the battery state, from the last ACTION_BATTERY_CHANGED broadcast
// that a registered receiver (the IBX battery receiver) handed to update().
package com.valrinix.deviceinfo;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryInfo extends BaseInfo {

    private static Intent lastBattery;

    public static synchronized void update(Intent batteryChanged) {
        lastBattery = batteryChanged;
    }

    private static synchronized Intent last() {
        return lastBattery;
    }

    /**
     * Fills the map; with no broadcast seen yet the level is -1 and the rest 0.
     */
    public void buildParams() {
        Intent battery = last();
        int level = -1;
        int plugged = 0;
        int temperature = 0;
        int voltage = 0;
        if (battery != null) {
            int raw = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
            plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        }
        map.put("batteryLevel", level);
        map.put("charging", plugged != 0 ? 1 : 0);
        map.put("plugged", plugged);
        // The broadcast gives tenths of a degree.
        map.put("batteryTemperature", temperature / 10f);
        map.put("batteryVoltage", voltage);
    }
}
