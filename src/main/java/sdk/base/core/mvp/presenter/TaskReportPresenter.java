package sdk.base.core.mvp.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/** Gives up an accepted task on the server ("report"); the callback runs when the server agrees. */
public class TaskReportPresenter {

    public interface ReportCallback {
        void onReported();
    }

    private final Activity activity;

    public TaskReportPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback runs on the main thread, and only when the HTTP call succeeded and the server's
     * reply passes NetVerifyUtils.
     */
    public void reportTask(String id, ReportCallback callback) {
        HttpRequest2.post(ApiUrls.giveUpTaskUrl())
                .param("id", id)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(activity, "提交中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (NetVerifyUtils.isSuccess(response)) {
                            callback.onReported();
                        } else if (activity != null) {
                            Toast.makeText(activity, message(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Uses the reply's "msg" field; a body that is not JSON, or has no "msg", gets the fixed
     * fallback text.
     */
    static String message(String body) {
        try {
            return new JSONObject(body).optString("msg", "操作失败");
        } catch (Exception e) {
            return "操作失败";
        }
    }
}
