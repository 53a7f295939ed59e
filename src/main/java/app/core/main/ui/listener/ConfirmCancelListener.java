package app.core.main.ui.listener;

import com.hjq.base.BaseDialog;
import com.hjq.demo.ui.activity.CancellationStep2Activity;

import app.base.common.ui.dialog.MessageDialog;

/**
 * Confirm button of the account-cancellation dialog: hands the confirmation to the screen.
 */
public final class ConfirmCancelListener implements MessageDialog.OnListener {

    /**
     * Holds the screen strongly for as long as the dialog keeps this listener.
     */
    private final CancellationStep2Activity mActivity;

    public ConfirmCancelListener(CancellationStep2Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // The screen decides what confirming does; this only hands over the dialog.
        mActivity.onConfirmCancel(dialog);
    }
}
