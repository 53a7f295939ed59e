package com.android.point.entity;

import java.io.Serializable;

/**
 * The host's look for the point wall screen: status-bar style (>0 light bar with dark icons) and
 * status-bar colour (0 = leave as is).
 */
public class StyleConfigure implements Serializable {

    /**
     * Only values above 0 switch to a light bar with dark icons.
     */
    public int statusBarStyle;
    /**
     * This is a colour int where 0 means leave the bar colour as it is. Because of that, fully
     * transparent black cannot be requested.
     */
    public int statusBarColor;

    public StyleConfigure() {
    }

    public StyleConfigure(int statusBarStyle, int statusBarColor) {
        this.statusBarStyle = statusBarStyle;
        this.statusBarColor = statusBarColor;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    @Override
    public String toString() {
        return "StyleConfigure{statusBarStyle=" + statusBarStyle + ", statusBarColor=" + statusBarColor + "}";
    }
}
