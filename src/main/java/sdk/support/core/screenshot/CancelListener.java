package sdk.support.core.screenshot;

import android.app.Activity;
import android.content.DialogInterface;

import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

import lib.core.common.dialog.AppDialog;

/**
 * Cancelling the reward dialog counts as seeing the reward.
 */
public class CancelListener implements DialogInterface.OnCancelListener {

    public final Activity activity;
    public final AppDialog dialog;

    public CancelListener(Activity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // Back or an outside tap clears the pending flag as the button does, so the dialog does
        // not show again on the next resume.
        if (activity instanceof ScreenshotTaskDetailsActivity) {
            ScreenshotTaskDetailsActivity.setRewardPending((ScreenshotTaskDetailsActivity) activity, false);
        }
        dialog.dismiss();
    }
}
