package i.p.app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's stack of open screens (oldest first), kept from the activity lifecycle once {@link #init} has run:
 * finish screens by class, or all of them.
 */
public final class AppContext implements Application.ActivityLifecycleCallbacks {

    private static final AppContext INSTANCE = new AppContext();

    /**
     * Oldest first, top last; screens are held until they are destroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    private AppContext() {}

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Calling again with the same application must not register the callbacks twice.
        if (mApplication == application) {
            return;
        }
        // a new application object (a new process, or a test's): follow its screens only
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        // Screens of the previous application are dropped.
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Nullable
    public Application getApplication() {
        return mApplication;
    }

    /** The screen on top, or null. */
    @Nullable
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<? extends Activity> clazz) {
        // The loop runs over a copy so lifecycle callbacks that change the list cannot break it.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Only the exact class matches, not subclasses; screens already closing are skipped.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every open screen. */
    public void finishAllActivities() {
        // An empty keep list finishes every screen.
        finishAllActivities(new Class[0]);
    }

    /** Finishes every open screen except those of the given classes. */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Keep-classes also match exactly; a subclass of a kept class is finished.
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Removing first keeps each screen in the list once and moves it to the top.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // the resumed screen is the top one
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // A destroyed screen leaves the list so it is not held or finished again.
        mActivities.remove(activity);
    }
}
