/*
 * Runs a daily cash-reward screen: a balance counter with a progress bar, a pulsing submit button,
 * an optional timed red packet, and one list that switches between tasks and history through two
 * tabs. onResume asks Everyday188Presenter to load data. refreshData and the three show*State
 * methods take the results back into the views. The dialog methods start red-packet flows whose
 * claims go back through presenter.claimReward. Most dialog steps live in small listener classes
 * that hold this activity and read its public fields, such as presenter, limitedDialog,
 * limitedCountDownView and clickCount, so those fields are state shared across the package.
 */
package com.obrevel.sdk.everyday_188;

import sdkcore.ui.sdkcore.adapter.HistoryListAdapter;
import sdkcore.ui.sdkcore.adapter.TaskListAdapter;
import image.loading.core.bitmap.ImageLoader;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.CountView;
import com.obrevel.sdk.customer_view.GifView;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.webview.MyWebview;

import lib.common.text.builder.StringBuilderHelper;
import app.core.AppToolkit;
import app.core.AppHost;
import lib.shared.core.base.BaseActivity;
import app.everyday188.ui.DialogFetchTask;
import app.everyday188.ui.Everyday188Presenter;
import app.everyday188.ui.InitialDialog;
import app.everyday188.ui.RewardDialog;
import app.util.DisplayUtils;
import lib.sdk.core.util.StringUtils2;

import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for the retry button and both tabs; onClick picks the action by
 * view id.
 */
public class Everyday188Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The three state views; after any show*State call exactly one of loadingView, netErrorView
     * and successView is visible.
     */
    public View loadingView;
    public View netErrorView;
    public View successView;
    public View failButton;

    public CountView balanceView;
    public TextView tipsView;
    public View progressBar;
    public View progressContainer;
    public View finishSymbolView;
    /**
     * Floating timed-packet countdown; LimitedCountDownListener writes its text and swaps its
     * background and click listener when the count ends.
     */
    public CountDownTextView limitedCountDownView;

    public View submitButton;
    /**
     * Endless pulse on the submit button, kept in a field so refreshData and onDestroy can cancel
     * it.
     */
    public ValueAnimator scaleAnimator;

    public View section1Tab;
    public View section2Tab;
    public RecyclerView recyclerView;

    /**
     * Both adapters are created once in onCreate and swapped on the same RecyclerView by the tabs,
     * never rebuilt.
     */
    public RecyclerView.Adapter cplAdapter;
    public RecyclerView.Adapter historyAdapter;

    /**
     * Replaced wholesale on every refreshData; cplList falls back to the model's answer-task list
     * when the model has no CPL list.
     */
    public List<CplBean> cplList;
    public List<CplBean> historyList;

    /**
     * Non-null only while the timed-packet dialog is open; LimitedCountDownListener writes to its
     * button through this field, and the dismiss listener sets it back to null.
     */
    public InitialDialog limitedDialog;
    public Everyday188Presenter presenter;
    /**
     * True until the first onResume has run, so only that first load passes true to the presenter.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_everyday188);
        StringUtils2.setStatusBarColor(this,R.color.transparent);
        StringUtils2.setStatusBarLightMode(this,false);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.home_success_lay);
        // Success content stays hidden until showSuccessState runs, so no half-filled screen shows
        // during loading.
        successView.setVisibility(View.GONE);
        failButton= findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        balanceView = findViewById(R.id.tv_balance);
        tipsView = findViewById(R.id.tv_tips);
        progressBar = findViewById(R.id.progress);
        progressContainer = findViewById(R.id.layout_progress);
        finishSymbolView = findViewById(R.id.symbol_progress_finish);

        submitButton = findViewById(R.id.btn_submit);
        limitedCountDownView = findViewById(R.id.countdown_time_limited);

        section1Tab = findViewById(R.id.btn_section1);
        section2Tab = findViewById(R.id.btn_section2);
        section1Tab.setOnClickListener(this);
        section2Tab.setOnClickListener(this);
        // The first tab starts selected, which matches cplAdapter being the adapter attached
        // below.
        section1Tab.setSelected(true);

        cplAdapter = new TaskListAdapter(this);
        historyAdapter = new HistoryListAdapter(this);
        recyclerView = findViewById(R.id.rv_20withdraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list neither takes focus nor takes part in nested scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(cplAdapter);

        // Created last, after every view field it may reach through this activity has been bound.
        presenter = new Everyday188Presenter(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after coming back from a task detail screen opened
        // from a list row; the flag is true only on the first call.
        presenter.loadTaskData(firstResume);
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless pulse and the presenter's countdown view so neither keeps running
        // after the activity is gone.
        if (scaleAnimator != null) scaleAnimator.cancel();
        if (presenter.countDownView != null) presenter.countDownView.stop();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) finish();
        else if (id == R.id.btn_section1) {
            section1Tab.setSelected(true);
            section2Tab.setSelected(false);
            // setAdapter makes the list rebind fully from the new adapter, so a tab switch needs
            // no separate notify call.
            recyclerView.setAdapter(cplAdapter);
        }
        else if (id == R.id.btn_section2) {
            section1Tab.setSelected(false);
            section2Tab.setSelected(true);
            recyclerView.setAdapter(historyAdapter);
        }
        else if (id == R.id.fail_btn){
            // A retry after a network error reloads with true, the same flag as the very first
            // load.
            presenter.loadTaskData(true);
        }
        else if (id == R.id.btn_rule){
            // The rule page URL comes from the presenter's loaded model; any exception from
            // building the intent or starting the activity is caught, and the tap then does
            // nothing.
            try {
                startActivity(MyWebview.createIntent(this,presenter.api.model.url_rule, "normaltype"));
            } catch (Exception e) {

            }
        }
    }

    // =============================== status ===================================

    public void showLoadingState() {
        // Each state method sets all three views, so the states can follow one another in any
        // order.
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    public void showSuccessState() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    public void showNetErrorState() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    // =============================== refresh data =================================

    public void refreshData(Everyday188ModelBean model) {

        // balance drives both the animated counter here and the progress bar width later in this
        // method.
        balanceView.animateTo(model.balance);
        tipsView.setText(model.tips);

        // Hides and stops the countdown first, so a countdown from an earlier refresh cannot keep
        // ticking when the new model has no timed packet or a different one.
        limitedCountDownView.setVisibility(View.GONE);
        limitedCountDownView.stop();
        if (model.limitedRedPackage != null) {
            limitedCountDownView.setVisibility(View.VISIBLE);
            // A countdown of 0 shows the open state at once: open background, no text, and a tap
            // claims the packet with type "2". Otherwise the closed background shows, a tap opens
            // the timed dialog, and LimitedCountDownListener switches to the open state when the
            // count ends.
            if (model.limitedRedPackage.countdown == 0) {
                limitedCountDownView.setBackgroundResource(R.mipmap.tt_float_timered_open);
                limitedCountDownView.setText(null);
                limitedCountDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.claimReward(model.limitedRedPackage.id, "2");
                    }
                });
            }
            else {
                limitedCountDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLimitedRedPacketDialog(model.limitedRedPackage);
                    }
                });
                limitedCountDownView.setBackgroundResource(R.mipmap.tt_float_timered_noopen);
                // Counts down from the model's value with 1000 as the step; each tick goes to this
                // view and also to limitedDialog while it is open.
                limitedCountDownView.start(model.limitedRedPackage.countdown, 1000, new LimitedCountDownListener(this, model));
            }
        }

        // Cancels the earlier pulse before making a new one, so repeated refreshes do not stack
        // several endless animators on the same button.
        if (scaleAnimator != null) scaleAnimator.cancel();
        // Scale runs through 1.0, 0.95, 1.0, 1.05, 1.0 once per 1000 ms cycle, linearly between
        // the keyframes: a slight shrink, then a slight grow.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.95f, 1.0f, 1.05f, 1.0f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                submitButton.setScaleX(scale);
                submitButton.setScaleY(scale);
            }
        });
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(1000);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.start();
        // When over is set, the pulse is cancelled right after it starts and the click listener is
        // removed, so the button stays still and does nothing.
        if (model.over){
            scaleAnimator.cancel();
            submitButton.setBackgroundResource(R.mipmap.tt_btn_over);
            submitButton.setOnClickListener(null);
        }else {
            // When canWithdraw is true, the button opens the lottery dialog through
            // SudokuLotteryClickListener. Otherwise a tap shows a loading dialog and runs
            // DialogFetchTask on the app executor.
            if (model.canWithdraw()) {
                finishSymbolView.setVisibility(View.VISIBLE);
                submitButton.setBackgroundResource(R.mipmap.tt_btn_withdrawal);
                submitButton.setOnClickListener(new SudokuLotteryClickListener(this, model));
            } else {
                finishSymbolView.setVisibility(View.INVISIBLE);
                submitButton.setBackgroundResource(R.mipmap.tt_btn_zhuan);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Everyday188Presenter everydayPresenter = presenter;
                        AppToolkit.showLoadingDialog(everydayPresenter.activity);
                        ((AppHost) AppToolkit.instance).getExecutor().execute(new DialogFetchTask(everydayPresenter));
                    }
                });
            }
        }

        // Only the adapter attached now is notified; the other one rebinds when a tab switch calls
        // setAdapter.
        if (model.cplList != null) cplList = model.cplList;
        else cplList = model.answerTaskList;
        historyList = model.historyList;
        recyclerView.getAdapter().notifyDataSetChanged();

        // 进度条动画
        ((AppHost) AppToolkit.instance).getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Delayed 500 ms so the container has been laid out and getWidth is no longer 0.
                // balance / 10 is the fill ratio, e.g. balance 4.2 on a 300 px bar gives 126 px; a
                // balance above 10 fills the container.
                float totalWidth = progressContainer.getWidth();
                float endWidth = totalWidth * (Math.min(model.balance, 10F) / 10F);
                // The end width is cut to whole pixels, e.g. 126.9 becomes 126, and each refresh
                // grows the bar again from 0.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (int) endWidth);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the new width into the bar's layout params and sets
                        // them back, which makes the bar lay out at that width.
                        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                        layoutParams.width = ((Float) animation.getAnimatedValue()).intValue();
                        progressBar.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.setDuration(1000);
                // Plays once over 1000 ms.
                valueAnimator.setRepeatCount(0);
                valueAnimator.start();
            }
        }, 500);
    }

    public void showRedPacketDialog(DialogBean bean) {
        // A null bean shows nothing, and so does a bean that is neither the initial type nor the
        // reward type.
        if (bean == null) return;
        // The initial packet uses a fixed reward: opening it shows a RewardDialog with the text
        // 8.80 and balance 8.8, bound to the presenter, and takes no amount from the bean.
        if (bean.isInitialRedPackage()) {

            InitialDialog builder = new InitialDialog(this)
                    .setAvatarBackground(R.mipmap.login_portrait_tt);
            builder.nicknameView.setText("天天领现金");
            builder = builder.setContent(null);
            builder.titleView.setText("天降现金大红包");
            InitialDialog dialog = builder.setButtonBackground(R.mipmap.tt_redbox_btnkai_icon).startPulseAnimation();
            dialog.onConfirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardDialog rewardDialog = new RewardDialog(v.getContext());
                    rewardDialog.titleView.setText("现金大红包");
                    rewardDialog.rewardView.setText("￥8.80");
                    rewardDialog.setBalance(8.8f)
                            .bindPresenter(presenter)
                            .show();
                }
            };
            dialog.show();
        }
        else if (bean.isRewardType()) {
            // Reward and balance come from the bean here, unlike the fixed amount of the initial
            // packet above.
            RewardDialog rewardDialog = new RewardDialog(this);
            rewardDialog.titleView.setText("任务红包");
            rewardDialog.setReward(bean.reward)
                    .setBalance(bean.balance)
                    .bindPresenter(presenter)
                    .show();
            long time = System.currentTimeMillis();
        }
    }

    public void showLimitedRedPacketDialog(DialogBean bean) {

        // Opened by tapping the floating countdown while it is still counting. The confirm button
        // does nothing at first; LimitedCountDownListener.onFinish gives it a claiming listener
        // when the count ends.
        InitialDialog builder = new InitialDialog(this)
                .setAvatarBackground(R.mipmap.login_portrait_tt);
        builder.nicknameView.setText("天天领现金");
        builder = builder.setContent(bean.title);
        builder.titleView.setText("限时红包");
        // The hint is shown because onTick writes the remaining time onto the confirm button.
        builder.countdownHintView.setVisibility(View.VISIBLE);
        limitedDialog = builder.setButtonBackground(R.mipmap.tt_redbox_btn_bg_icon);
        limitedDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Clearing the field on dismiss stops LimitedCountDownListener from writing to a closed
        // dialog.
        limitedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                limitedDialog = null;
            }
        });
        limitedDialog.show();

        // Dims the screen behind the dialog to 0.8.
        WindowManager.LayoutParams params = limitedDialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        limitedDialog.getWindow().setAttributes(params);
    }

    public void showSpellRedPacketDialog(DialogBean bean) {
        InitialDialog builder = new InitialDialog(this)
                .setAvatarBackground(R.mipmap.login_portrait_tt);
        builder.nicknameView.setText("天天领现金");
        builder = builder.setContent(null);
        builder.titleView.setText("拼手气红包");
        // A tap on the pulsing button claims this bean's id with type "4"; this method does not
        // dismiss the dialog on that tap.
        InitialDialog dialog = builder.setButtonBackground(R.mipmap.tt_redbox_btnkai_icon).startPulseAnimation();
        dialog.onConfirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.claimReward(bean.id, "4");
            }
        };
        dialog.show();
    }

    public void showRainDialog(DialogBean bean) {

        // The dialog is shown before its view is set, then given a transparent background so only
        // the inflated layout is visible. A tap outside does not close it.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(attributes);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(this, R.layout.obrevel_red_package_rain_dialog, null);

        CountDownTextView prepareCountdown = view.findViewById(R.id.tv_countdown_prepare);
        CountDownTextView countdownView = view.findViewById(R.id.tv_countdown);

        View prepareLayout = view.findViewById(R.id.layout_prepare);
        View encourageView = view.findViewById(R.id.iv_encourage);
        View redPacketButton = view.findViewById(R.id.btn_red_package);
        View avatarView = view.findViewById(R.id.iv_avatar);
        TextView clickCountView = view.findViewById(R.id.tv_click_count);
        TextView nickView = view.findViewById(R.id.tv_nickname);

        nickView.setText("天天领现金");
        avatarView.setBackgroundResource(R.mipmap.login_portrait_tt);

        View rainLayout = view.findViewById(R.id.layout_rain);
        // The rain area stays hidden during the preparation countdown; RainCountDownListener swaps
        // it in when that count ends.
        rainLayout.setVisibility(View.GONE);

        GifView svgaView = view.findViewById(R.id.svga);

        RainCountDownListener listener = new RainCountDownListener(this, prepareCountdown, dialog, prepareLayout, rainLayout, svgaView, countdownView, bean);
        // Preparation counts down from 6 with a 1000 step. After it, an 11-step grab countdown
        // starts, and at its end the reward is claimed and the dialog closes 1000 ms later.
        prepareCountdown.start(6, 1000, listener);

        // clickCount is a field shared with the click listener below and is reset each time a rain
        // dialog opens, so taps never carry over from an earlier rain.
        clickCount = 0;
        // A 100 ms press effect, 1.0 to 0.9 and back, restarted on every tap of the red packet.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                redPacketButton.setScaleX(value);
                redPacketButton.setScaleY(value);
            }
        });
        redPacketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                clickCountView.setText(StringBuilderHelper.create("+").append(clickCount).toString());
                valueAnimator.start();

                // Picks the encouragement image by tap count: taps 1 to 4, 5 to 9, 10 to 14 and 15
                // to 19 each show a fixed image. From 20 on, a random one of the four is picked
                // only on multiples of 5, e.g. 20, 25 or 30, and the image stays unchanged between
                // them.
                if (clickCount < 5)
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_good);
                else if (clickCount < 10)
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_great);
                else if (clickCount < 15)
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_comeon);
                else if (clickCount < 20)
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_quick);
                else if (clickCount % 5 == 0) {
                    int[] textArr = {
                            R.mipmap.tt_rain_text_good,
                            R.mipmap.tt_rain_text_great,
                            R.mipmap.tt_rain_text_comeon,
                            R.mipmap.tt_rain_text_quick,
                    };
                    try {
                        // nextInt(4) returns 0 to 3, always inside the four-entry array.
                        int random = new Random().nextInt(4);
                        encourageView.setBackgroundResource(textArr[random]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Content takes the full screen width and a height 200 px more than the display height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getScreenWidth(), DisplayUtils.getInstance().getDisplayMetrics().heightPixels + 200));
    }

    // =============================== extension ===================================
    public int clickCount = 0;

    /**
     * Holds one task row's views; the lookups run once per row view and are reused on every bind.
     */
    public class CplTaskViewHolder extends RecyclerView.ViewHolder {
        public View actionButton, iconView;
        public TextView titleView, subtitleView;
        public TextView tagView, rewardView;
        public CplTaskViewHolder(View view) {
            super(view);
            actionButton = view.findViewById(R.id.btn);
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            subtitleView = view.findViewById(R.id.tv_subtitle);
            tagView = view.findViewById(R.id.tv_tag);
            rewardView = view.findViewById(R.id.tv_reward);
        }

        public void bind(CplBean bean) {
            ImageLoader.getInstance().load(bean.icon, iconView);
            titleView.setText(bean.title);
            subtitleView.setText(bean.subtitle);

            // Both branches set visibility because a recycled holder keeps whatever an earlier
            // bind left.
            if (bean.haveTag()) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(bean.tag);
            }
            else {
                tagView.setVisibility(View.GONE);
            }

            // A row with a reward shows the reward text in place of the button. Otherwise the
            // button opens the CPL detail screen or the question detail screen for bean.id, chosen
            // by isCplTask.
            if (bean.haveReward()) {
                rewardView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                rewardView.setText(bean.reward);
            }
            else {
                rewardView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.isCplTask()) CPLTaskDetailsActivity.start(v.getContext(), bean.id);
                        else QuestionTaskDetailActivity.start(v.getContext(), bean.id);
                    }
                });
            }

            // The button background is reset on every bind, whichever branch ran.
            actionButton.setBackgroundResource(R.mipmap.tt_list_btn);
        }
    }

}
