/*
 * Fetches the dialog data on a worker thread through the presenter's API and posts the result to
 * the host's handler, where the rest runs. On success it quietly reloads the task data and opens
 * one dialog picked by the bean's type flags, or finishes the activity when no flag is set.
 */
package app.everyday188.ui;

import com.obrevel.sdk.everyday_188.DialogBean;
import com.obrevel.sdk.http.HttpResponseBean;

import app.core.AppHost;
import app.core.AppToolkit;
import app.util.CommonUtils;

public class DialogFetchTask implements Runnable {
    public final Everyday188Presenter presenter;

    public DialogFetchTask(Everyday188Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final HttpResponseBean responseBean = presenter.api.fetchDialogBean();
        ((AppHost) AppToolkit.host).getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppToolkit.hideLoading();
                // A failed response and a gone activity both end here with a toast of the response
                // message, so no dialog is opened and the task data is not reloaded.
                if (!responseBean.success() || CommonUtils.isActivityGone(presenter.activity)) {
                    AppToolkit.showToast(responseBean.getMsg());
                    return;
                }

                presenter.loadTaskData(false);
                DialogBean dialogBean = (DialogBean) responseBean.getDataBean();
                // The flags are checked in this order, so a bean with several of them set opens
                // only the first match.
                if (dialogBean.isTimeLimitedRedPackage()) {
                    presenter.activity.showLimitedRedPacketDialog(dialogBean);
                } else if (dialogBean.isRedPackageRainType()) {
                    presenter.activity.showRainDialog(dialogBean);
                } else if (dialogBean.isFortuneType()) {
                    presenter.activity.showSpellRedPacketDialog(dialogBean);
                } else {
                    presenter.activity.finish();
                }
            }
        });
    }
}
