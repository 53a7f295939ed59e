package lib.core.common.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.core.AppHost;
import app.core.AppToolkit;

/**
 * A long press on the OAID dialog's title copies the device's OAID (for support requests).
 */
public class TitleLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        String oaid = ((AppHost) AppToolkit.instance).getOaid();
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // A null OAID is copied as empty text.
            clipboard.setPrimaryClip(ClipData.newPlainText("oaid", oaid == null ? "" : oaid));
            AppToolkit.showToast("已复制: " + oaid);
        }
        // True consumes the press, so no click follows it.
        return true;
    }
}
