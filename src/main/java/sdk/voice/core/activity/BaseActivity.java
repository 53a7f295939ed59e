package sdk.voice.core.activity;

import android.app.Activity;
import android.os.Bundle;

import sdk.voice.core.util.ExitManager;

/**
 * Base of the ad SDK's pages: whether the reward was earned and how long the ad has played.
 */
public class BaseActivity extends Activity {
    public boolean rewardObtained;
    /** Milliseconds of the ad already played before this page. */
    public long playedDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ExitManager.exit can close every SDK page.
        ExitManager.Holder.INSTANCE.add(this);
    }

    @Override
    protected void onDestroy() {
        // The page is removed before the super call, so exit() never sees a destroyed page.
        ExitManager.Holder.INSTANCE.remove(this);
        super.onDestroy();
    }
}
