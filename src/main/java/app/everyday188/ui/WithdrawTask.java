/*
 * Runs withdrawLottery for one id on a worker thread and posts the outcome to the host's handler.
 * There it hides loading and, on failure or a gone activity, shows a toast and calls
 * callback.onFail(null); otherwise it passes the parsed data bean to onSuccessObject.
 */
package app.everyday188.ui;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResultAdapter;

import app.core.AppHost;
import app.core.AppToolkit;
import app.util.CommonUtils;

public class WithdrawTask implements Runnable {
    public final Everyday188Presenter presenter;
    public final String param;
    public final OnResultAdapter callback;

    public WithdrawTask(Everyday188Presenter presenter, String param, OnResultAdapter callback) {
        this.presenter = presenter;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void run() {
        final HttpResponseBean responseBean = presenter.api.withdrawLottery(param);
        ((AppHost) AppToolkit.host).getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppToolkit.hideLoading();
                if (!responseBean.success() || CommonUtils.isActivityGone(presenter.activity)) {
                    AppToolkit.showToast(responseBean.getMsg());
                    callback.onFail(null);
                } else {
                    System.currentTimeMillis();
                    callback.onSuccessObject(responseBean.getDataBean());
                }
                // Reached after both branches, so the task list is quietly reloaded whatever the
                // withdrawal result.
                presenter.loadTaskData(false);
            }
        });
    }
}
