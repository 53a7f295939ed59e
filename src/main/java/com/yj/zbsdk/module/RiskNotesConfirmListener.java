package com.yj.zbsdk.module;

import android.content.Intent;
import android.net.Uri;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.data.CheckAppData;
import com.yj.zbsdk.dialog.RiskNotesDialog;

/** Confirming the risk notice asks the system to uninstall the risk app found. */
public class RiskNotesConfirmListener implements RiskNotesDialog.ConfirmListener {

    private final CheckAppData data;

    public RiskNotesConfirmListener(CheckAppData data) {
        this.data = data;
    }

    @Override
    public void onConfirm() {
        // With no package there is nothing to uninstall, so confirming does nothing.
        if (data.pkg == null || data.pkg.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + data.pkg));
        // NEW_TASK is required because the start comes from the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Starting fails when no activity handles ACTION_DELETE; that failure is ignored.
            ActivityStackManager.getApplicationContext().startActivity(intent);
        } catch (Exception ignored) {
            // No uninstaller: the notice has been shown.
        }
    }
}
