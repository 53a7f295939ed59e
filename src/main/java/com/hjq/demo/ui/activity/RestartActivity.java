package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Restarts the app from its launcher screen in a fresh task; opened after a crash.
 */
public final class RestartActivity extends Activity {

    /**
     * Starts the launcher screen in a new, cleared task and closes the caller.
     */
    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With no launch intent the caller is only finished.
        if (intent != null) {
            // FLAG_ACTIVITY_CLEAR_TASK works only together with NEW_TASK; the old activities of
            // the task are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        // Called after finish() so the closing uses a fade instead of the default animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restart(this);
    }
}
