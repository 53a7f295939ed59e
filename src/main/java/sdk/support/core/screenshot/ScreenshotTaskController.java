package sdk.support.core.screenshot;

import android.os.Bundle;

import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResultAdapter;
import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Drives the screenshot-task page: loads the task (POST /app/channel/screenshotTaskDetail),
 * grabs it, marks it started, releases or abandons it and reports errors.
 */
public class ScreenshotTaskController {

    /**
     * The task from the last successful load; null until the first one arrives.
     */
    public static class State {
        public ScreenshotTaskBean bean;
    }

    public final ScreenshotTaskDetailsActivity view;
    public final State state = new State();

    public ScreenshotTaskController(ScreenshotTaskDetailsActivity view) {
        this.view = view;
    }

    /**
     * The application object must be an AppHost, or this cast throws.
     */
    static AppHost host() {
        return (AppHost) AppToolkit.app;
    }

    /**
     * Every request sends its whole JSON as one form field named "param".
     */
    static Map<String, String> param(JsonParams json) {
        Map<String, String> params = new HashMap<>();
        params.put("param", json.toString());
        return params;
    }

    /**
     * Can run again on the same page (for example after the QR-code wait). The request runs on the
     * executor, and the answer is applied on the handler's thread.
     */
    public void loadTask(final String id, final String reUpload) {
        // showSuccessLayout shows the loading state (its name is the other way round).
        view.showSuccessLayout();
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponseBean response = AppToolkit.request("/app/channel/screenshotTaskDetail",
                        param(new JsonParams().put("task_id", id).put("reUpload", reUpload)), ScreenshotTaskBean.class);
                host().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have been closed while the request ran; nothing is bound
                        // then.
                        if (view.isFinishing()) {
                            return;
                        }
                        // A failed answer, or one with no data, shows the network error instead.
                        if (response.success() && response.getDataBean() != null) {
                            bind((ScreenshotTaskBean) response.getDataBean());
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }

    /**
     * May run more than once on the same page, so each step must cope with being repeated.
     */
    void bind(ScreenshotTaskBean bean) {
        state.bean = bean;
        view.setTitleText(bean.name);
        view.setRewardsText(bean.rewards);
        view.loadIcon(bean.app_logo);
        view.setOperationRequest(bean.operation_request);
        view.updateFailReason(bean);
        view.updateCountdown(bean);
        view.updateDownloadState(bean);
        view.updateErrorLayout(bean);
        view.updateTaskProgress(bean);
        // A null or empty timeline hides the sub-task layout instead.
        if (bean.timeline != null && !bean.timeline.isEmpty()) {
            view.showOpenAppNotice(bean.total_reward);
        } else {
            view.hideSubTaskLayout();
        }
        if (bean.isOpenAPPOperation()) {
            view.hideUploadLayout();
            view.showSignLayout();
            view.setSignByOpenAppRequest(bean.open_type_operation_request);
            // Registered only once, so a reload does not add a second receiver.
            if (view.rewardReceiver == null) {
                view.registerRewardReceiver();
            }
        } else {
            view.hideSignLayout();
            // With no screenshot list the items are left as they were, but the upload layout is
            // still shown.
            if (bean.upload_screenshots != null) {
                view.showUploadItems(bean.getScreenshotRequestNumber(), bean.upload_screenshots);
            }
            view.showUploadLayout();
        }
        view.showExtraParams(bean);
        view.updateUploadButton();
        view.onTaskDataLoaded(bean);
        // hideOperationLayout shows the content.
        view.hideOperationLayout();
    }

    /** Grabs the task; the page handles the answer (200 starts it, 401/402 gone, 407 timed out). */
    public void robTask(final ScreenshotTaskBean bean) {
        view.showFetchingDialog();
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; the result Bundle reaches the page on the handler's
                // thread, and only while the page is not finishing.
                final Bundle result = AppToolkit.fetchTask(bean.task_id);
                host().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isFinishing()) {
                            view.handleUploadResult(bean, result);
                        }
                    }
                });
            }
        });
    }

    /** The user opened the task (app, page or QR code): remembered here and on the server. */
    public void onTaskStarted() {
        // Does nothing before a task has been loaded.
        final ScreenshotTaskBean bean = state.bean;
        if (bean == null) {
            return;
        }
        // Marked locally before the server call and whatever the server answers, so releaseTask no
        // longer gives this task back.
        bean.setHaveLaunchedApp(true);
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The answer is not read.
                AppToolkit.requestJson("/app/channel/screenshotTaskStart", param(new JsonParams().put("task_id", bean.task_id)));
            }
        });
    }

    /** Leaving a grabbed task that was never started gives it back. */
    public void releaseTask() {
        final ScreenshotTaskBean bean = state.bean;
        // Only a task in the going status that was never launched is given back.
        if (bean == null || !bean.isGoingStatus() || bean.haveLaunchedApp()) {
            return;
        }
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The answer is not read.
                AppToolkit.requestJson("/app/channel/releaseTask", param(new JsonParams().put("task_id", bean.task_id)));
            }
        });
    }

    /** Gives the task up (fromMenu: chosen in the menu, else after an error report) and closes the page. */
    public void abandonTask(final String taskId, final boolean fromMenu) {
        view.showFetchingDialog();
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = AppToolkit.requestJson("/app/channel/abandonTask",
                        param(new JsonParams().put("task_id", taskId).put("from", fromMenu ? "menu" : "error_report")));
                host().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on every answer, even when the page is already
                        // finishing.
                        if (view.fetchingDialog != null) {
                            view.fetchingDialog.dismiss();
                        }
                        // Only code 200 closes the page; otherwise the server's msg, or a default,
                        // is shown and the page stays open.
                        if (json.optInt("code") == 200) {
                            AppToolkit.showToast("已放弃该任务");
                            view.finish();
                        } else {
                            AppToolkit.showToast(json.optString("msg", "网络异常！"));
                        }
                    }
                });
            }
        });
    }

    public void reportError(final String reason, final OnResultAdapter callback) {
        // Needs a loaded task, because bean.task_id is read later on the executor.
        final ScreenshotTaskBean bean = state.bean;
        // onPrepare runs at once on the caller's thread. The other callbacks run on the handler's
        // thread, with onFinally last after either success or failure.
        callback.onPrepare();
        host().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = AppToolkit.requestJson("/app/channel/reportTaskError",
                        param(new JsonParams().put("task_id", bean.task_id).put("reason", reason)));
                host().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (json.optInt("code") == 200) {
                            // Recorded on the loaded task before the caller hears of the success.
                            bean.error_reported = true;
                            callback.onSuccess(json);
                        } else {
                            String msg = json.optString("msg", "网络异常！");
                            AppToolkit.showToast(msg);
                            callback.onFail(msg);
                        }
                        callback.onFinally();
                    }
                });
            }
        });
    }

    /** A step of the task's app from the download manager ("downloaded", "launched"). */
    public void handleDownloadResult(String step) {
        // Only the launch counts as starting the task; every other step is ignored here.
        if ("launched".equals(step)) {
            onTaskStarted();
            view.updateUploadButton();
        }
    }
}
