package lib.sdk.core.feedback;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Uploads the picked screenshots, then submits the feedback (POST /app/channel/cplFeedbackSubmit)
 * and reloads the page, or shows the error.
 */
public class SubmitFeedbackTask implements Runnable {

    public final CplFeedbackPresenter presenter;
    public final String account;
    public final int reason;
    public final String moreInfo;

    public SubmitFeedbackTask(CplFeedbackPresenter presenter, String account, int reason, String moreInfo) {
        this.presenter = presenter;
        this.account = account;
        this.reason = reason;
        this.moreInfo = moreInfo;
    }

    @Override
    public void run() {
        final CplFeedbackActivity view = presenter.view;
        String error = null;
        JSONObject screenshots = new JSONObject();
        for (Map.Entry<String, String> e : view.getSelectedImageMap().entrySet()) {
            String url = AppToolkit.uploadImage(e.getValue());
            if (url == null) {
                error = "截图上传失败,请重试";
                break;
            }
            try {
                screenshots.put(e.getKey(), url);
            } catch (Exception ignored) {
            }
        }
        if (error == null) {
            Map<String, String> params = new HashMap<>();
            params.put("param", new JsonParams().put("task_id", presenter.taskId)
                    .put("game_account", account)
                    .put("reason", String.valueOf(reason))
                    .put("more_info", moreInfo)
                    .put("screenshots", screenshots.toString()).toString());
            JSONObject json = AppToolkit.requestJson("/app/channel/cplFeedbackSubmit", params);
            if (json.optInt("code") != 200) {
                error = json.optString("msg", "网络异常！");
            }
        }
        final String msg = error;
        ((AppHost) AppToolkit.instance).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view.isFinishing()) {
                    return;
                }
                view.hideProgress();
                if (msg == null) {
                    AppToolkit.showToast("提交成功");
                    presenter.loadFeedback(presenter.taskId);
                } else {
                    view.showErrorDialog(msg);
                }
            }
        });
    }
}
