/*
 * Drives the everyday188 screen: each action runs an API call on the host's executor, then posts
 * the result to the host's handler so that views are touched on the main thread. loadTaskData
 * refreshes the activity and restarts a shared countdown whose ticks go to tipView, a view that a
 * RewardDialog lends while it is bound and takes back on dismiss. claimReward shows loading, calls
 * gainReward, quietly reloads the task data and then shows a RewardDialog bound to this presenter.
 */
package app.everyday188.ui;

import android.widget.TextView;

import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.everyday_188.Everyday188Activity;
import com.obrevel.sdk.everyday_188.WithdrawLotteryResultBean;
import com.obrevel.sdk.http.HttpResponseBean;

import app.core.AppHost;
import app.core.AppToolkit;
import app.util.CommonUtils;
import lib.sdk.core.listener.CountDownListener;

public class Everyday188Presenter {
    public Everyday188Activity activity;
    public Everyday188Api api;
    /**
     * Created on the first successful load and reused after that, so each later load calls start
     * on the same countdown view.
     */
    public CountDownTextView countDownView;
    /**
     * Null while no reward dialog is bound; onTick checks it before writing, so ticks that arrive
     * while it is null are dropped.
     */
    public TextView tipView;

    public Everyday188Presenter(Everyday188Activity activity) {
        this.activity = activity;
        this.api = new Everyday188Api();
    }

    /**
     * The type code picks the dialog label: "2", "3" and "4" map to the three red-packet kinds,
     * and any other value, null included, falls back to the task label.
     */
    public void claimReward(final String id, final String type) {
        AppToolkit.showLoading(activity);
        ((AppHost) AppToolkit.host).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponseBean responseBean = api.gainReward(id, type);
                ((AppHost) AppToolkit.host).getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppToolkit.hideLoading();
                        if (!responseBean.success() || CommonUtils.isActivityGone(activity)) {
                            AppToolkit.showToast(responseBean.getMsg());
                            return;
                        }
                        System.currentTimeMillis();
                        // Reloads without the loading state, so the screen stays visible while the
                        // new task data arrives.
                        loadTaskData(false);
                        WithdrawLotteryResultBean withdrawLotteryResultBean = (WithdrawLotteryResultBean) responseBean.getDataBean();
                        String typeStr = null;
                        if ("2".equals(type)) {
                            typeStr = "限时红包";
                        } else if ("3".equals(type)) {
                            typeStr = "红包雨红包";
                        } else if ("4".equals(type)) {
                            typeStr = "拼手气红包";
                        } else {
                            typeStr = "任务红包";
                        }
                        RewardDialog dialog = new RewardDialog(activity);
                        dialog.typeView.setText(typeStr);
                        // bindPresenter hands the dialog's countdown view to this presenter as
                        // tipView, so the following ticks show inside the dialog.
                        dialog.setReward(withdrawLotteryResultBean.reward)
                                .setBalance(withdrawLotteryResultBean.balance)
                                .bindPresenter(Everyday188Presenter.this)
                                .show();
                    }
                });
            }
        });
    }

    /**
     * With isLoadingState true the activity shows its loading state first; either way the fetch
     * runs on the executor, and the posted result sets the success or the net-error state.
     */
    public void loadTaskData(final boolean isLoadingState) {
        if (isLoadingState) {
            activity.showLoadingState();
        }
        final LoadTaskDataTask task = new LoadTaskDataTask(this);
        ((AppHost) AppToolkit.host).getExecutor().execute(task);
    }

    /**
     * Being static, it holds only the presenter passed to it and no implicit outer reference.
     */
    private static class LoadTaskDataTask implements Runnable {
        private final Everyday188Presenter presenter;

        public LoadTaskDataTask(Everyday188Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            final HttpResponseBean responseBean = presenter.api.fetchTaskModel();
            ((AppHost) AppToolkit.host).getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (responseBean.success()) {
                        presenter.activity.refreshData(presenter.api.model);
                        if (presenter.countDownView == null) {
                            presenter.countDownView = new CountDownTextView(presenter.activity);
                        }
                        // Counts down from the model's countdown value in 1000 ms steps, and each
                        // tick is formatted by CommonUtils.formatTime for the tip text.
                        presenter.countDownView.start(
                                presenter.api.model.countdown,
                                1000L,
                                new CountDownListener() {
                                    @Override
                                    public void onTick(int tick) {
                                        if (presenter.tipView != null) {
                                            presenter.tipView.setText(new StringBuilder().append("领取剩余时间：")
                                                    .append(CommonUtils.formatTime(tick)).toString());
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                        // The model's red packet dialog is shown on every successful load,
                        // including the quiet reloads that follow a claim, a withdrawal or a
                        // dialog fetch.
                        presenter.activity.showRedPacketDialog(presenter.api.model.dialogBean);
                        presenter.activity.showSuccessState();
                    } else {
                        presenter.activity.showNetErrorState();
                    }
                }
            });
        }
    }
}
