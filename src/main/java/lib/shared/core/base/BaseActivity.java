package lib.shared.core.base;

import android.app.Activity;
import android.os.Bundle;

import com.obrevel.sdk.ObrevelSdkManager;

/**
 * Base of the task-hall screens: a plain platform Activity (the hall asks permissions with a
 * request code above 16 bits, which only the platform Activity accepts). Every screen makes sure
 * the toolkit is set up, so a screen restored on its own finds it ready.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate, so state restored there already finds the SDK ready.
        ObrevelSdkManager.init(getApplication());
        super.onCreate(savedInstanceState);
    }
}
