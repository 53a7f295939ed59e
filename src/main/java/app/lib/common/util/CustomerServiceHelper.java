package app.lib.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.share.MiniProgramLauncher;

/**
 * Opens the online customer service: a WeChat customer-service chat. Without WeChat the user is
 * told to install it.
 */
public final class CustomerServiceHelper {

    /** The enterprise id and chat link of the customer service (not filled in by the project). */
    public static final String CORP_ID = "YOUR_WX_CORP_ID";
    public static final String SERVICE_URL = "YOUR_WX_KEFU_URL";

    private CustomerServiceHelper() {
    }

    public static void openService(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, MiniProgramLauncher.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信后再联系客服", Toast.LENGTH_SHORT).show();
            return;
        }
        OpenCustomerServiceReq req = new OpenCustomerServiceReq();
        req.corpId = CORP_ID;
        req.url = SERVICE_URL;
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "打开客服失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCustomerService(Activity activity) {
        openService(activity);
    }

    /** Request to open a WeChat customer-service chat. */
    public static final class OpenCustomerServiceReq extends BaseReq {
        public String corpId;
        public String url;

        public void toBundle(Bundle bundle) {
            bundle.putString("corp_id", corpId);
            bundle.putString("url", url);
        }
    }
}
