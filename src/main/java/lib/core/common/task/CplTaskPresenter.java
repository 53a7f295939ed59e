package lib.core.common.task;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Loads a CPL game task (POST /app/channel/cplTaskDetail) and fills its detail screen.
 */
public class CplTaskPresenter {

    public static class Data {
        public ScreenshotTaskBean task;
    }

    public final CPLTaskDetailsActivity view;
    public final Data data = new Data();
    public boolean loading;

    public CplTaskPresenter(CPLTaskDetailsActivity view) {
        this.view = view;
    }

    public void loadTask(final String id) {
        // A call while a request is out is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        // The loading state shows only before the first data; reloads keep the old content.
        if (data.task == null) {
            view.showLoading();
        }
        final AppHost host = (AppHost) AppToolkit.instance;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("param", new JsonParams().put("task_id", id).toString());
                final HttpResponseBean response = AppToolkit.request("/app/channel/cplTaskDetail", params, ScreenshotTaskBean.class);
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the finishing check so the flag is reset in every
                        // outcome.
                        loading = false;
                        if (view.isFinishing()) {
                            return;
                        }
                        if (response.success() && response.getDataBean() != null) {
                            bind((ScreenshotTaskBean) response.getDataBean());
                        } else if (data.task == null) {
                            view.showNetError();
                        } else {
                            AppToolkit.showToast(response.getMsg());
                        }
                    }
                });
            }
        });
    }

    void bind(ScreenshotTaskBean task) {
        // Taken before data.task is overwritten; the guide is scheduled only on the first bind.
        boolean first = data.task == null;
        data.task = task;
        view.setNameText(task.name);
        view.setTitleText(task.title);
        view.setRewardsText(task.rewards);
        view.loadIcon(task.app_logo);
        view.loadScreenshots(task.app_screenshots);
        view.bindTaskInfo(task);
        view.updateRemainTime(task);
        view.updateRankSection(task);
        view.updateRankVisibility(task);
        view.bindDownloadButton(task);
        view.updateFeedback(task);
        view.showErrorDialogText(task.operation_request);
        // High rewards need both the page's high state and high_reward data; otherwise normal
        // rewards show.
        if (view.showingHighReward && task.high_reward != null) {
            view.showHighRewards(task.high_reward);
        } else {
            view.showNormalRewards(task.normal_reward);
        }
        view.showContent();
        if (first) {
            view.scheduleGuide();
        }
        // Shown on every bind that carries it, reloads included.
        if (task.high_reward_dialog != null) {
            view.showHighRewardDialog(task.high_reward_dialog);
        }
    }

    /** A step of the task happened (app downloaded or launched): reload its state. */
    public void updateProgress(String progress) {
        // Reloads by the last bound task's id; does nothing before the first successful load.
        if (data.task != null) {
            loadTask(data.task.task_id);
        }
    }
}
