/*
 * Sets the status bar color, transparency and icon darkness on a Window, and shifts views down by
 * the status bar height. Icon darkness is routed by ROM: Flyme and MIUI through reflection on
 * vendor fields and methods, and otherwise through the Android M light-status-bar flag. On
 * Lollipop and later, setWindowTranslucent colors the bar directly and lets content lay out
 * beneath it. On KitKat it uses a translucent bar with a tint View added to the decor view.
 * Because content can then sit under the bar, the padding and margin helpers add
 * getStatusBarHeight to views.
 */
package app.share.poster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 状态栏颜色、字体颜色及高度相关工具类
 */
public class StatusBarUtils {
    /**
     * Read by the applyDefault methods. Both start at 0, and calculateColor(0, 0) gives 0, a fully
     * transparent bar, so assign them before those calls.
     */
    public static int defaultColor;
    public static float defaultAlpha;
    public static final int API_LEVEL_JELLY_BEAN_MR1 = Build.VERSION_CODES.JELLY_BEAN_MR1;

    public static void applyDefault(Activity activity) {
        applyColor(activity.getWindow(), defaultColor, defaultAlpha);
    }

    public static void setColor(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyColor(activity.getWindow(), color, alpha);
    }

    /**
     * Checks run in order: Flyme, then MIUI, then Android M or later. On other ROMs below M
     * nothing changes.
     */
    public static void setDarkIcon(Activity activity, boolean isDork) {
        if (isFlymeOs()) {
            setMeizuDarkIcon(activity.getWindow(), isDork);
        } else if (isMiui()) {
            setMiuiDarkIcon(activity.getWindow(), isDork);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDecorDarkIcon(activity.getWindow(), isDork);
        }
    }

    /**
     * The Flyme, MIUI and M branches force dark icons before coloring. The KitKat branch and the
     * final fallback leave the icons untouched.
     */
    public static void applyColor(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (isFlymeOs()) {
            setMeizuDarkIcon(window, true);
            setWindowTranslucent(window, color, alpha);
        } else if (isMiui()) {
            setMiuiDarkIcon(window, true);
            setWindowTranslucent(window, color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDecorDarkIcon(window, true);
            setWindowTranslucent(window, color, alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //利用透明状态栏的方式代替，实际该平台不支持改变状态栏字体颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Below Lollipop there is no setStatusBarColor, so a tint View drawn under the
            // translucent bar provides the color.
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            setTintView(decorView, color, alpha);
        } else {
            setWindowTranslucent(window, color, alpha);
        }
    }

    /**
     * 设置Flyme状态栏字体颜色
     *
     * @param window       需要设置的窗口
     * @param dark  true代表黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both members are looked up by reflection on WindowManager.LayoutParams. If
                // either is missing, the exception is logged and false is returned; otherwise the
                // edited attributes are applied with setAttributes.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only the dark-icon bit, keeping the other vendor flag bits.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "darkIcon: failed");
            }
        }
        return result;
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param window 需要设置的窗口
     * @param dark  true代表黑色
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setDecorDarkIcon(Window window, boolean dark) {
        // The light-status-bar flag draws the icons dark. OR and AND-NOT on the current visibility
        // keep every other system UI bit.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis = vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * 设置Miui状态栏字体颜色
     *
     * @param window 需要设置的窗口
     * @param dark   true代表黑色
     * @return boolean 始终返回true
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            @SuppressLint("PrivateApi")
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With the mask set to the dark-mode bit,
            // passing the bit sets it and passing 0 clears it.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On M and later the standard flag is applied as well, so the result holds even when the
        // MIUI reflection fails. The method returns true regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setDecorDarkIcon(window, dark);
        }
        return true;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context activity){
        int statusBarHeight = 0;
        // Looks up the framework dimension by name. When it isn't found, the height falls back to
        // 24dp, which is 72 px at density 3.0.
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        } else{
           statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return statusBarHeight;
    }
    public static void applyDefaultTranslucent(Activity activity) {
        setTranslucent(activity, defaultColor, defaultAlpha);
    }

    public static void setTranslucentColor(Activity activity, int color) {
        // Alpha 1 keeps the color's own alpha byte, or makes a zero alpha byte fully opaque.
        setWindowTranslucent(activity.getWindow(), color, 1);
    }

    public static void setTranslucent(Activity activity, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setWindowTranslucent(activity.getWindow(), color, alpha);
    }

    public static void applyDefaultWindow(Window window) {
        setWindowTranslucent(window, defaultColor, defaultAlpha);
    }

    public static void setWindowColor(Window window, int color) {
        setWindowTranslucent(window, color, 1);
    }

    public static void setWindowTranslucent(Window window, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // FLAG_TRANSLUCENT_STATUS is cleared so the color set here is what shows. The fullscreen
        // and stable layout flags then extend content under the bar, which is why views need the
        // status-bar padding helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这个版本之后才能兼容
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(calculateColor(color, alpha));

            int uiOptions = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat: the bar becomes translucent, and the shared tint View supplies the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            setTintView(decorView, color, alpha);
        } else if (Build.VERSION.SDK_INT >= API_LEVEL_JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static boolean isFlymeOs() {
        // True when the fingerprint or incremental build string contains the Flyme 4 tag, or when
        // Build.DISPLAY contains "Flyme OS " followed by a character from the class [4|5],
        // ignoring case.
        return Build.FINGERPRINT.contains("Flyme_OS_4") ||
                Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") ||
                Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
    }

    public static boolean isMiui() {
        boolean result = false;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class<?>[]{String.class});
            // Reads the system property through the hidden SystemProperties.get. "V12" becomes 12
            // and gives true, while "V5" gives false. A missing, empty or decimal value such as
            // "12.5" throws, and any exception gives false.
            String version = (String) getMethod.invoke(null, "ro.miui.ui.version.name");
            int versionCode = Integer.parseInt(version.replaceAll("[vV]", ""));
            result = versionCode >= 6;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 根据状态栏高度给视图添加高度和paddingTop
     */
    public static void padViewForStatusBar(Context context,View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            // A fixed height and the top padding grow by the same amount, so the content area keeps
            // its size. Each call adds again.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (null != params && params.height > 0) {
                params.height += getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 根据状态栏高度给视图添加topMargin
     *
     * @param context 上下文参数
     * @param view 给哪个控件添加
     */
    public static void addMarginForStatusBar(Context context,View view) {
        // Only margin-type params get the extra top margin. setLayoutParams re-applies them so
        // that the next layout uses the new value, and each call adds the height again.
        if (Build.VERSION.SDK_INT >= 17) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(context);
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * 根据状态栏高度给视图添加paddingTop
     *
     * @param context 上下文参数
     * @param view 给哪个控件添加的
     */
    public static void addPaddingForStatusBar(Context context,View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            // Each call adds the status bar height to the existing top padding again.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
    /**
     * 根据状态栏高度给视图增加高度（仅当高度为固定值时）和paddingTop
     *
     * @param context 上下文参数
     * @param view 给哪个控件添加的
     */
    public static void  addHeightAndPaddingForStatusBar(Context context,View view) {
        if (Build.VERSION.SDK_INT >= 17) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so they are left as they are; only fixed
            // pixel heights grow.
            if (null != params && params.height > 0) {
                params.height += getStatusBarHeight(context);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setTintView(ViewGroup decorView, int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            color = calculateColor(color, alpha);

            // The tint view is found by its android.R.id.custom id, so repeated calls recolor one
            // view instead of stacking new ones. A view is created only for a non-zero color, full
            // width and status-bar height.
            View tintView = decorView.findViewById(android.R.id.custom);
            if (null == tintView && color != 0) {
                tintView = new View(decorView.getContext());
                tintView.setId(android.R.id.custom);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(decorView.getContext()));
                decorView.addView(tintView, params);
            }
            // A zero color still reaches an existing view, clearing its tint.
            if (null != tintView) {//可能想要设置不透明的
                tintView.setBackgroundColor(color);
            }
        }
    }

    public static int calculateColor(int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // A zero alpha byte counts as 0xFF, and the byte is then scaled by alpha. 0x00FF0000 at
        // 0.5 gives 127, which is 0x7FFF0000. 0x80123456 at 0.5 gives 64, which is 0x40123456.
        int alphaInt = (int) (((color & 0xFF000000) == 0x00000000 ? 0xFF : color >>> 24) * alpha);
        return (color & 0x00FFFFFF) | (alphaInt << 24);
    }
}
