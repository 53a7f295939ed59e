package lib.core.common.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the blocking dialog and leaves the page.
 */
public class CommitClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final Activity activity;

    public CommitClickListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first so it is not left on the finishing activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
