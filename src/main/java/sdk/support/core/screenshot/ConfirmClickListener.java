package sdk.support.core.screenshot;

import android.app.Activity;
import android.view.View;

import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

import lib.core.common.dialog.AppDialog;

/**
 * The reward dialog's button: the reward was seen, close the dialog.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AppDialog dialog;

    public ConfirmClickListener(Activity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag before dismissing keeps the dialog from coming back on the next
        // resume.
        if (activity instanceof ScreenshotTaskDetailsActivity) {
            ScreenshotTaskDetailsActivity.setRewardPending((ScreenshotTaskDetailsActivity) activity, false);
        }
        dialog.dismiss();
    }
}
