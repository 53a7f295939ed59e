package com.yj.zbsdk.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** Puts text on the clipboard. */
public class CopyUtils {

    public static void copyText(String text) {
        Context context = ActivityStackManager.getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // "text" is only the clip's label; the clip holds plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
