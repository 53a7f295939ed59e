package com.yj.zbsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** Labels and icon of the host app and its screens. */
public class AppInfoUtils {

    public static String getLabel(Activity activity) {
        try {
            // Reads the manifest label; when the lookup fails, the window title is used.
            PackageManager pm = activity.getPackageManager();
            CharSequence label = pm.getActivityInfo(activity.getComponentName(), 0).loadLabel(pm);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            CharSequence title = activity.getTitle();
            return title == null ? "" : title.toString();
        }
    }

    public static String getAppName() {
        Context context = ActivityStackManager.getApplicationContext();
        // With no application known, the name is "".
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static Bitmap getAppIconBitmap() {
        Context context = ActivityStackManager.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            if (icon instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned as it is.
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below
            // 1, so 1 is the floor.
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A drawable draws only inside its bounds, so they must be set before draw.
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Null when the icon cannot be loaded.
            return null;
        }
    }
}
