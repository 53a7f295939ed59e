/*
 * Switches status-bar icons between light and dark styles with whichever mechanism the device
 * appears to support. setLightStatusBar probes in a fixed order: a reflective Build method lookup,
 * keys in a system properties file, then a manufacturer string, falling back to standard system UI
 * visibility flags. Class, field, method, property and file names come from AppConfig's key
 * object, so AppConfig must be set up before first use. Reflection failures are printed and leave
 * the window unchanged.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 设置手机沉浸式状态栏
 */
public class StatusBarHelper {

    /**
     * Property names that hasCustomRomProps looks for; read once when the singleton is built.
     */
    public final String uiCode;
    public final String uiName;
    public final String uiStorage;

    public volatile static StatusBarHelper instance;

    /**
     * Reads the key object at construction, so getInstance fails if AppConfig has no key yet.
     */
    public StatusBarHelper () {
        uiCode = AppConfig.getInstance().getKey().getUi_code();
        uiName = AppConfig.getInstance().getKey().getUi_name();
        uiStorage = AppConfig.getInstance().getKey().getUi_storage();
    }

    public static StatusBarHelper getInstance() {
        if (instance == null) {
            synchronized (StatusBarHelper.class) {
                if (instance == null) {
                    instance = new StatusBarHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The first matching probe wins and the later ones are skipped. Note that the padded path adds
     * bottom padding equal to the status bar height, while the basic path resets padding to zero.
     */
    public void setLightStatusBar(Activity activity, boolean is_light_status_bar) {
        if (isMethodAvailable()) {
            setMiuiLightStatusBar(is_light_status_bar, activity);
            return;
        }

        if (hasCustomRomProps()) {
            setLightStatusBarPadded(activity, is_light_status_bar);
            return;
        }

        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            setOppoLightStatusBar(is_light_status_bar, activity);
            return;
        }

        setLightStatusBarBasic(activity, is_light_status_bar);
    }

    /**
     * Reads a flag constant and the current value of another int field through the window's layout
     * params, then sets or clears that bit. Example: value 0b0001 and flag 0b0100 give 0b0101 when
     * light; clearing from 0b0101 gives 0b0001.
     */
    public final void setMiuiLightStatusBar(boolean is_light_status_bar, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        try {
            Class clazz = Class.forName(AppConfig.getInstance().getKey().getClazz4());
            int darkModeFlag = clazz.getDeclaredField(AppConfig.getInstance().getKey().getClazz5()).getInt(param);
            Field field = clazz.getDeclaredField(AppConfig.getInstance().getKey().getClazz6());
            field.setAccessible(true);
            int darkMode = field.getInt(param);
            if (is_light_status_bar) {
                darkMode = darkMode | darkModeFlag;
            } else {
                darkMode = darkMode & (~darkModeFlag);
            }
            field.set(param, darkMode);
            // The params object is written back so the changed field reaches the window.
            window.setAttributes(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole visibility value rather than OR-ing into it, so flags set elsewhere are
     * dropped. Below API 23 a light request changes only the padding. Both styles keep
     * LAYOUT_FULLSCREEN, so content draws under the bar.
     */
    public final void setLightStatusBarBasic(Activity activity, boolean is_light_status_bar) {
        if (is_light_status_bar) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                int ui = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(ui);
            }
        } else {
            View decorView = activity.getWindow().getDecorView();
            int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(ui);
        }
        View view = activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Unlike the basic path, this reads the existing visibility and toggles only the light bit, so
     * other flags survive. Below API 21 only the window flag is added.
     */
    public final void setOppoLightStatusBar(boolean is_light_status_bar, Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int vis = window.getDecorView().getSystemUiVisibility();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (is_light_status_bar) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // below M this ROM takes 0x10 as its light status bar flag
            if (is_light_status_bar) {
                vis |= 0x10;
            } else {
                vis &= ~0x10;
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * Uses the same flags as the basic path on API 23 and later, then pads the content bottom by
     * the status bar height. Older versions use the reflective legacy method instead.
     */
    public final void setLightStatusBarPadded(Activity activity, boolean is_light_status_bar) {
        int sysVer = android.os.Build.VERSION.SDK_INT;
        boolean canUse = sysVer >= android.os.Build.VERSION_CODES.M;

        if (canUse) {
            if (is_light_status_bar) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    View decorView = activity.getWindow().getDecorView();
                    int ui = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(ui);
                }
            } else {
                View decorView = activity.getWindow().getDecorView();
                int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(ui);
            }
            View view = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            int statusBarHeight = getStatusBarHeight(activity);
            view.setPadding(0, 0, 0, statusBarHeight);
        } else {
            setLegacyLightStatusBar(is_light_status_bar, activity);
        }
    }

    /**
     * Reads an int constant from a class named by the key, then calls a two-int method on the
     * window's class. For light it passes the flag as both arguments; for dark it passes 0 and the
     * flag.
     */
    public final void setLegacyLightStatusBar(boolean is_light_status_bar, Activity activity) {
        Window window = activity.getWindow();
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName(AppConfig.getInstance().getKey().getClazz1());
            Field field = layoutParams.getField(AppConfig.getInstance().getKey().getClazz2());
            // The Class object is passed as the target instance, which Java ignores only for
            // static fields.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod(AppConfig.getInstance().getKey().getClazz3(), int.class, int.class);
            if (is_light_status_bar) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Tool */

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 25dp at density 3.0 gives 75.5, truncated to 75; at 2.75 it
        // gives 69.25, truncated to 69.
        final float scale = AppConfig.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Looks up the platform dimen by name and returns 0 when it is missing. The 25dp fallback
     * applies only when the lookup throws.
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight;
        try {
            int resourceId = context.getApplicationContext().getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            statusBarHeight = dpToPx(25);
        }
        return statusBarHeight;
    }

    /**
     * Properties loaded from a file under the system root directory whose name comes from the key.
     * Construction throws IOException if the file cannot be read.
     */
    public static class BuildProps {

        public final Properties properties;

        public BuildProps () throws IOException {
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), AppConfig.getInstance().getKey().getClazz8())));
        }

        public static BuildProps open () throws IOException {
            return new BuildProps();
        }

        public String getProperty(String name, String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

    }

    /* Rom */

    public final boolean hasCustomRomProps() {
        // True if any of the three property names is present. An unreadable file counts as false,
        // but other exceptions propagate.
        try {
            BuildProps buildProperties = BuildProps.open();
            return buildProperties.getProperty(uiCode, null) != null
                    || buildProperties.getProperty(uiName, null) != null
                    || buildProperties.getProperty(uiStorage, null) != null;
        } catch (IOException ex) {
            return false;
        }
    }

    public final boolean isMethodAvailable() {
        try {
            // getMethod finds only public methods and throws when none matches the name, which the
            // catch turns into false.
            Method man = Build.class.getMethod(AppConfig.getInstance().getKey().getClazz7());
            if (man != null) {
                return true;
            }
        } catch (final Exception e) {

        }
        return false;
    }

}
