package com.hjq.demo.manager;

import android.app.Application;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.hjq.demo.R;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * A permission request's callback whose refusal, unless overridden, tells the user the permission is needed.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Application application = Utils.getApp();
        // With no application available, the refusal passes with no message.
        if (application != null) {
            // never picks the message for a permanent refusal, where the system no longer asks the
            // user.
            Toast.makeText(application, never ? R.string.appcore_permission_never : R.string.appcore_permission_denied,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
