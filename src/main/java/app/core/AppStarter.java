package app.core;

import android.app.Application;

/**
 * Process start hook of the point SDK: remembers the application as the SDK's context.
 */
public final class AppStarter {
    private AppStarter() {
    }

    public static void start(Application application) {
        if (application != null && AppConfig.getInstance().context == null) {
            AppConfig.getInstance().setContext(application);
        }
    }
}
