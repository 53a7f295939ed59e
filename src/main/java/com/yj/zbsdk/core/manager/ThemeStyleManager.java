package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.yj.zbsdk.R;

/** The SDK's theme colour: applied to the toolbar of SDK screens and to dialog action texts. */
public class ThemeStyleManager {

    private static final ThemeStyleManager INSTANCE = new ThemeStyleManager();

    /**
     * Default colour, used until setThemeColor is called.
     */
    private int themeColor = Color.parseColor("#FF5A2B");

    public static ThemeStyleManager getInstance() {
        return INSTANCE;
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * A new colour reaches a toolbar only on its next setTheme call.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setTheme(Activity activity) {
        View toolbar = activity.findViewById(R.id.toolbar_root);
        // Screens without toolbar_root are left unchanged.
        if (toolbar != null) {
            toolbar.setBackgroundColor(themeColor);
        }
    }
}
