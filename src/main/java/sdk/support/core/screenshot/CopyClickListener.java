package sdk.support.core.screenshot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.cpl_task.UploadScreenshotBean;

import app.core.AppToolkit;

/**
 * Copies a slot's text (e.g. an invite code the task asks to enter) to the clipboard.
 */
public class CopyClickListener implements View.OnClickListener {

    public final CplFeedbackActivity.ScreenshotItem item;
    public final UploadScreenshotBean bean;

    public CopyClickListener(CplFeedbackActivity.ScreenshotItem item, UploadScreenshotBean bean) {
        this.item = item;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        copy(v.getContext(), bean.copyContent);
    }

    /**
     * Nothing is copied and no toast shows when the text is null or there is no clipboard service.
     */
    static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) {
            // The label is stored with the clip and may be shown by the system; the text is what
            // is pasted.
            clipboard.setPrimaryClip(ClipData.newPlainText("obrevel", text));
            AppToolkit.showToast("已复制");
        }
    }
}
