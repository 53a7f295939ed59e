package app.download2;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

/**
 * What the try-play monitor saw last: the app in the foreground and the stretch being recorded.
 */
public class MonitorRecorder {
    public String foregroundPackage;
    public AppMonitorRecodeBean current;
    /**
     * These are plain fields with no synchronization, so another thread may see stale values.
     */
    public boolean hintShown;
}
