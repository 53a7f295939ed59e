package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The task-hall toolkit's host environment: the application context, the ids the requests carry,
 * a main-thread handler and one background executor. One instance is built by
 * ObrevelSdkManager.init and held in every static field of AppToolkit.
 */
public class AppHost {

    public Context context;
    public String appId;
    public String oaid;
    /** 0 shows every task kind, 1 hides answer tasks, 2 hides CPL tasks. */
    public int type;
    /**
     * The handler is bound to the main looper, so work posted to it runs on the UI thread,
     * whatever thread built the host.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There is a single background thread, so submitted tasks run one at a time, in submission
     * order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public AppHost(Context context, String appId) {
        // The host keeps the application context where one exists, so it does not hold a screen
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The oaid set by the home screen, or the one saved from an earlier session. */
    public String getOaid() {
        // The value is read from preferences only while nothing is cached. An empty result means
        // none was saved, and it is cached like any other value.
        if (oaid == null) {
            oaid = PreferenceManager.getDefaultSharedPreferences(context).getString("obrevel_sdk_oaid", "");
        }
        return oaid;
    }

    public int getType() {
        return type;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor executor() {
        return executor;
    }

    public Handler getMainHandler() {
        return handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public Handler handler() {
        return handler;
    }
}
