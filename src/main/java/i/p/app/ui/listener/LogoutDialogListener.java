package i.p.app.ui.listener;

import com.hjq.base.BaseDialog;
import com.hjq.demo.ui.activity.SettingActivity;

import app.base.common.ui.dialog.MessageDialog;

/**
 * Confirm button of the logout dialog in the settings: hands the confirmation to the screen.
 */
public final class LogoutDialogListener implements MessageDialog.OnListener {

    /**
     * The screen is held for as long as the dialog keeps this listener.
     */
    private final SettingActivity mActivity;

    public LogoutDialogListener(SettingActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // The screen decides what logout does; the dialog is passed on as it came.
        mActivity.onLogoutDialogConfirm(dialog);
    }
}
