// Stand-in for the task SDK's WeChat mini-program launcher: it asks the WeChat open SDK stand-in,
// which never finds WeChat installed, so launch() only tells the user so.
package app.task.sdk.platform;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramHelper {

    private static final MiniProgramHelper INSTANCE = new MiniProgramHelper();

    private MiniProgramHelper() {
    }

    public static MiniProgramHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens mini-program userName with the given path/config through WeChat app wxAppId.
     */
    public void launch(String wxAppId, String userName, String config, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
