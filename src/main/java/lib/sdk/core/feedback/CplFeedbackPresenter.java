package lib.sdk.core.feedback;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.cpl_task.CplFeedbackBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppHost;
import app.core.AppToolkit;
import app.net.JsonParams;

/**
 * Loads a CPL task's feedback (POST /app/channel/cplFeedbackDetail) for the feedback screen.
 */
public class CplFeedbackPresenter {

    public static class Model {
        public CplFeedbackBean feedbackBean;
    }

    public final CplFeedbackActivity view;
    public final Model model = new Model();
    /**
     * Kept so SubmitFeedbackTask can reload the same task after submitting.
     */
    public String taskId;

    public CplFeedbackPresenter(CplFeedbackActivity view) {
        this.view = view;
    }

    public void loadFeedback(final String taskId) {
        this.taskId = taskId;
        view.showLoading();
        final AppHost host = (AppHost) AppToolkit.instance;
        // The request runs on the host executor. Views are touched only in the runnable posted to
        // the main handler.
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("param", new JsonParams().put("task_id", taskId).toString());
                final HttpResponseBean response = AppToolkit.request("/app/channel/cplFeedbackDetail", params, CplFeedbackBean.class);
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may close while the request runs. Its views are then left
                        // alone.
                        if (view.isFinishing()) {
                            return;
                        }
                        // A success with null data falls through to the code checks.
                        if (response.success() && response.getDataBean() != null) {
                            model.feedbackBean = (CplFeedbackBean) response.getDataBean();
                            view.bindFeedback(model.feedbackBean);
                            view.showSuccess();
                        } else if (response.code > 0) {
                            view.showSuccess();
                            view.showErrorDialog(response.getMsg());
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }
}
