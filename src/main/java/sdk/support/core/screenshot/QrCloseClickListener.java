package sdk.support.core.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the QR-code dialog.
 */
public class QrCloseClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;

    public QrCloseClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only the dialog closes; the activity passed in is kept but the page stays open.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
