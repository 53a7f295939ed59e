/*
 * Renders one question-answer task card inside a FrameLayout. It fills in a TaskManageTaskItem's
 * texts and rewards, drives the download button through a DownloadClickHandler, and builds either
 * a fill-in question or a choice question into the container. bindTaskItem is the entry point and
 * must run before most other methods, because they read taskItem; unbindTask undoes its
 * registrations. Server calls run on the AppHost executor and post their UI work back through its
 * handler. A PartTransparentLayout overlay shows guide images over the card, and the keyboardShown
 * flag, updated on every global layout, turns those guides into toasts while the keyboard is open.
 */
package app.questiontask;

import image.loading.core.bitmap.ImageLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.AnswerBean;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.FillingQuestionBean;
import com.obrevel.sdk.download.QuestionBean;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.download.TaskManageTaskItem;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;
import com.obrevel.sdk.question_task.QuestionProgressBarView;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.utils.HomeEntryBean;
import com.google.gson.Gson;

import sdk.core.app.action.ClickAction;
import app.core.AppHost;
import app.core.AppToolkit;
import sdk.core.app.config.AppConfig;
import lib.core.common.dialog.AppDialog;
import lib.sdk.core.listener.CountDownListener;
import lib.core.common.dialog.DialogHelper;
import lib.core.common.download.DownloadClickHandler;
import lib.core.common.download.DownloadManager;
import lib.core.common.download.DownloadTask;
import app.util.DisplayUtils;
import lib.sdk.core.util.StringUtils2;
import lib.common.text.builder.StringBuilderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the rewards-detail button, as the countdown listener that writes
 * the remaining time, and as the DownloadManager listener that mirrors download progress onto the
 * button.
 */
public class QuestionTaskItemView extends FrameLayout implements View.OnClickListener, CountDownListener, DownloadManager.Listener {
    public DownloadClickHandler clickHandler;
    public QuestionTaskDetailActivity detailActivity;
    /**
     * Rebuilt from the item's DownloadTaskBean on each bindDownloadTask. Its dialog field points
     * at the install guide dialog until unbindTask clears it.
     */
    public DownloadTask downloadTask;
    public TextView downloadButton;
    public ProgressBar downloadProgress;
    public TextView rightAnswerText;
    /**
     * Replaced with a one-element list each time a choice question is built, and stays null until
     * then. Loops over it therefore run inside try blocks.
     */
    public List<QuestionGroup> questionGroups;
    public QuestionTaskPresenter host;
    public ImageView iconView;
    public View highlightLayout;
    public View itemView;
    /**
     * Only assigned by buildFillingQuestion, so it is null for choice questions.
     */
    public EditText answerInput;
    public TextView dayLabel;
    public ImageView noRemainIcon;
    /**
     * Set by the global layout listener in createView. The three guide methods read it to show a
     * toast instead of the overlay.
     */
    public boolean keyboardShown;
    public ViewGroup container;
    public TextView rewardText;
    public TextView totalRewardText;
    public TextView nameText;
    public View placeholder1;
    public View placeholder2;
    public TaskManageTaskItem taskItem;
    public CountDownTextView remainTimeText;
    public TextView titleText;
    public View titleLayout;
    public View rewardTotalIcon;
    public QuestionProgressBarView progressBar;
    public PartTransparentLayout partTransparentLayout;
    /**
     * At most one install guide dialog at a time: dismissInstallDialog closes the old one before a
     * new one is created.
     */
    public AlertDialog installGuideDialog;
    /**
     * Created lazily on the first showLoadingDialog and reused afterwards. hideLoadingDialog only
     * dismisses it and never clears the field.
     */
    public AlertDialog loadingDialog = null;
    /**
     * The submit button of the current fill-in question. It is a countdown view whose running flag
     * blocks submission until the required play time has passed.
     */
    public CountDownTextView submitButton;

    /**
     * Static forwarder used by the wrong-answer dialog buttons to clear every selected option.
     */
    public static void accessResetAnswerGroups(QuestionTaskItemView questionTaskItemView) {
        questionTaskItemView.resetAnswerGroups();
    }

    /**
     * Returns true while the guide overlay is visible. onDownloadClick uses it to skip the install
     * guide dialog while a guide covers the card.
     */
    public static boolean isPartLayoutVisible(QuestionTaskItemView questionTaskItemView) {
        return questionTaskItemView.partTransparentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the download button's label. A label ending in a percent sign, which
     * onDownloadProgress writes during a download (for example "42%"), makes this return true.
     */
    public static boolean isDownloadingProgress(QuestionTaskItemView questionTaskItemView) {
        String charSequence = questionTaskItemView.downloadButton.getText().toString();
        return charSequence.endsWith("%") || charSequence.contains("");
    }

    public static void accessUpdateRightAnswers(QuestionTaskItemView questionTaskItemView) {
        questionTaskItemView.updateRightAnswers();
    }

    public static void accessUpdateQuestionProgress(QuestionTaskItemView questionTaskItemView, int stageNum, int answeredNum) {
        questionTaskItemView.updateQuestionProgress(stageNum, answeredNum);
    }

    /**
     * prepareActivity runs on the calling thread first. SubmitAnswerTask then runs on the host
     * executor, so the network work stays off the UI thread. Fill-in submissions pass 0 for both
     * ids.
     */
    public static void submitAnswer(QuestionTaskItemView questionTaskItemView, int questionId, int choiceId, String answer) {
        AppToolkit.prepareActivity(questionTaskItemView.getActivity());
        ((AppHost) AppToolkit.instance).executor().execute(new SubmitAnswerTask(questionTaskItemView, answer, questionId, choiceId));
    }

    public static void accessBuildFillingQuestion(QuestionTaskItemView questionTaskItemView, FillingQuestionBean fillingQuestionBean) {
        questionTaskItemView.buildFillingQuestion(fillingQuestionBean);
    }

    public static void accessBuildChoiceQuestion(QuestionTaskItemView questionTaskItemView, QuestionBean questionBean) {
        questionTaskItemView.buildChoiceQuestion(questionBean);
    }

    public static void accessShowMessageDialog(QuestionTaskItemView questionTaskItemView, String message) {
        questionTaskItemView.showMessageDialog(message);
    }

    public static void accessShowWrongAnswerDialog(QuestionTaskItemView questionTaskItemView, String appName, String message, String chancesLeft) {
        questionTaskItemView.showWrongAnswerDialog(appName, message, chancesLeft);
    }

    /**
     * Passes the stage list and both flags through unchanged. An empty entryJson produces no
     * HomeEntryBean.
     */
    public static void accessShowRewardDialog(QuestionTaskItemView questionTaskItemView, String title, String reward, List stages, boolean z, boolean z2, String entryJson) {
        questionTaskItemView.showRewardDialog(title, reward, stages, z, z2, entryJson);
    }

    /**
     * host.page is the Activity that serves as context. The layout is inflated with attach set to
     * true, so the card's views become children of this FrameLayout.
     */
    public QuestionTaskItemView(QuestionTaskPresenter questionTaskPresenter) {
        super(questionTaskPresenter.page);
        this.host = questionTaskPresenter;
        createView(LayoutInflater.from(questionTaskPresenter.page), this);
    }

    /**
     * A null item only clears the reference and leaves the views as they were. Otherwise the steps
     * run in this order: link the callbacks, fill texts and visibility, rebuild the download task,
     * override the button for idle items, render the current question, and post the first-run
     * guide.
     */
    public void bindTaskItem(TaskManageTaskItem taskManageTaskItem) {
        this.taskItem = taskManageTaskItem;
        if (taskManageTaskItem == null) {
            return;
        }
        // Both links are removed by unbindTask. A view that is rebound should be unbound first so
        // the old id is released.
        getTaskItem().callBack = this;
        DownloadManager.getInstance().register(getTaskItem().id, this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = ImageLoader.resolveUrl(taskManageTaskItem.image_thumb);
        imageLoader.display(url, this.iconView, ImageLoader.thumbSize, ImageLoader.thumbSize, false);
        this.nameText.setText(taskManageTaskItem.name);
        this.titleText.setText(taskManageTaskItem.title);
        this.rewardText.setText(taskManageTaskItem.today_reward);
        // Visibility is reset on every bind because the same view can be rebound to a different
        // item.
        this.rewardTotalIcon.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.noRemainIcon.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.downloadButton.setEnabled(true);
        if (taskManageTaskItem.isDayOne()) {
            this.dayLabel.setVisibility(View.VISIBLE);
            this.dayLabel.setText("");
        } else if (taskManageTaskItem.isDayTwo()) {
            this.dayLabel.setVisibility(View.VISIBLE);
            this.dayLabel.setText("");
        } else {
            this.dayLabel.setVisibility(View.GONE);
        }
        // The title layout shown a few lines above ends up hidden here, and the total-reward icon
        // ends up visible, for every item.
        this.titleLayout.setVisibility(View.GONE);
        this.rewardTotalIcon.setVisibility(View.VISIBLE);
        StringBuilder builder = StringBuilderHelper.of("");
        builder.append(taskManageTaskItem.got_reward);
        this.totalRewardText.setText(builder.toString());
        // This must run before the idle-state branch below. For items that need robbing it sets
        // the button label and progress, and the branch below can override them for items that are
        // not in progress.
        bindDownloadTask(getTaskItem().getDownloadTaskBean());
        // For an item that is not in progress: with no slots left, the button is disabled at
        // progress 0 and gets one of two labels, permanent exhaustion or "starts next hour".
        // Otherwise progress is set to 100 so the button shows as full.
        if (!taskManageTaskItem.isDoing()) {
            if (taskManageTaskItem.isNoRemain()) {
                this.downloadProgress.setProgress(0);
                this.downloadButton.setEnabled(false);
                if (taskManageTaskItem.isNoRemainForever()) {
                    this.downloadButton.setText("");
                } else {
                    this.downloadButton.setText("下个整点开始");
                }
            } else {
                this.downloadProgress.setProgress(100);
            }
        }
        // currentQuestion indexes either filling_questions or questions. A missing list or an
        // out-of-range index throws, and the exception is swallowed, leaving the container and
        // progress bar as they were.
        try {
            if (getTaskItem().isFillingTask) {
                updateQuestionProgress(getTaskItem().filling_questions.size(), getTaskItem().currentQuestion);
                buildFillingQuestion(getTaskItem().filling_questions.get(getTaskItem().currentQuestion));
            } else {
                updateQuestionProgress(getTaskItem().questions.size(), getTaskItem().currentQuestion);
                buildChoiceQuestion(getTaskItem().questions.get(getTaskItem().currentQuestion));
            }
        } catch (Exception unused) {
        }
        ((AppHost) AppToolkit.instance).handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionTaskItemView.this.showTaskGuide();
            }
        }, 200);
    }

    /**
     * Does nothing if no item was ever bound. It detaches the install guide dialog from the
     * download task so the task no longer holds it.
     */
    public void unbindTask() {
        if (getTaskItem() == null) {
            return;
        }
        getTaskItem().callBack = null;
        DownloadManager.getInstance().unregister(getTaskItem().id);
        DownloadTask downloadTask = this.downloadTask;
        if (downloadTask != null) {
            downloadTask.dialog = null;
        }
    }

    /**
     * Each call creates a new DownloadTask and a new DownloadClickHandler. The new handler
     * replaces the button's previous click listener, so the callbacks below always act on the
     * latest task.
     */
    public void bindDownloadTask(DownloadTaskBean downloadTaskBean) {
        this.downloadTask = DownloadManager.createTask(downloadTaskBean, "");
        if ("".equals(Build.MANUFACTURER)) {
            downloadTaskBean.setShowInstallHintDialog(true);
            this.downloadTask.setShowInstallHint(true);
        }
        DownloadTask downloadTask = this.downloadTask;
        downloadTask.extra = "";
        DownloadClickHandler downloadClickHandler = new DownloadClickHandler(downloadTask, this.downloadButton, this.downloadProgress, "");
        this.clickHandler = downloadClickHandler;
        this.downloadButton.setOnClickListener(downloadClickHandler);
        // Items that must be grabbed from the server first show the action label with a full
        // progress bar instead of a download state.
        if (getTaskItem().needRob()) {
            this.downloadButton.setText("");
            this.downloadProgress.setProgress(100);
        }
        this.clickHandler.callback = new DownloadClickHandler.Callback() {
            @Override
            public boolean interceptRob() {
                return QuestionTaskItemView.this.getTaskItem().needRob() && onDownloadClick();
            }

            @Override
            public boolean onDownloadClick() {
                // Any download click marks the first-run guide as seen, so showTaskGuide returns
                // early from then on.
                AppToolkit.preferences().edit().putBoolean("question_task_guide_task_manage_activity", true).apply();
                if (QuestionTaskItemView.this.getTaskItem().needRob()) {
                    QuestionTaskItemView.this.fetchTaskStatus();
                    return true;
                }
                // Reached only when no rob is needed. Right-answer hints are refreshed, and the
                // install guide dialog is offered unless the overlay is visible. Both of these
                // paths return false.
                QuestionTaskItemView.accessUpdateRightAnswers(QuestionTaskItemView.this);
                if (QuestionTaskItemView.isPartLayoutVisible(QuestionTaskItemView.this)) {
                    return false;
                }
                QuestionTaskItemView.this.showInstallGuideDialog();
                return false;
            }

            @Override
            public boolean onOpenClick() {
                // Launches the app, records the launch on the item, reports the task start to the
                // server, rebinds the submit countdown, and for fill-in tasks with a running
                // countdown toasts the required number of seconds.
                Activity activity = QuestionTaskItemView.this.getActivity();
                DownloadClickHandler.launchApp(activity, QuestionTaskItemView.this.downloadTask, "");
                QuestionTaskItemView.this.getTaskItem().setHaveLaunchedApp(true);
                // The id is read on the UI thread before the runnable is queued. The request
                // therefore uses the item bound at click time, even if another item is bound
                // before it runs.
                final String taskId = QuestionTaskItemView.this.getTaskItem().id;
                ((AppHost) AppToolkit.instance).executor().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppToolkit.requestJson("/app/channel/screenshotTaskStart", java.util.Collections.singletonMap("task_id", taskId));
                    }
                });
                AppToolkit.bindSubmitButton(QuestionTaskItemView.this.submitButton, QuestionTaskItemView.this.getTaskItem());
                if (QuestionTaskItemView.this.getTaskItem().isFillingTask) {
                    CountDownTextView countDownTextView = QuestionTaskItemView.this.submitButton;
                    if (countDownTextView != null && countDownTextView.running) {
                        AppToolkit.toast(StringBuilderHelper.of("").append(QuestionTaskItemView.this.getTaskItem().submitDelayTime).append("秒应用再提交答案").toString());
                        // Switches the submit button to green and puts the delay-seconds hint into
                        // the answer field, now that haveLaunchedApp is true.
                        QuestionTaskItemView.this.refreshLaunchState();
                    }
                }
                return true;
            }

            @Override
            public boolean onInstallClick() {
                return false;
            }
        };
        // A second click hook. While the task is downloading it shows a confirmation dialog saying
        // that pausing forfeits the reward and returns true. When the task is not downloading, or
        // anything throws, it returns false.
        AppToolkit.bindClick(this.downloadButton, new ClickAction() {
            @Override
            public boolean call() {
                try {
                    if (!QuestionTaskItemView.this.downloadTask.isDownloading()) {
                        return false;
                    }
                    final AppDialog appDialog = new AppDialog(QuestionTaskItemView.this.getActivity());
                    appDialog.messageText.setText(Html.fromHtml("暂停下载将无法获得任务奖励"));
                    appDialog.setCancelable(true);
                    appDialog.setCanceledOnTouchOutside(true);
                    appDialog.setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appDialog.dismiss();
                            try {
                                // Cancels by apkName. Failures are ignored, so the dialog still
                                // closes.
                                DownloadManager.getInstance().cancel(QuestionTaskItemView.this.downloadTask.apkName);
                            } catch (Exception unused) {
                            }
                        }
                    });
                    appDialog.setNegativeButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            appDialog.dismiss();
                        }
                    });
                    appDialog.show();
                    return true;
                } catch (Exception unused) {
                    return false;
                }
            }
        });
    }

    /**
     * Calling this when no dialog exists only clears the field.
     */
    public void dismissInstallDialog() {
        AlertDialog alertDialog = this.installGuideDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        this.installGuideDialog = null;
    }

    /**
     * Maps the ISSUCCESS code from fetchTask. 407 means timed out, and 401 and 402 mean sold out
     * overall or for this time slot; each of these opens a dialog that closes the host page. 200
     * means grabbed. A null or unknown code toasts MSG.
     */
    public void handleTaskResult(Bundle bundle) {
        String string = bundle.getString("ISSUCCESS");
        if ("407".equals(string)) {
            showMessageDialog("该任务已超时");
        } else if ("401".equals(string)) {
            showHtmlDialog("哎呀，这个任务已被抢完，看看其他任务吧！");
        } else if ("402".equals(string)) {
            showHtmlDialog("哎呀，该时段这个任务已被抢完，看看其他任务吧！");
        } else if ("200".equals(string)) {
            // Expiry is set to 3600 seconds, which matches the 60 minutes promised in the toast,
            // and the countdown is started before continuing.
            getTaskItem().setIsDoing();
            getTaskItem().expire_time = 3600;
            getTaskItem().startCountDown();
            AppToolkit.toast("任务已抢到，请在60分钟内完成答题");
            // Re-runs the download button click now that the item is marked as in progress.
            this.downloadButton.performClick();
        } else {
            String string2 = bundle.getString("MSG");
            StringUtils2.showToast(StringUtils2.isEmpty(string2) ? "" : string2);
        }
    }

    /**
     * Shown only until the preference flag is set by a download click. The guide image is 260 by
     * 150 dp and centred horizontally: on a 1080 px screen at density 3, posX = (1080 - 780) / 2 =
     * 150 px. Its bounds end at the bottom of the highlighted layout.
     */
    public void showTaskGuide() {
        if (AppToolkit.preferences().getBoolean("question_task_guide_task_manage_activity", false)) {
            return;
        }
        this.partTransparentLayout.reset();
        RectF rect = this.partTransparentLayout.highlightView(this.highlightLayout, true);
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_answer_1);
        PartTransparentLayout.OverlayItem guideImage = new PartTransparentLayout.OverlayItem(decodeResource, DisplayUtils.instance().dp(260.0f), DisplayUtils.instance().dp(150.0f));
        this.partTransparentLayout.addOverlay(guideImage);
        guideImage.bounds = new RectF(0.0f, 0.0f, 0.0f, rect.top + this.highlightLayout.getHeight());
        guideImage.anchorMode = 3;
        guideImage.posX = (DisplayUtils.instance().screenWidth() - DisplayUtils.instance().dp(260.0f)) / 2;
        guideImage.posY = DisplayUtils.instance().dp(25.0f);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_answer);
        PartTransparentLayout.OverlayItem buttonImage = new PartTransparentLayout.OverlayItem(decodeResource2, DisplayUtils.instance().dp(120.0f), DisplayUtils.instance().dp(44.0f));
        this.partTransparentLayout.addOverlay(buttonImage);
        // The button image sits 140 dp right of and 18 dp below the guide image's drawn position,
        // so it lands on the guide picture.
        buttonImage.posX = (int) (guideImage.computeX() + DisplayUtils.instance().dp(140.0f));
        buttonImage.posY = (int) (guideImage.getDrawY() + DisplayUtils.instance().dp(18.0f));
        // The touch area matches the button image. Tapping it hides the overlay and clicks the
        // download button, the same as a real click.
        this.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(buttonImage.computeX(), buttonImage.computeY(), buttonImage.getDrawX(), buttonImage.getDrawY(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.GONE);
                QuestionTaskItemView.this.downloadButton.performClick();
            }
        }));
        this.partTransparentLayout.setVisibility(View.VISIBLE);
        this.partTransparentLayout.invalidate();
    }

    /**
     * Does nothing unless AppConfig.mode is 0. The dialog shows at most once per formatted day.
     * The date is stored before the dialog appears, so repeated clicks on the same day return
     * early.
     */
    public void showInstallGuideDialog() {
        if (AppConfig.mode == 0) {
            // Shown at most once per day
            String string = PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.instance).context).getString("install_guide_dialog_show", null);
            if (StringUtils2.formatDate(System.currentTimeMillis()).equals(string)) {
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.instance).context).edit().putString("install_guide_dialog_show", StringUtils2.formatDate(System.currentTimeMillis())).apply();
            dismissInstallDialog();
            // Any previous dialog has just been dismissed. The new one is shared with the download
            // task until unbindTask clears that link.
            this.installGuideDialog = new AlertDialog.Builder(getActivity()).create();
            this.downloadTask.dialog = this.installGuideDialog;
            this.installGuideDialog.setCancelable(false);
            this.installGuideDialog.setCanceledOnTouchOutside(false);
            // show() must come before setContentView on an AlertDialog. The window's content is
            // only created when the dialog is first shown.
            this.installGuideDialog.show();
            this.installGuideDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_install_guide_dialog, this.container, false));
            final CountDownTextView countDownTextView = (CountDownTextView) this.installGuideDialog.findViewById(R.id.btn_confirm);
            // Five ticks at one-second intervals. The confirm button gets its click listener only
            // in onFinish, so the non-cancelable dialog cannot close until the countdown ends.
            countDownTextView.start(5L, 1000L, new CountDownListener() {
                @Override
                public void onTick(int i) {
                    countDownTextView.setText("" + i + "");
                }

                @Override
                public void onFinish() {
                    countDownTextView.setText("");
                    countDownTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            QuestionTaskItemView.this.dismissInstallDialog();
                            try {
                                // Depending on the task's installedPath, an existing downloaded
                                // file at filePath is deleted. Any exception, including one from a
                                // null path, is ignored after the dialog has already closed.
                                if (QuestionTaskItemView.this.downloadTask.installedPath.equals("") && new File(QuestionTaskItemView.this.downloadTask.filePath).exists()) {
                                    StringUtils2.deleteFile(QuestionTaskItemView.this.downloadTask.filePath);
                                }
                            } catch (Exception unused) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Green with a delay-seconds hint once the app has been launched, gray otherwise. Exceptions
     * are swallowed because submitButton and answerInput are null until a fill-in question is
     * built.
     */
    public void refreshLaunchState() {
        try {
            if (getTaskItem().haveLaunchedApp()) {
                this.submitButton.setBackgroundResource(R.drawable.public_button_green);
                this.answerInput.setHint("" + getTaskItem().submitDelayTime + "");
            } else {
                this.submitButton.setBackgroundResource(R.drawable.public_button_gray);
                this.answerInput.setHint("");
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The loading dialog appears on the UI thread, fetchTask runs on the executor, and the result
     * is posted back to hide the dialog and dispatch it. Exceptions raised while handling the
     * result are swallowed.
     */
    public void fetchTaskStatus() {
        showLoadingDialog();
        ((AppHost) AppToolkit.instance).executor().execute(new Runnable() {
            @Override
            public void run() {
                final Bundle fetchTask = AppToolkit.fetchTask(QuestionTaskItemView.this.getTaskItem().id);
                ((AppHost) AppToolkit.instance).handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            QuestionTaskItemView.this.hideLoadingDialog();
                            QuestionTaskItemView.this.handleTaskResult(fetchTask);
                        } catch (Exception unused) {
                        }
                    }
                });
            }
        });
    }

    public TaskManageTaskItem getTaskItem() {
        return this.taskItem;
    }

    /**
     * The dialog is kept for reuse, so the next showLoadingDialog only re-shows it.
     */
    public void hideLoadingDialog() {
        AlertDialog alertDialog = this.loadingDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The first call inflates the content, makes the window background transparent, shows the
     * dialog and then sets its content. Later calls show the dialog again only if it is hidden.
     */
    public void showLoadingDialog() {
        if (this.loadingDialog == null) {
            View inflate = View.inflate(getContext(), R.layout.obrevel_task_fetching_layout, null);
            this.loadingDialog = new AlertDialog.Builder(getActivity()).create();
            this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            this.loadingDialog.setContentView(inflate);
            return;
        }
        if (this.loadingDialog.isShowing()) {
            return;
        }
        this.loadingDialog.show();
    }

    /**
     * Posted 200 ms later; it toasts instead while the keyboard is up. The 224 dp image is
     * anchored to the top of the download button with a -15 dp offset: at density 3 on a 1080 px
     * screen, posX = (1080 - 672) / 2 = 204 px. Tapping the button's area hides the overlay and
     * clicks it.
     */
    public void showOpenGuide() {
        ((AppHost) AppToolkit.instance).handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (QuestionTaskItemView.this.keyboardShown) {
                    AppToolkit.toast("请先安装打开应用再答题");
                    return;
                }
                QuestionTaskItemView.this.partTransparentLayout.reset();
                RectF rect = QuestionTaskItemView.this.partTransparentLayout.highlightView(QuestionTaskItemView.this.downloadButton, true);
                Bitmap decodeResource = BitmapFactory.decodeResource(QuestionTaskItemView.this.getResources(), R.mipmap.guide_answer_open);
                PartTransparentLayout.OverlayItem guideImage = new PartTransparentLayout.OverlayItem(decodeResource, DisplayUtils.instance().dp(224.0f), DisplayUtils.instance().dp(130.0f));
                QuestionTaskItemView.this.partTransparentLayout.addOverlay(guideImage);
                guideImage.bounds = new RectF(0.0f, rect.top, 0.0f, 0.0f);
                guideImage.anchorMode = 1;
                guideImage.posX = (DisplayUtils.instance().screenWidth() - DisplayUtils.instance().dp(224.0f)) / 2;
                guideImage.posY = DisplayUtils.instance().dp(-15.0f);
                QuestionTaskItemView.this.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.GONE);
                        QuestionTaskItemView.this.downloadButton.performClick();
                    }
                }));
                QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.VISIBLE);
                QuestionTaskItemView.this.partTransparentLayout.invalidate();
            }
        }, 200L);
    }

    /**
     * Has the same structure as showOpenGuide with a 200 dp image. It is used when the submit
     * countdown is still running, meaning the app has not been played for long enough.
     */
    public void showPlayGuide() {
        ((AppHost) AppToolkit.instance).handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (QuestionTaskItemView.this.keyboardShown) {
                    AppToolkit.toast("试玩时间未到,请先打开应用试玩");
                    return;
                }
                QuestionTaskItemView.this.partTransparentLayout.reset();
                RectF rect = QuestionTaskItemView.this.partTransparentLayout.highlightView(QuestionTaskItemView.this.downloadButton, true);
                Bitmap decodeResource = BitmapFactory.decodeResource(QuestionTaskItemView.this.getResources(), R.mipmap.guide_answer_playtime);
                PartTransparentLayout.OverlayItem guideImage = new PartTransparentLayout.OverlayItem(decodeResource, DisplayUtils.instance().dp(200.0f), DisplayUtils.instance().dp(130.0f));
                QuestionTaskItemView.this.partTransparentLayout.addOverlay(guideImage);
                guideImage.bounds = new RectF(0.0f, rect.top, 0.0f, 0.0f);
                guideImage.anchorMode = 1;
                guideImage.posX = (DisplayUtils.instance().screenWidth() - DisplayUtils.instance().dp(200.0f)) / 2;
                guideImage.posY = DisplayUtils.instance().dp(-15.0f);
                QuestionTaskItemView.this.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.GONE);
                        QuestionTaskItemView.this.downloadButton.performClick();
                    }
                }));
                QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.VISIBLE);
                QuestionTaskItemView.this.partTransparentLayout.invalidate();
            }
        }, 200L);
    }

    /**
     * Has the same structure as showOpenGuide with a 235 dp image. It is used when the task is in
     * progress but the app has not been launched and no download percent is showing.
     */
    public void showAnswerGuide() {
        ((AppHost) AppToolkit.instance).handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (QuestionTaskItemView.this.keyboardShown) {
                    AppToolkit.toast("请先安装打开应用再答题");
                    return;
                }
                QuestionTaskItemView.this.partTransparentLayout.reset();
                RectF rect = QuestionTaskItemView.this.partTransparentLayout.highlightView(QuestionTaskItemView.this.downloadButton, true);
                Bitmap decodeResource = BitmapFactory.decodeResource(QuestionTaskItemView.this.getResources(), R.mipmap.guide_answer_7);
                PartTransparentLayout.OverlayItem guideImage = new PartTransparentLayout.OverlayItem(decodeResource, DisplayUtils.instance().dp(235.0f), DisplayUtils.instance().dp(130.0f));
                QuestionTaskItemView.this.partTransparentLayout.addOverlay(guideImage);
                guideImage.bounds = new RectF(0.0f, rect.top, 0.0f, 0.0f);
                guideImage.anchorMode = 1;
                guideImage.posX = (DisplayUtils.instance().screenWidth() - DisplayUtils.instance().dp(235.0f)) / 2;
                guideImage.posY = DisplayUtils.instance().dp(-15.0f);
                QuestionTaskItemView.this.partTransparentLayout.addClickArea(new PartTransparentLayout.ClickArea(rect.left, rect.top, rect.right, rect.bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.GONE);
                        QuestionTaskItemView.this.downloadButton.performClick();
                    }
                }));
                QuestionTaskItemView.this.partTransparentLayout.setVisibility(View.VISIBLE);
                QuestionTaskItemView.this.partTransparentLayout.invalidate();
            }
        }, 200L);
    }

    /**
     * Only a task with more than one question shows the bar. For a single question the bar stays
     * hidden as bindTaskItem left it. bindTaskItem passes the list size and the current index, for
     * example 3 and 1.
     */
    public final void updateQuestionProgress(int stageNum, int answeredNum) {
        if (stageNum > 1) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(stageNum, answeredNum);
        }
    }

    public Activity getActivity() {
        return this.host.page;
    }

    /**
     * Clears the selected option in each group and restores its normal style. With no choice
     * question built, questionGroups is null and the exception is swallowed.
     */
    public final void resetAnswerGroups() {
        try {
            for (int i = 0; i < this.questionGroups.size(); i++) {
                QuestionGroup questionGroup = this.questionGroups.get(i);
                if (questionGroup.selectedAnswer != null) {
                    questionGroup.selectedAnswer.resetStyle();
                    questionGroup.selectedAnswer = null;
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Closing the dialog also closes the host page, so the task page exits whenever the task is
     * unavailable.
     */
    public final void showHtmlDialog(String html) {
        final AppDialog appDialog = new AppDialog(getActivity());
        appDialog.messageText.setText(Html.fromHtml(html));
        appDialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appDialog.dismiss();
                QuestionTaskItemView.this.host.close();
            }
        }).show();
    }

    /**
     * May be called off the UI thread, so all view work is posted to the handler. Updates for
     * other apps, or any update when the item has no apkname, are ignored. The label shows a
     * percent while downloading, completeText when finished, or statusText otherwise.
     */
    @Override
    public void onDownloadProgress(final DownloadTask downloadTask) {
        ((AppHost) AppToolkit.instance).handler().post(new Runnable() {
            @Override
            public void run() {
                String apkName = QuestionTaskItemView.this.getTaskItem().apkname;
                if (TextUtils.isEmpty(apkName) || !apkName.equals(downloadTask.apkName)) {
                    return;
                }
                if (downloadTask.isDownloading()) {
                    QuestionTaskItemView.this.downloadButton.setText(downloadTask.progress + "%");
                } else if (downloadTask.isCompleted()) {
                    QuestionTaskItemView.this.downloadButton.setText(downloadTask.completeText);
                } else {
                    QuestionTaskItemView.this.downloadButton.setText(downloadTask.statusText());
                }
                QuestionTaskItemView.this.downloadProgress.setProgress(downloadTask.progress);
            }
        });
    }

    /**
     * i is the remaining time passed to StringUtils2.formatCountdown. The label is rewritten on
     * each tick.
     */
    @Override
    public void onTick(int i) {
        String formatCountdown = StringUtils2.formatCountdown(i);
        this.remainTimeText.setTextColor(Color.parseColor(""));
        this.remainTimeText.setText("" + formatCountdown);
    }

    @Override
    public void onFinish() {
        this.host.close();
    }

    /**
     * The layout is attached to viewGroup. The constructor passes this view, so all views are
     * found inside the card.
     */
    public View createView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.obrevel_question_task_item_fragment, viewGroup, true);
        this.itemView = inflate;
        this.iconView = (ImageView) inflate.findViewById(R.id.iv_icon);
        this.highlightLayout = this.itemView.findViewById(R.id.layout_high_light);
        this.noRemainIcon = (ImageView) this.itemView.findViewById(R.id.iv_icon_task_no_remain);
        this.titleText = (TextView) this.itemView.findViewById(R.id.tv_title);
        this.rewardText = (TextView) this.itemView.findViewById(R.id.tv_reward);
        this.totalRewardText = (TextView) this.itemView.findViewById(R.id.tv_reward_total);
        this.nameText = (TextView) this.itemView.findViewById(R.id.tv_name);
        this.remainTimeText = (CountDownTextView) this.itemView.findViewById(R.id.tv_remain_time);
        this.titleLayout = this.itemView.findViewById(R.id.layout_title);
        this.rewardTotalIcon = this.itemView.findViewById(R.id.iv_reward_total);
        this.itemView.findViewById(R.id.download_layout);
        this.downloadButton = (TextView) this.itemView.findViewById(R.id.download_btn);
        this.downloadProgress = (ProgressBar) this.itemView.findViewById(R.id.download_progress);
        this.progressBar = (QuestionProgressBarView) this.itemView.findViewById(R.id.question_progress_bar);
        this.container = (ViewGroup) this.itemView.findViewById(R.id.container);
        this.placeholder1 = this.itemView.findViewById(R.id.view_placeholder1);
        this.placeholder2 = this.itemView.findViewById(R.id.view_placeholder2);
        this.dayLabel = (TextView) this.itemView.findViewById(R.id.symbol_day);
        this.partTransparentLayout = (PartTransparentLayout) this.itemView.findViewById(R.id.layout_part_transparent);
        this.itemView.findViewById(R.id.btn_task_rewards_detail).setOnClickListener(this);
        // Runs after every layout pass. A gap of more than 200 dp between the root view and this
        // item is treated as an open keyboard: at density 3 the threshold is 600 px, so a root of
        // 2340 px and an item of 1500 px give 840 px, which counts as open.
        this.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A large gap between root and item height means the soft keyboard is up
                if (QuestionTaskItemView.this.itemView.getRootView().getHeight() - QuestionTaskItemView.this.itemView.getHeight() > DisplayUtils.instance().dp(200.0f)) {
                    QuestionTaskItemView.this.keyboardShown = true;
                } else {
                    QuestionTaskItemView.this.keyboardShown = false;
                }
            }
        });
        return inflate;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_task_rewards_detail) {
            AppToolkit.openRewardDetail(getActivity(), getTaskItem().got_reward, getTaskItem().timeline);
        }
    }

    /**
     * Replaces the container's content with a fill-in question. rightAnswerText and answerInput
     * are assigned before updateRightAnswers runs, so the hint has a target.
     */
    public final void buildFillingQuestion(FillingQuestionBean fillingQuestionBean) {
        this.container.removeAllViews();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_filling_question, this.container, false);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_filling_question_hint);
        this.rightAnswerText = (TextView) inflate.findViewById(R.id.tv_right_answer);
        this.answerInput = (EditText) inflate.findViewById(R.id.et_answer);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                // The image view's tag, cast to String, is the only list entry, opened at index 0.
                arrayList.add((String) imageView.getTag());
                QuestionTaskItemView.this.getActivity().startActivity(ImageDetailActivity.newIntent(QuestionTaskItemView.this.getActivity(), arrayList, 0, ImageDetailActivity.TYPE_DEFAULT));
            }
        });
        textView.setText(fillingQuestionBean.fillingTaskHint);
        updateRightAnswers();
        this.submitButton = (CountDownTextView) inflate.findViewById(R.id.btn_filling_question_submit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            // Checks run in this order: a task that is not in progress shows the open guide unless
            // no slots remain. An unlaunched app gives a toast while a download shows a percent,
            // or the answer guide otherwise. A running countdown shows the play guide. An empty
            // answer toasts. Anything else is submitted.
            @Override
            public void onClick(View view) {
                String answer = QuestionTaskItemView.this.answerInput.getText().toString();
                if (!QuestionTaskItemView.this.getTaskItem().isDoing()) {
                    if (!QuestionTaskItemView.this.getTaskItem().isNoRemain()) {
                        QuestionTaskItemView.this.showOpenGuide();
                    }
                } else if (!QuestionTaskItemView.this.getTaskItem().haveLaunchedApp()) {
                    if (QuestionTaskItemView.isDownloadingProgress(QuestionTaskItemView.this)) {
                        AppToolkit.toast(StringBuilderHelper.of("").append(QuestionTaskItemView.this.getTaskItem().name).append("里,安装打开应用再答题").toString());
                    } else {
                        QuestionTaskItemView.this.showAnswerGuide();
                    }
                } else {
                    CountDownTextView countDownTextView = QuestionTaskItemView.this.submitButton;
                    if (countDownTextView != null && countDownTextView.running) {
                        QuestionTaskItemView.this.showPlayGuide();
                    } else if (StringUtils2.isEmpty(answer)) {
                        AppToolkit.toast("");
                    } else {
                        QuestionTaskItemView.submitAnswer(QuestionTaskItemView.this, 0, 0, answer);
                    }
                }
            }
        });
        // The countdown is bound first, then refreshLaunchState sets the button background and
        // input hint for the current launch state.
        AppToolkit.bindSubmitButton(this.submitButton, getTaskItem());
        refreshLaunchState();
        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = ImageLoader.resolveUrl(fillingQuestionBean.img);
        imageLoader.display(url, imageView, ImageLoader.detailSize, ImageLoader.detailSize, false);
        // Both placeholders are hidden for fill-in questions, whereas buildChoiceQuestion shows
        // them.
        this.placeholder1.setVisibility(View.GONE);
        this.placeholder2.setVisibility(View.GONE);
        this.container.addView(inflate);
    }

    /**
     * Each call starts a fresh one-group list, so earlier selections are discarded. The container
     * is cleared only after the new view is fully built.
     */
    public final void buildChoiceQuestion(QuestionBean questionBean) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_question, this.container, false);
        QuestionGroup questionGroup = new QuestionGroup();
        this.questionGroups = new ArrayList<>();
        this.questionGroups.add(questionGroup);
        TextView textView = (TextView) inflate.findViewById(R.id.question_title);
        StringBuilder builder = StringBuilderHelper.of("");
        builder.append(questionBean.question);
        textView.setText(builder.toString());
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.answers_lay);
        questionGroup.rightAnswerContainer = (ViewGroup) inflate.findViewById(R.id.container_right_answer);
        int size = questionBean.answers.size();
        for (int i = 0; i < size; i++) {
            View inflate2 = LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_answer, linearLayout, false);
            AnswerBean answerBean = questionBean.answers.get(i);
            AnswerItem answerItem = new AnswerItem();
            questionGroup.answers.add(answerItem);
            answerItem.group = questionGroup;
            answerItem.numberText = (TextView) inflate2.findViewById(R.id.question_answer_no_tv);
            // The label comes from QuestionBean.ANSWER_NO by position, so the number of answers
            // must not exceed that array's length, or this throws.
            answerItem.numberText.setText(QuestionBean.ANSWER_NO[i]);
            answerItem.contentText = (TextView) inflate2.findViewById(R.id.question_answer_tv);
            answerItem.contentText.setText(answerBean.answer);
            answerItem.answerLayout = inflate2.findViewById(R.id.answer_lay);
            answerItem.answer = answerBean;
            answerItem.index = i;
            answerItem.questionId = questionBean.qid;
            // Each option row gets its own listener holding its AnswerItem, and the row's tag
            // holds the same item.
            inflate2.setOnClickListener(new OptionClickListener(answerItem));
            inflate2.setTag(answerItem);
            linearLayout.addView(inflate2);
        }
        // Called before the view is added to the container. Hint bubbles land in the group's
        // right-answer container inside the inflated layout.
        updateRightAnswers();
        this.container.removeAllViews();
        this.placeholder1.setVisibility(View.VISIBLE);
        this.placeholder2.setVisibility(View.VISIBLE);
        this.container.addView(inflate);
    }

    /**
     * Closing the dialog also closes the host page.
     */
    public final void showMessageDialog(String message) {
        final AppDialog appDialog = new AppDialog(getContext());
        appDialog.messageText.setText(Html.fromHtml(message));
        appDialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appDialog.dismiss();
                QuestionTaskItemView.this.host.close();
            }
        }).show();
    }

    /**
     * The hint is coloured in four consecutive ranges: the message, a separator, the app label,
     * and the remaining sentence. The label is appName followed by "APP", so an appName of "Foo"
     * gives a six-character third range.
     */
    public final void showWrongAnswerDialog(String appName, String message, String chancesLeft) {
        View inflate = View.inflate(((AppHost) AppToolkit.instance).context, R.layout.obrevel_question_wrong_answer_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        TextView textView = (TextView) inflate.findViewById(R.id.hint_text);
        String appLabel = appName + "APP";
        int length = appLabel.length();
        SpannableString spannableString = new SpannableString(message + "" + appLabel + "里，要认真体验哦！");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), message.length(), (message + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), (message + "").length(), (message + "").length() + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), (message + "").length() + length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        ((TextView) inflate.findViewById(R.id.chance_times_tv)).setText("" + chancesLeft + "次答题机会！）");
        ((TextView) inflate.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                QuestionTaskItemView.accessResetAnswerGroups(QuestionTaskItemView.this);
                StringUtils2.openApp(QuestionTaskItemView.this.getActivity(), QuestionTaskItemView.this.getTaskItem().apkname);
            }
        });
        inflate.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                QuestionTaskItemView.accessResetAnswerGroups(QuestionTaskItemView.this);
            }
        });
        // The content is set after show() for the same reason as the other dialogs. Cancel is
        // disabled afterwards, so only the two buttons close the dialog.
        dialog.show();
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
    }

    public final void showRewardDialog(String title, String reward, List<Stage> stages, boolean z, boolean z2, String entryJson) {
        int i = R.mipmap.public_pop_top_money_icon;
        // entryJson is parsed with Gson only when it is not empty; otherwise the dialog gets a
        // null HomeEntryBean.
        HomeEntryBean homeEntryBean = !StringUtils2.isEmpty(entryJson) ? new Gson().fromJson(entryJson, HomeEntryBean.class) : null;
        DialogHelper.createRewardDialog(getActivity(), true, i, title, reward, "不要卸载,明天还可获取奖励哦~~", stages, true, false, homeEntryBean, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, false, null, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                QuestionTaskItemView.this.host.close();
            }
        });
    }

    /**
     * Does nothing unless detailActivity is set and the item is in progress. Fill-in questions
     * show the right-answer text when it is not empty and hide it otherwise. Choice questions add
     * a hint bubble for each group.
     */
    public final void updateRightAnswers() {
        if (this.detailActivity == null) {
            return;
        }
        if (!getTaskItem().isDoing()) {
            return;
        }
        if (getTaskItem().isFillingTask) {
            // Uses the same currentQuestion index as bindTaskItem. An out-of-range index throws
            // here, outside any try block.
            FillingQuestionBean fillingQuestionBean = getTaskItem().filling_questions.get(getTaskItem().currentQuestion);
            if (!StringUtils2.isEmpty(fillingQuestionBean.fillingTaskRightAnswer)) {
                this.rightAnswerText.setVisibility(View.VISIBLE);
                this.rightAnswerText.setText(fillingQuestionBean.fillingTaskRightAnswer);
                return;
            }
            this.rightAnswerText.setVisibility(View.GONE);
            return;
        }
        try {
            for (int i = 0; i < this.questionGroups.size(); i++) {
                this.questionGroups.get(i).showRightAnswerTips();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Holds one question's option rows, the option currently selected, and the container in which
     * hint bubbles are drawn.
     */
    public class QuestionGroup {
        public ViewGroup rightAnswerContainer;
        public List<AnswerItem> answers = new ArrayList<>();
        public AnswerItem selectedAnswer = null;

        /**
         * The container is cleared before each bubble is added, so only the last option that has a
         * right-answer hint remains visible. The top margin is ((index + 1) * 45 - 10) dp: index 0
         * gives 35 dp and index 2 gives 125 dp.
         */
        public void showRightAnswerTips() {
            for (AnswerItem answerItem : this.answers) {
                if (answerItem.answer.haveRightAnswer()) {
                    TextView textView = new TextView(QuestionTaskItemView.this.getActivity());
                    textView.setText(answerItem.answer.rightAnswer);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(DisplayUtils.instance().dp(12.0f), 0, DisplayUtils.instance().dp(12.0f), 0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                    textView.setTextColor(Color.parseColor(""));
                    textView.setBackgroundResource(R.drawable.answer_tips_bubble_left_green);
                    textView.setMaxLines(1);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.instance().dp(28.0f));
                    layoutParams.setMargins(0, DisplayUtils.instance().dp(((answerItem.index + 1) * 45) - 10), 0, 0);
                    answerItem.group.rightAnswerContainer.removeAllViews();
                    answerItem.group.rightAnswerContainer.addView(textView, layoutParams);
                }
            }
        }
    }

    /**
     * One option row: its views, its AnswerBean, its position in the group and the question id it
     * belongs to.
     */
    public class AnswerItem {
        public TextView contentText;
        public TextView numberText;
        public QuestionGroup group;
        public AnswerBean answer;
        public View answerLayout;
        public int index;
        public int questionId;
        public boolean selected = false;
        public QuestionTaskItemView outer = QuestionTaskItemView.this;

        /**
         * The padding is read before the background changes and written back afterwards, because
         * setBackgroundResource can replace a view's padding with the drawable's own padding.
         */
        public void resetStyle() {
            this.selected = false;
            int paddingLeft = this.answerLayout.getPaddingLeft();
            int paddingTop = this.answerLayout.getPaddingTop();
            int paddingRight = this.answerLayout.getPaddingRight();
            int paddingBottom = this.answerLayout.getPaddingBottom();
            this.answerLayout.setBackgroundResource(R.drawable.draw_answer_list_bg_normal);
            this.answerLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            this.numberText.setBackgroundResource(R.mipmap.draw_answer_list_no_normal);
            this.contentText.setTextColor(QuestionTaskItemView.this.getResources().getColor(R.color.question_answer_color));
            this.numberText.setTextColor(QuestionTaskItemView.this.getResources().getColor(R.color.question_option_color));
        }
    }
}
