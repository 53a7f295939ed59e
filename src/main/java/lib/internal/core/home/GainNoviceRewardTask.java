package lib.internal.core.home;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResultAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Claims the novice reward of a task (POST /app/channel/gainNoviceReward) and gives the reward
 * text to the callback on the main thread.
 */
public class GainNoviceRewardTask implements Runnable {

    public final HomePresenter presenter;
    public final String taskId;
    public final OnResultAdapter callback;

    public GainNoviceRewardTask(HomePresenter presenter, String taskId, OnResultAdapter callback) {
        this.presenter = presenter;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("param", new JsonParams().put("task_id", taskId).toString());
        final HttpResponseBean response = AppToolkit.request("/app/channel/gainNoviceReward", params, String.class);
        String reward = null;
        // Only a successful response is parsed.
        if (response.success()) {
            try {
                // optString gives empty text when there is no reward key; data that is not a JSON
                // object is used as the reward text itself.
                reward = new JSONObject(response.data).optString("reward");
            } catch (Exception e) {
                reward = response.data;
            }
        }
        final String rewardText = reward;
        ((AppHost) AppToolkit.environment).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The loading state is hidden in both outcomes, and onFinally always runs after
                // onSuccessObject or onFail.
                AppToolkit.hideLoading();
                if (response.success()) {
                    callback.onSuccessObject(rewardText);
                } else {
                    AppToolkit.showToast(response.getMsg());
                    callback.onFail(response.getMsg());
                }
                callback.onFinally();
            }
        });
    }
}
