package sdk.support.core.screenshot;

import android.app.Activity;

import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

/**
 * After the QR-code sign-in wait, the screenshot page reloads its task to show the new state.
 */
public class SignByQrCodeCallback {

    public final Activity activity;

    public SignByQrCodeCallback(Activity activity) {
        this.activity = activity;
    }

    public void onDelayEnd(String name) {
        // Only a screenshot page that is still open reloads, using the same task id and reUpload
        // it was opened with.
        if (activity instanceof ScreenshotTaskDetailsActivity && !activity.isFinishing()) {
            ScreenshotTaskDetailsActivity page = (ScreenshotTaskDetailsActivity) activity;
            page.controller.loadTask(page.getTaskIdExtra(), page.getReUpload());
        }
    }
}
