// Stand-in for the device-info SDK: measures the download speed once a second from the system's
// received-bytes counter and keeps the highest value seen (bytes per second).
package com.valrinix.deviceinfo.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {

    private static final long PERIOD_MS = 1000;

    private static Timer timer;
    private static long lastBytes = -1;
    private static long lastTime;
    private static long maxSpeed;

    public NetWorkSpeedUtils(Context context) {
    }

    public static synchronized long getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * One sampler runs per process, however many times this is called.
     */
    public void startShowNetSpeed() {
        synchronized (NetWorkSpeedUtils.class) {
            if (timer != null) {
                return;
            }
            timer = new Timer("net-speed", true);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sample();
            }
        }, 0, PERIOD_MS);
    }

    private static synchronized void sample() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = System.currentTimeMillis();
        if (bytes == TrafficStats.UNSUPPORTED || bytes < 0) {
            return;
        }
        if (lastBytes >= 0 && now > lastTime && bytes >= lastBytes) {
            long speed = (bytes - lastBytes) * 1000 / (now - lastTime);
            maxSpeed = Math.max(maxSpeed, speed);
        }
        lastBytes = bytes;
        lastTime = now;
    }
}
