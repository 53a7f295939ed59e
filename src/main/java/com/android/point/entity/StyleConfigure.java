package com.android.point.entity;

/**
 * How the host wants the wall's status bar: style > 0 light (dark icons), colour 0 = unchanged.
 */
public class StyleConfigure {
    private int statusBarStyle;
    private int statusBarColor;

    public StyleConfigure() {
    }

    public StyleConfigure(int statusBarStyle, int statusBarColor) {
        this.statusBarStyle = statusBarStyle;
        this.statusBarColor = statusBarColor;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public StyleConfigure setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
        return this;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public StyleConfigure setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    @Override
    public String toString() {
        return "StyleConfigure{statusBarStyle=" + statusBarStyle + ", statusBarColor=" + statusBarColor + "}";
    }
}
