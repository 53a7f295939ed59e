package app.download2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.telsaria.jtrw.mzqjtrw.bean.AppUseData;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App and window helpers of the task SDK: launching apps, host app facts, status bar colour,
 * app usage and accessibility services.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void launchApp(Context context, String packageName) {
        if (context == null || !CommonUtils2.isNotEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            CommonUtils2.showToast(context, "未安装该应用");
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            CommonUtils2.showToast(context, "打开失败");
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || !CommonUtils2.isNotEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHostAppName(Context context) {
        return getAppName(context);
    }

    public static long getHostVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getHostVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Apps cannot read the IMEI any more (API 29+); the answer is then "". */
    public static String getImei(Context context) {
        return SdkConfig.getImei1(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /** Dark (true) or light status bar icons and text. */
    public static void setStatusBarTextDark(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Usage per app since startTime (needs usage access; empty without it). */
    public static List<AppUseData> getAppUseData(Context context, long startTime) {
        List<AppUseData> list = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return list;
        }
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(startTime, System.currentTimeMillis());
        if (stats == null) {
            return list;
        }
        for (UsageStats usage : stats.values()) {
            AppUseData data = new AppUseData();
            data.packageName = usage.getPackageName();
            data.lastRuningTime = usage.getLastTimeUsed();
            data.totalTime = usage.getTotalTimeInForeground();
            list.add(data);
        }
        return list;
    }

    /** Name and package of an enabled accessibility service ("pkg/cls"), or null. */
    public static JSONObject getAccessibilityServiceInfo(Context context, String service) {
        if (context == null || service == null) {
            return null;
        }
        ComponentName component = ComponentName.unflattenFromString(service);
        if (component == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("packageName", component.getPackageName());
            object.put("serviceName", component.getClassName());
            String appName = "";
            try {
                PackageManager pm = context.getPackageManager();
                appName = pm.getApplicationLabel(pm.getApplicationInfo(component.getPackageName(), 0)).toString();
            } catch (Exception ignored) {
            }
            object.put("appName", appName);
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am != null) {
                for (AccessibilityServiceInfo info : am.getInstalledAccessibilityServiceList()) {
                    if (info.getId() != null && info.getId().equals(component.flattenToShortString())) {
                        object.put("description", info.loadDescription(context.getPackageManager()));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the app's first signing certificate, upper-case hex with colons removed. */
    @SuppressWarnings("deprecation")
    public static String getAppMd5Sign(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 255));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
