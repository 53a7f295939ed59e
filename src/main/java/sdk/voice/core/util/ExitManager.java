package sdk.voice.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's open pages; exit() closes them all.
 */
public class ExitManager {
    private final List<Activity> activities = new ArrayList<>();

    public static final class Holder {
        public static final ExitManager INSTANCE = new ExitManager();

        private Holder() {
        }
    }

    public synchronized void add(Activity activity) {
        // Kept free of duplicates, so a single remove drops the activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void exit() {
        // Iterates over a copy, so the list can change while pages are finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Pages removed later in onDestroy are simply absent by then.
        activities.clear();
    }
}
