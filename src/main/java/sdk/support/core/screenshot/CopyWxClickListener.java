package sdk.support.core.screenshot;

import android.app.Activity;
import android.view.View;

import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;

import app.core.AppToolkit;
import lib.sdk.core.util.StringUtils2;

/**
 * Copies the task's WeChat account and opens WeChat to search for it.
 */
public class CopyWxClickListener implements View.OnClickListener {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public final Activity activity;
    public final ScreenshotTaskBean bean;

    public CopyWxClickListener(Activity activity, ScreenshotTaskBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Copied first so the account is already on the clipboard when the app opens; the copy
        // stays even if the app is missing.
        CopyClickListener.copy(activity, bean.wx_account);
        if (!StringUtils2.launchApp(activity, WECHAT_PACKAGE)) {
            AppToolkit.showToast("请先安装微信");
        }
    }
}
