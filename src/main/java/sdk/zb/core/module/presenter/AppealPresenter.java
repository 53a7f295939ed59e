package sdk.zb.core.module.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/**
 * Actions on one appeal: revoke it, or ask the platform to step in. On success the appeal lists
 * are told to reload ("ZB_LIST_REFRESH_KEY") and the detail screen closes.
 */
public class AppealPresenter {

    private final Activity activity;
    private final String userTaskId;

    public AppealPresenter(Activity activity, String userTaskId) {
        this.activity = activity;
        this.userTaskId = userTaskId;
    }

    public void revoke(String appealId) {
        post(ApiUrls.appealRevokeUrl(), appealId, "已撤销申诉");
    }

    public void applyPlatform(String appealId) {
        post(ApiUrls.appealPlatformUrl(), appealId, "已申请平台介入");
    }

    /**
     * Both actions send the same form: the appeal, this screen's user task and the stored token as
     * "authorization". Only the endpoint and the success text differ.
     */
    private void post(String url, String appealId, final String done) {
        HttpRequest2.post(url)
                .param("appeal_id", appealId)
                .param("user_task_id", userTaskId)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(activity, "提交中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (NetVerifyUtils.isSuccess(response)) {
                            Toast.makeText(activity, done, Toast.LENGTH_SHORT).show();
                            // This is posted before finish() so list screens that are still alive
                            // reload the appeal's new state. The empty payload carries nothing.
                            EventBus.get().post("ZB_LIST_REFRESH_KEY", "");
                            activity.finish();
                        } else {
                            String msg;
                            try {
                                // The server's "msg" is shown when the body is a JSON object. A
                                // body without that key gets the generic failure text, and so does
                                // any body that fails to parse.
                                msg = new JSONObject(response.body()).optString("msg", "操作失败");
                            } catch (Exception e) {
                                msg = "操作失败";
                            }
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Neither a network failure nor a failed answer closes the screen, so the
                        // user can try again.
                        Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
