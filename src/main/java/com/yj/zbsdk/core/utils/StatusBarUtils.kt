package com.yj.zbsdk.core.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Status bar helpers: a transparent bar drawn over the content, with dark or light icons. */
object StatusBarUtils {

    /** Makes the status bar transparent; dark = true asks for dark icons on a light page. */
    fun transparencyBar(activity: Activity, dark: Boolean) {
        val window = activity.window
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to apply, and the
        // translucent flag would override it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Content is laid out under the status bar, so pages must make room for it. Existing
        // visibility flags are kept.
        var flags = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // LIGHT_STATUS_BAR gives dark icons; clearing it gives light ones.
        flags = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }

    /** Switches the status bar icons: dark = true for dark icons, false for light ones. */
    fun setStatusBarMode(activity: Activity?, dark: Boolean) {
        // Does nothing without an activity or window, and changes only the icon flag.
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
