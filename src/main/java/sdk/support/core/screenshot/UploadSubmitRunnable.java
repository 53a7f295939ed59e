package sdk.support.core.screenshot;

import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;
import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Uploads the picked screenshots, then submits the task (POST /app/channel/screenshotTaskSubmit)
 * with the extra fields; a success shows the result dialog.
 */
public class UploadSubmitRunnable implements Runnable {

    public final ScreenshotTaskController controller;
    public final String account, gameId, orderNumber, mobile, name;

    public UploadSubmitRunnable(ScreenshotTaskController controller, String account, String gameId,
                                String orderNumber, String mobile, String name) {
        this.controller = controller;
        this.account = account;
        this.gameId = gameId;
        this.orderNumber = orderNumber;
        this.mobile = mobile;
        this.name = name;
    }

    @Override
    public void run() {
        // Only the runnable posted at the end touches the page; the uploads and the submit run on
        // the calling thread.
        final ScreenshotTaskDetailsActivity view = controller.view;
        final ScreenshotTaskBean bean = controller.state.bean;
        JSONObject screenshots = new JSONObject();
        String error = null;
        // Screenshots are uploaded one by one. The first failed upload stops the loop, and then
        // the submit is skipped.
        for (Map.Entry<String, String> e : view.getUploadedMap().entrySet()) {
            String url = AppToolkit.uploadImage(e.getValue());
            if (url == null) {
                error = "截图上传失败,请重试";
                break;
            }
            try {
                // Each upload key maps to the returned URL.
                screenshots.put(e.getKey(), url);
            } catch (Exception ignored) {
            }
        }
        // Stays null when an upload failed; in that case msg is set and result is never read.
        JSONObject json = null;
        if (error == null) {
            Map<String, String> params = new HashMap<>();
            // The screenshots go as a JSON string nested inside the param JSON.
            params.put("param", new JsonParams().put("task_id", bean.task_id)
                    .put("screenshots", screenshots.toString())
                    .put("game_account", account).put("game_id", gameId)
                    .put("game_order_number", orderNumber).put("mobile", mobile).put("name", name).toString());
            json = AppToolkit.requestJson("/app/channel/screenshotTaskSubmit", params);
            // Any code but 200 becomes the toast text, using the server's msg first.
            if (json.optInt("code") != 200) {
                error = json.optString("msg", "网络异常！");
            }
        }
        final String msg = error;
        final JSONObject result = json;
        ((AppHost) AppToolkit.app).getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The progress is hidden on every outcome.
                view.hideProgress();
                if (msg != null) {
                    AppToolkit.showToast(msg);
                    return;
                }
                // content and prize are null when the answer has no data object.
                JSONObject data = result.optJSONObject("data");
                view.showResultDialog(bean.name, bean.timeline, true,
                        data == null ? null : data.optString("content", null),
                        data == null ? null : data.optString("prize", null));
            }
        });
    }
}
