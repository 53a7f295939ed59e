package app.core;

import android.app.Application;

/**
 * Start-up of the point SDK inside the host application: keeps the application context and opens
 * the SDK's preferences.
 */
public class AppStarter {

    public static void start(Application application) {
        // A null application leaves the SDK unstarted, without an error.
        if (application == null) {
            return;
        }
        AppConfig.getInstance().setContext(application.getApplicationContext());
        PrefsStore.getInstance().init(application.getApplicationContext());
    }
}
