package com.yj.zbsdk.core.manager

import android.content.Context

/** App-level flags of the SDK kept in shared preferences. */
object AppInfoManager {
    private const val PREFS = "zb_sdk_app_info"
    private const val KEY_ASO_SUBMIT_HINT = "aso_submit_hint"

    /** Set from the "don't show again" box of the ASO submit tips dialog. */
    var asoSubmitHint: Boolean
        get() = prefs()?.getBoolean(KEY_ASO_SUBMIT_HINT, false) ?: false
        set(value) {
            // With no context the value is dropped; apply() writes to disk in the background.
            prefs()?.edit()?.putBoolean(KEY_ASO_SUBMIT_HINT, value)?.apply()
        }

    private fun prefs() = ActivityStackManager.getApplicationContext()
        ?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
