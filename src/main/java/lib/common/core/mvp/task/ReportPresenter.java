package lib.common.core.mvp.task;

import android.app.Activity;

import sdk.base.core.mvp.presenter.TaskReportPresenter;

/** The give-up report of TaskReportPresenter, with an onSuccess callback. */
public class ReportPresenter {

    public interface ReportCallback {
        void onSuccess();
    }

    private final TaskReportPresenter presenter;

    public ReportPresenter(Activity activity) {
        presenter = new TaskReportPresenter(activity);
    }

    /**
     * callback must not be null: the method reference reads it at once and throws
     * NullPointerException.
     */
    public void reportTask(String id, ReportCallback callback) {
        presenter.reportTask(id, callback::onSuccess);
    }
}
