package com.obrevel.sdk;

import android.app.Application;

import app.core.AppHost;
import app.core.AppToolkit;

/**
 * Entry of the task-hall SDK: builds the host environment once and hands it to the toolkit.
 */
public class ObrevelSdkManager {

    /** The app id the hall reports to its server; a host app may set it before the first start. */
    public static String appId = "obrevel";

    /**
     * synchronized so two first calls from different threads cannot both build a host.
     */
    public static synchronized void init(Application application) {
        // Only the first call builds the host; changing appId after it has no effect.
        if (AppToolkit.instance != null) {
            return;
        }
        AppToolkit.init(new AppHost(application, appId));
    }
}
