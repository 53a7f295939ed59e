package lib.shared.core.base;

import android.app.Activity;

/**
 * Base of the task-hall screens: a plain platform Activity (the hall asks permissions with a
 * request code above 16 bits, which only the platform Activity accepts).
 */
public class BaseActivity extends Activity {
}
