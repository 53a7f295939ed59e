package sdk.support.core.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;

import app.core.AppToolkit;
import image.loading.core.bitmap.ImageLoader;
import lib.sdk.core.util.StringUtils2;

/**
 * The QR-code dialog's button: a WeChat-scan task opens WeChat to scan the code; any other task
 * opens the code's address. Then the dialog closes.
 */
public class CommitQrClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;
    public final ScreenshotTaskBean bean;

    public CommitQrClickListener(Activity activity, AlertDialog dialog, ScreenshotTaskBean bean) {
        this.activity = activity;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.scanQRCodeByWX()) {
            if (StringUtils2.launchApp(activity, CopyWxClickListener.WECHAT_PACKAGE)) {
                AppToolkit.showToast("请使用微信扫一扫识别二维码");
            } else {
                AppToolkit.showToast("请先安装微信");
            }
        } else {
            // An operation URL, when present, wins over the QR image address.
            String url = StringUtils2.isEmpty(bean.task_operation_url) ? ImageLoader.formatUrl(bean.qrcode_url) : bean.task_operation_url;
            // Opening fails when no app handles the link; that is caught and shown as a toast.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                AppToolkit.showToast("无法打开链接");
            }
        }
        // The dialog closes whatever happened above, including a failed launch.
        dialog.dismiss();
    }
}
