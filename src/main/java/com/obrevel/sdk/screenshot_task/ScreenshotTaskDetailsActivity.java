/*
 * Shows one screenshot task and leads the user from starting it to uploading the proof screenshots
 * it asks for. onCreate binds the views and hands the task id to a ScreenshotTaskController built
 * with this activity. The public update and show methods then redraw the page from a
 * ScreenshotTaskBean, mostly controller.state.bean. Clicks return through onClick and go to the
 * controller to rob, release, abandon, report or submit. Picked images are kept per row in
 * uploadItems, which showUploadItems and onActivityResult fill and the counting and submit methods
 * read. Download progress and results come in through the DownloadManager listener registered in
 * onResume, countdown ticks through CountDownListener, and a single PartTransparentLayout overlay
 * draws the step-by-step guides.
 */
package com.obrevel.sdk.screenshot_task;

import image.loading.core.bitmap.ImageLoader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;
import com.obrevel.sdk.cpl_task.UploadScreenshotBean;
import com.obrevel.sdk.customer_service.CustomerServiceWebview;
import com.obrevel.sdk.customer_view.AutoAdjustHeightImageView;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.http.OnResultAdapter;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;
import com.obrevel.sdk.service.GetTopTaskService;
import com.obrevel.sdk.utils.HomeEntryBean;
import com.obrevel.sdk.webview.MyWebview;
import com.google.gson.Gson;

import app.core.AppToolkit;
import app.core.AppHost;
import lib.sdk.core.util.StringUtils2;
import app.util.DisplayUtils;
import sdk.support.core.screenshot.ScreenshotTaskController;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity.ScreenshotItem;
import sdk.support.core.screenshot.CopyClickListener;
import sdk.support.core.screenshot.ConfirmClickListener;
import sdk.support.core.screenshot.GuideFlags;
import sdk.support.core.screenshot.QrCloseClickListener;
import sdk.support.core.screenshot.SignByQrCodeCallback;
import lib.sdk.core.feedback.GuideTextUpdater;
import sdk.support.core.screenshot.CancelListener;
import sdk.support.core.screenshot.CopyWxClickListener;
import sdk.support.core.screenshot.CommitQrClickListener;
import lib.sdk.core.preview.ImagePreviewClickListener;
import lib.sdk.core.feedback.UploadedImageTask;
import sdk.support.core.screenshot.UploadSubmitRunnable;
import lib.core.common.download.DownloadManager;
import lib.sdk.core.listener.CountDownListener;
import lib.core.common.dialog.AppDialog;
import lib.core.common.dialog.DialogHelper;
import lib.core.common.download.DownloadClickHandler;
import lib.core.common.download.DownloadTask;
import sdk.support.core.receiver.RewardReceiver;
import sdk.support.core.task.DelayedTask;
import lib.shared.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 截图任务
 */
public class ScreenshotTaskDetailsActivity extends BaseActivity implements View.OnClickListener, DownloadManager.ResultListener, DownloadManager.ProgressListener, CountDownListener {

    /**
     * loadingView, netErrorLayout and successLayout form a three-way page state, switched together
     * by showSuccessLayout, showNetError and hideOperationLayout.
     */
    public View loadingView;
    public View netErrorLayout;
    public View successLayout;
    public View failButton;
    public View errorLayout;
    public TextView titleView;
    public TextView totalRewardView;
    public TextView requireNumberView; // 截图要求
    public TextView downloadBtn;
    public ProgressBar downloadProgress;
    public View countdownLayout;
    public ImageView iconView;
    public View headRightButton;
    public TextView nameView;
    public TextView rewardsView;
    public ViewGroup uploadContainer;
    public EditText etGameAccount;
    public EditText etGameId;
    public EditText etGameOrderNumber;
    public EditText etMobile;
    public EditText etName;
    public TextView failReasonView;
    public TextView signByOpenAppRequestView;
    public CountDownTextView countDownView;
    public View failReasonLayout;
    public View signByOpenAppLayout;
    public View uploadLayout;
    public Button uploadButton;
    public TextView operationRequestView;
    public ProgressDialog progressDialog;
    public View subTaskLayout;
    public ScreenshotTaskController controller;
    public RewardReceiver rewardReceiver;
    /**
     * While true, each onResume shows the reward-earned dialog again; it is set through the static
     * setRewardPending.
     */
    public boolean rewardPending;
    /**
     * Upload rows keyed by their index in display order. showUploadItems replaces the whole map;
     * until then it is null, which the counting methods treat as having no rows.
     */
    public Map<Integer, ScreenshotItem> uploadItems;
    public View highLightTop;
    public DownloadClickHandler downloadClickHandler;
    /**
     * Set only in the download-type branch of updateDownloadState. The screenshot-row click checks
     * it for null before asking whether it is downloading.
     */
    public DownloadTask downloadTask;
    /**
     * The row that launched the image picker; onActivityResult matches its request code and writes
     * the chosen picture into it.
     */
    public ScreenshotItem pendingItem;
    /**
     * One overlay shared by every guide step; each guide method calls reset before drawing, so
     * only one step is on screen at a time.
     */
    public PartTransparentLayout guideLayout;
    public ScreenshotTaskProgress taskProgress;
    /**
     * Created once by showFetchingDialog and reused; handleUploadResult and the finish dialog
     * dismiss it.
     */
    public AlertDialog fetchingDialog = null;
    public AppDialog usageDialog;

    /**
     * Static accessor used from inside the finish dialog's click listener.
     */
    public static AlertDialog getFetchingDialog(ScreenshotTaskDetailsActivity activity) {
        return activity.fetchingDialog;
    }

    public static void start(Context context, String taskId) {
        Intent intent = createIntent(context, taskId);
        context.startActivity(intent);
    }

    /**
     * Only the "id" extra is set here. getReUpload therefore returns null unless a caller adds a
     * "reUpload" extra itself.
     */
    public static Intent createIntent(Context context, String taskId) {
        Intent intent = new Intent(context, ScreenshotTaskDetailsActivity.class);
        intent.putExtra("id", taskId);
        return intent;
    }

    /**
     * Stores the flag and returns it unchanged. For example, setRewardPending(a, true) returns
     * true and makes the next onResume show the reward dialog.
     */
    public static boolean setRewardPending(ScreenshotTaskDetailsActivity activity, boolean pending) {
        activity.rewardPending = pending;
        return pending;
    }

    public Context getContextForView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_screenshot_task_details);
        StringUtils2.setStatusBarColor(this, R.color.pale_white);
        StringUtils2.setStatusBarDarkText(this, true);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        // The retry button reloads the task through the fail_btn branch of onClick.
        failButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);

        errorLayout = findViewById(R.id.layout_error);
        highLightTop = findViewById(R.id.layout_high_light_top);

        totalRewardView = (TextView) findViewById(R.id.tv_total_reward);
        requireNumberView = (TextView) findViewById(R.id.tv_require_number);
        downloadBtn = (TextView) findViewById(R.id.download_btn);
        countdownLayout = findViewById(R.id.layout_countdown);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        headRightButton = findViewById(R.id.btn_head_layout_right);

        subTaskLayout = findViewById(R.id.layout_sub_task);
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        nameView = (TextView) findViewById(R.id.name_tv);
        rewardsView = (TextView) findViewById(R.id.rewards_tv);
        TextView rewardTextView = (TextView) findViewById(R.id.tv_reward);
        failReasonView = (TextView) findViewById(R.id.tv_task_failed_reason);
        signByOpenAppRequestView = (TextView) findViewById(R.id.tv_sign_by_open_app_request);
        countDownView = (CountDownTextView) findViewById(R.id.tv_countdown);
        failReasonLayout = findViewById(R.id.layout_fail_reason);
        signByOpenAppLayout = findViewById(R.id.layout_sign_by_open_app);

        uploadLayout = findViewById(R.id.layout_upload_screenshot);
        uploadButton = (Button) findViewById(R.id.btn_upload_screenshot);
        operationRequestView = (TextView) findViewById(R.id.operation_request_tv);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        taskProgress = (ScreenshotTaskProgress) findViewById(R.id.view_task_progress);

        // The controller is created only after every view field is bound, because the view methods
        // use those fields without null checks. loadTask receives the id and reUpload extras, the
        // same pair the retry click passes.
        controller = new ScreenshotTaskController(this);
        controller.loadTask(getTaskIdExtra(), getReUpload());
    }

    public String getReUpload() {
        return getIntent().getStringExtra("reUpload");
    }

    public String getTaskIdExtra() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Runs on API 21 and above only (SDK_INT > 20). It prompts only when the device supports usage
     * access and it has not been granted.
     */
    public void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT > 20) {
            //需要弹窗检查是否有使用数据权限
            if (!StringUtils2.hasUsageAccess() && StringUtils2.supportsUsageAccess()) {
                showUsageDialog("需开启权限，才能正常发放奖励哦~");
            }
        }
    }

    /**
     * 使用情况
     *
     * @param message
     */
    public void showUsageDialog(String message) {
        // Dismisses a dialog that is still showing from an earlier call, so repeated resumes do
        // not stack two prompts.
        if (usageDialog != null && usageDialog.isShowing()) {
            usageDialog.dismiss();
        }
        usageDialog = new AppDialog(this);
        usageDialog.contentView.setText(Html.fromHtml(message));
        usageDialog.setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system usage-access settings screen in a new, cleared task,
                        // then a toast asks the user to allow the access.
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        AppToolkit.showToast("请勾选允许读取使用情况");
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining the prompt closes the task page.
                finish();
            }
        })
                .show();
    }

    public void registerRewardReceiver() {
        // The listener is empty. The receiver is registered for this one action and is not
        // exported, so broadcasts from other apps are not delivered to it.
        rewardReceiver = new RewardReceiver(new RewardReceiver.RewardListener() {
        });
        registerReceiver(rewardReceiver, new IntentFilter("com.obrevel.screenshot.reward"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener under the local class name, the same key onResume registers, both
        // through removeListener and directly from listenerMap. Because removal happens only here,
        // progress callbacks keep arriving while the activity is paused.
        DownloadManager.getInstance().removeListener(ScreenshotTaskDetailsActivity.this.getLocalClassName());
        DownloadManager manager = DownloadManager.getInstance();
        String localClassName = getLocalClassName();
        manager.listenerMap.remove(localClassName);
        // Stops the countdown so its tick and finish callbacks end with the activity.
        countDownView.cancelTimer();
        // The receiver exists only if registerRewardReceiver ran. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (rewardReceiver != null) {
            unregisterReceiver(rewardReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume under the same key; put replaces any existing entry, so
        // repeated resumes leave one entry in listenerMap.
        DownloadManager.getInstance().addListener(ScreenshotTaskDetailsActivity.this.getLocalClassName(), this);
        DownloadManager manager = DownloadManager.getInstance();
        String localClassName = getLocalClassName();
        manager.listenerMap.put(localClassName, this);

        // Checked on every resume, so returning from settings without granting access shows the
        // prompt again.
        checkNotificationPermission();
        // The message includes the current bean's rewards. The dialog's cancel and confirm
        // handling is passed to CancelListener and ConfirmClickListener together with the activity
        // and the dialog.
        if (rewardPending) {
            AppDialog appDialog = new AppDialog(this)
                    .setMessage("任务完成,您已获得" + controller.state.bean.rewards + "奖励");
            appDialog.setOnCancelListener(new CancelListener(this, appDialog));
            appDialog.setPositiveButton("确定", new ConfirmClickListener(this, appDialog)).show();
        }
    }

    // ============== View initialize ===================
    public void setTitleText(String text) {
        // The same text goes to both the header title and the name view.
        nameView.setText(text);
        titleView.setText(text);
    }

    /**
     * Shows the loading indicator and hides both the network-error and content layouts; this is
     * the loading state of the three-way switch.
     */
    public void showSuccessLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void setSignByOpenAppRequest(String text) {
        signByOpenAppRequestView.setText(text);
    }

    public void setRewardsText(String text) {
        rewardsView.setText(text);
    }

    /**
     * Both the official check-failure status and the re-upload status show fail_reason. Any other
     * status hides the reason block.
     */
    public void updateFailReason(ScreenshotTaskBean bean) {
        // 官方审核失败
        if (bean.isCheckFailStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonView.setText(bean.fail_reason);
            // 重复提交审核失败
        } else if (bean.isReuploadStatus()) {
            failReasonLayout.setVisibility(View.VISIBLE);
            failReasonView.setText(bean.fail_reason);
        } else {
            failReasonLayout.setVisibility(View.GONE);
        }
    }

    public void updateCountdown(ScreenshotTaskBean bean) {
        countDownView.setTag(bean);
        if (bean.isNormalStatus()) {
            // Shows the time limit in minutes; for example, an expire_time of 1800 shows 30
            // minutes.
            countDownView.setText("限时" + bean.expire_time / 60 + "分钟");
        }

        if (bean.isNormalStatus() || bean.isGoingStatus() || bean.isReuploadStatus()) {
            countdownLayout.setVisibility(View.VISIBLE);
            // Starts only when the timer is not already running, so redraws such as the one in
            // handleUploadResult do not restart it. Re-upload counts down from reupload_left_time
            // and going counts down from expire_time, both with a 1000 ms tick.
            if ((bean.isGoingStatus() || bean.isReuploadStatus())
                    && !countDownView.running) {
                if (bean.isReuploadStatus()) { // 重新提交
                    countDownView.start(
                            bean.reupload_left_time,
                            1000L, this);
                } else {
                    countDownView.start(
                            bean.expire_time,
                            1000L, this);
                }
            }
        } else {
            // INVISIBLE rather than GONE, so the countdown row keeps its space in the layout.
            countdownLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTick(int timeLeft) {
        // Each tick replaces the static limit text with the remaining time formatted by
        // formatTime.
        String timeStr = StringUtils2.formatTime(timeLeft);
        countDownView.setText("剩余 " + timeStr);
    }

    /**
     * 更新“开始赚钱，打开等”下载按钮的文字
     *
     * @param bean
     */
    public void updateDownloadState(final ScreenshotTaskBean bean) {
        // Clears the earlier listener first so a handler from a previous status does not remain.
        // The pending, success and failed branches then leave the button with no listener at all.
        downloadBtn.setOnClickListener(null);
        if (bean.isCheckPendingStatus()) {
            downloadBtn.setText(bean.examineTime);
            downloadProgress.setProgress(0);
        } else if (bean.isSuccessStatus()) {
            downloadBtn.setText("任务已成功");
            downloadProgress.setProgress(0);
        } else if (bean.isCheckFailStatus()) {
            downloadBtn.setText("任务已失败");
            downloadProgress.setProgress(0);
        } else if (bean.isDownloadType()) {

            // The DownloadTask is looked up from the bean's downloadTaskBean and the
            // "screenshot_task" tag. DownloadClickHandler binds it to the button and the progress
            // bar, and its callback decides what the download and open clicks do.
            downloadTask = DownloadManager.getTask(bean.downloadTaskBean, "screenshot_task");
            downloadTask.buttonText = "开始赚钱";
            downloadClickHandler = new DownloadClickHandler(downloadTask, downloadBtn, downloadProgress, "screenshot_task");
            downloadBtn.setOnClickListener(downloadClickHandler);
            downloadClickHandler.callback = new DownloadClickHandler.ClickCallback() {

                @Override
                public boolean onInstallClick() {
                    return false;
                }

                @Override
                public boolean onDownloadClick() {
                    // Returns true only when it has sent the click to robTask, and false
                    // otherwise.
                    if (bean.needRob()) {
                        ScreenshotTaskDetailsActivity.this.controller.robTask(bean);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onOpenClick() {
                    // An open-app operation launches the app once the task is going, and robs it
                    // first otherwise. Other operations rob or start the download for tasks that
                    // are from mine, and only show a toast for the rest. Every path returns true.
                    if (bean.isOpenAPPOperation()) {
                        if (bean.isGoingStatus()) {
                            launchOpenApp(bean);
                        } else {
                            ScreenshotTaskDetailsActivity.this.controller.robTask(bean);
                        }
                    } else {
                        if (controller.state.bean.isFromMine()) {
                            if (controller.state.bean.needRob()) {
                                ScreenshotTaskDetailsActivity.this.controller.robTask(bean);
                            } else {
                                openTaskAndDownload(ScreenshotTaskDetailsActivity.this);
                            }
                        } else {
                            showToast("您之前已通过其他平台安装此应用，无法开始任务");
                        }
                    }
                    return true;
                }

            };

            // The button text is set here only when the task still needs robbing; a timed-out task
            // offers a restart instead.
            if (bean.needRob()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("重新开始任务");
                } else {
                    downloadBtn.setText("开始赚钱");
                }
            }
        } else if (bean.isQRcodeType()) {
            // A QR-code task in normal status offers to start or restart, and in any other status
            // offers to open the code. The click goes to the download_btn branch of onClick.
            if (bean.isNormalStatus()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("立即重新开始任务");
                } else {
                    downloadBtn.setText("立即开始任务");
                }
            } else {
                downloadBtn.setText("打开二维码");
            }
            downloadBtn.setOnClickListener(this);
        } else { // 普通任务、打开应用
            // Plain and open-app tasks follow the same start and restart texts, and show "open"
            // once the task has begun.
            if (bean.isNormalStatus()) {
                if (bean.isTimeoutStatus()) {
                    downloadBtn.setText("立即重新开始任务");
                } else {
                    downloadBtn.setText("立即开始任务");
                }
            } else {
                downloadBtn.setText("打开");
            }
            downloadBtn.setOnClickListener(this);
        }

    }

    public void showExtraParams(ScreenshotTaskBean bean) {
        // The container appears if any flag is set. Each EditText is bound only when its own flag
        // is true, and the upload branch of onClick reads each field only under the same flag, so
        // an unflagged field stays null and is never read.
        if (bean.needGameAccount || bean.needGameID || bean.needGameOrderNumber || bean.needMobile || bean.needName) {
            findViewById(R.id.layout_extra_param).setVisibility(View.VISIBLE);
            if (bean.needGameAccount) {
                findViewById(R.id.layout_game_account).setVisibility(View.VISIBLE);
                etGameAccount = (EditText) findViewById(R.id.et_game_account);
                etGameAccount.setText(bean.uploadGameAccount);
            }
            if (bean.needGameID) {
                findViewById(R.id.layout_game_id).setVisibility(View.VISIBLE);
                etGameId = (EditText) findViewById(R.id.et_game_id);
                etGameId.setText(bean.uploadGameID);
            }
            if (bean.needGameOrderNumber) {
                findViewById(R.id.layout_game_order_number).setVisibility(View.VISIBLE);
                etGameOrderNumber = (EditText) findViewById(R.id.et_game_order_number);
                etGameOrderNumber.setText(bean.uploadGameOrderNumber);
            }
            if (bean.needMobile) {
                findViewById(R.id.layout_mobile_id).setVisibility(View.VISIBLE);
                etMobile = (EditText) findViewById(R.id.et_mobile_id);
                etMobile.setText(bean.uploadMobile);
            }
            if (bean.needName) {
                findViewById(R.id.layout_name).setVisibility(View.VISIBLE);
                etName = (EditText) findViewById(R.id.et_name);
                etName.setText(bean.uploadName);
            }
        }
    }

    /**
     * 重新创建之前的截图上传列表
     *
     * @param num
     * @param uploadBeanList
     */
    public void showUploadItems(int num, ArrayList<UploadScreenshotBean> uploadBeanList) {
        // The header shows the required count; for example, num 3 shows "传3图".
        requireNumberView.setText("上传截图(传" + num + "图)");
        // Removes the old rows first so that a reload does not duplicate them.
        uploadContainer.removeAllViews();
        Map<Integer, ScreenshotItem> uploadItems = new LinkedHashMap<>();
        for (int i = 0; i < uploadBeanList.size(); ++i) {
            ScreenshotItem holder = new ScreenshotItem();
            UploadScreenshotBean bean = uploadBeanList.get(i);
            holder.screenshot = bean;
            holder.position = i;
            View item;

            // Guide rows use a layout without pick controls, so chooseIcon, deleteView, addButton
            // and the other pick views stay unset on their holders. Later code checks isGuide
            // before touching those views.
            if (bean.isGuide()) {
                item = View.inflate(((AppHost) AppToolkit.app).context, R.layout.obrevel_activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                item = View.inflate(((AppHost) AppToolkit.app).context, R.layout.obrevel_activity_upload_screenshot_list_item_lay, null);
                holder.chooseIcon = (ImageView) item.findViewById(R.id.iv_chosen);
                holder.chooseIcon.setOnClickListener(this);
                // The holder is stored under R.id.tag1 for the screenshot-click branch, and the
                // delete view carries the holder as its plain tag.
                holder.chooseIcon.setTag(R.id.tag1, holder);
                holder.chooseLayout = item.findViewById(R.id.layout_choose_pic);
                holder.indicatorView = item.findViewById(R.id.iv_customer_indicator);
                holder.deleteView = item.findViewById(R.id.delete_iv);
                holder.addButton = item.findViewById(R.id.btn_add_screenshot);
                holder.copyButton = (TextView) item.findViewById(R.id.btn_copy);
                holder.copyButton.setOnClickListener(new CopyClickListener(holder, bean));
                holder.deleteView.setOnClickListener(this);
                holder.deleteView.setTag(holder);
            }

            holder.sampleImageView = (AutoAdjustHeightImageView) item.findViewById(R.id.iv_sample);
            // mirrorView receives chooseIcon, which is null on guide rows.
            holder.sampleImageView.mirrorView = holder.chooseIcon;
            holder.guideTextView = (TextView) item.findViewById(R.id.tv_guide);
            item.setTag(holder);
            String text = holder.screenshot.upload_introduce;
            // A null introduction shows empty text instead of passing null to fromHtml.
            holder.guideTextView.setText(text == null ? "" : Html.fromHtml(text));
            // GuideTextUpdater runs 500 ms later on the guide text view.
            holder.guideTextView.postDelayed(new GuideTextUpdater(holder), 500);
            ArrayList<String> samples = new ArrayList<>();
            // The preview gets a single-item list holding only this row's sample image.
            samples.add(holder.screenshot.sample);
            holder.sampleImageView.setOnClickListener(new ImagePreviewClickListener(holder, samples));

            // For pick rows, a previous upload hides the add button, draws a solid border and
            // loads the earlier image 500 ms later through UploadedImageTask. An empty row shows
            // the add button inside a dashed border.
            if (!holder.screenshot.isGuide()) {
                holder.indicatorView.setVisibility(View.GONE);

                // 判断uploaded是否存在, 存在则展示改图片
                if (!StringUtils2.isEmpty(holder.screenshot.uploaded)) {
                    holder.addButton.setVisibility(View.GONE);
                    holder.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    holder.guideTextView.postDelayed(new UploadedImageTask(holder), 500);
                    holder.indicatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
                }

                // copy内容
                if (StringUtils2.isEmpty(holder.screenshot.copyContent)) {
                    // The copy button is shown only when the row has copy content, and its text
                    // includes that content.
                    holder.copyButton.setVisibility(View.GONE);
                } else {
                    holder.copyButton.setVisibility(View.VISIBLE);
                    holder.copyButton.setText("点击复制: " + holder.screenshot.copyContent);
                }
            }
            // Delete visibility is refreshed for every row, guide rows included.
            holder.refreshDeleteVisibility();
            uploadContainer.addView(item);
            uploadItems.put(i, holder);
        }

        // The field is assigned only after the loop, so updateUploadButton counts the complete new
        // set of rows.
        this.uploadItems = uploadItems;

        updateUploadButton();
    }

    public void hideSubTaskLayout() {
        subTaskLayout.setVisibility(View.GONE);
    }

    public void hideUploadLayout() {
        uploadLayout.setVisibility(View.GONE);
    }

    public void showUploadLayout() {
        uploadLayout.setVisibility(View.VISIBLE);
        // The first-time guide is considered only for a task in normal status.
        if (controller.state.bean.isNormalStatus()) {
            // 未看过引导时延迟显示引导
            ((AppHost) AppToolkit.app).getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The preference is read on the executor thread. If GUIDE_KEY is not yet true,
                    // showGuideStep1 is posted to the handler 500 ms later. The key becomes true
                    // only when the final guide step is tapped, so the guide returns on each visit
                    // until the user finishes it.
                    new GuideFlags();
                    String key = GuideFlags.GUIDE_KEY;
                    if (!PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.app).context)
                            .getBoolean(key, false)) {
                        ((AppHost) AppToolkit.app).getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideStep1();
                            }
                        }, 500L);
                    }
                }
            });
        }
    }

    public void setOperationRequest(String text) {
        // Empty text leaves whatever the view already shows.
        if (!StringUtils2.isEmpty(text)) {
            operationRequestView.setText(Html.fromHtml(text));
        }
    }

    public void updateUploadButton() {
        // The button is visible only for upload operations where the app has been launched and the
        // task is going or awaiting re-upload.
        ScreenshotTaskBean bean = controller.state.bean;
        // 在进行中 或者 重新提交中
        if (bean.isUploadScreenshotOperation() && bean.haveLaunchedApp() && (bean.isGoingStatus() || bean.isReuploadStatus())) {
            uploadButton.setVisibility(View.VISIBLE);

            // Counts the non-guide rows that have a picked image or an earlier upload. For
            // example, with one guide row, one picked row, one empty row and a request of 2, the
            // button reads "上传提交(1/2)".
            int num = 0;
            if (uploadItems != null) {
                for (Map.Entry<Integer, ScreenshotItem> entry : uploadItems.entrySet()) {
                    ScreenshotItem holder = entry.getValue();
                    if (holder.screenshot.isGuide()) {
                        continue;
                    }
                    // 已经标记选中 或者 在在上传历史
                    if (holder.hasLocalImage || !StringUtils2.isEmpty(holder.screenshot.uploaded)) {
                        ++num;
                    }
                }
                uploadButton.setText("上传提交(" + num + "/" + bean.getScreenshotRequestNumber() + ")");
            } else {
                uploadButton.setText("上传提交(" + 0 + "/" + bean.getScreenshotRequestNumber() + ")");
            }
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }


    public void hideSignLayout() {
        signByOpenAppLayout.setVisibility(View.GONE);
    }

    public void updateErrorLayout(ScreenshotTaskBean bean) {
        // Hidden once an error has been reported or while the task is in normal status, and shown
        // in every other case.
        if (bean.error_reported || bean.isNormalStatus()) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showFinishDialog(String reason) {
        // Skips the dialog when the activity is already finishing, since it cannot be shown on a
        // finished activity.
        if (StringUtils2.isActivityFinished(this)) {
            return;
        }

        final AppDialog finishDialog = new AppDialog(ScreenshotTaskDetailsActivity.this);
        finishDialog.contentView.setText(Html.fromHtml(reason));
        finishDialog.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the fetching dialog before finishing, so it does not outlive
                        // the activity.
                        AlertDialog dialog = ScreenshotTaskDetailsActivity.getFetchingDialog(ScreenshotTaskDetailsActivity.this);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                }).show();
    }

    public void updateTaskProgress(ScreenshotTaskBean bean) {
        taskProgress.updateStatus(bean);
    }

    public void showStartTaskGuide() {
        guideLayout.reset();

        // Highlights the download button and centres a 250×115 dp image across the screen. For
        // example, on a 1080 px wide screen at density 3, dp2px(250) is 750 and posX is (1080 −
        // 750) / 2 = 165.
        RectF rect1 = guideLayout.highlightView(downloadBtn, true);
        PartTransparentLayout.OverlayItem spot2 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_svreen_02), DisplayUtils.getInstance().dp2px(250), DisplayUtils.getInstance().dp2px(115));
        guideLayout.addOverlay(spot2);
        spot2.anchorToView(downloadBtn, true);
        spot2.anchorMode = 1;
        spot2.posX = (DisplayUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(250)) / 2;
        spot2.posY = DisplayUtils.getInstance().dp2px(-10);

        // The click area matches the highlighted rectangle. Tapping it hides the overlay and
        // replays a click on the download button.
        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(
                rect1.left, rect1.top, rect1.right, rect1.bottom,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        guideLayout.setVisibility(View.GONE);
                        downloadBtn.performClick();
                    }

                }));

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * The last guide step has the same layout as the start guide. Its click also stores GUIDE_KEY
     * as true, which stops showUploadLayout from starting the guide again.
     */
    public void showGuideUploadStep() {
        guideLayout.reset();

        RectF rect1 = guideLayout.highlightView(downloadBtn, true);
        PartTransparentLayout.OverlayItem spot2 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_screen_3), DisplayUtils.getInstance().dp2px(224), DisplayUtils.getInstance().dp2px(126));
        guideLayout.addOverlay(spot2);
        spot2.anchorToView(downloadBtn, true);
        spot2.anchorMode = 1;
        spot2.posX = (DisplayUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(224)) / 2;
        spot2.posY = DisplayUtils.getInstance().dp2px(-10);

        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(
                rect1.left, rect1.top, rect1.right, rect1.bottom,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        guideLayout.setVisibility(View.GONE);
                        downloadBtn.performClick();
                        new GuideFlags();
                        String key = GuideFlags.GUIDE_KEY;
                        PreferenceManager.getDefaultSharedPreferences(((AppHost) AppToolkit.app).context).
                                edit().putBoolean(key, true).apply();
                    }

                }));

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * First guide step: it highlights the top area with an explanation image, and its next button
     * leads to step 2.
     */
    public void showGuideStep1() {
        guideLayout.reset();
        guideLayout.highlightView(highLightTop, true);
        PartTransparentLayout.OverlayItem spot2 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_screen_2_02), DisplayUtils.getInstance().dp2px(232), DisplayUtils.getInstance().dp2px(125));
        guideLayout.addOverlay(spot2);
        spot2.anchorToView(highLightTop, true);
        spot2.anchorMode = 3;
        spot2.posX = (DisplayUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(232)) / 2;
        spot2.posY = DisplayUtils.getInstance().dp2px(10);

        PartTransparentLayout.OverlayItem spot3 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_btn_next), DisplayUtils.getInstance().dp2px(105), DisplayUtils.getInstance().dp2px(44));
        guideLayout.addOverlay(spot3);
        // spot3 is bounded by spot2's drawn rectangle rather than by a view, and its position is
        // set before its click area reads computeX and computeY, so the click area covers the
        // button where it is drawn.
        spot3.bounds = new RectF(spot2.computeX(), spot2.computeY(), spot2.getDrawX(), spot2.getDrawY());
        spot3.anchorMode = 3;
        spot3.posX = DisplayUtils.getInstance().dp2px(127);
        spot3.posY = DisplayUtils.getInstance().dp2px(30);

        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(
                spot3.computeX(), spot3.computeY(), spot3.getDrawX(), spot3.getDrawY(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showGuideStep2();
                    }

                }));

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * Second step, with no highlighted view. The large image is centred across the screen, and
     * vertically by a 440 dp block; for example, a 2160 px tall screen at density 3 gives (2160 −
     * 1320) / 2 = 420. Its next button leads to the upload step.
     */
    public void showGuideStep2() {
        guideLayout.reset();

        PartTransparentLayout.OverlayItem spot2 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_screen_2_03), DisplayUtils.getInstance().dp2px(360), DisplayUtils.getInstance().dp2px(370));
        guideLayout.addOverlay(spot2);
        spot2.posX = (DisplayUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(360)) / 2;
        spot2.posY = (DisplayUtils.getInstance().getScreenHeight() - DisplayUtils.getInstance().dp2px(440)) / 2;

        PartTransparentLayout.OverlayItem spot3 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.guide_btn_next), DisplayUtils.getInstance().dp2px(105), DisplayUtils.getInstance().dp2px(44));
        guideLayout.addOverlay(spot3);
        spot3.bounds = new RectF(spot2.computeX(), spot2.computeY(), spot2.getDrawX(), spot2.getDrawY());
        spot3.anchorMode = 3;
        spot3.posX = DisplayUtils.getInstance().dp2px(235);

        guideLayout.addClickArea(new PartTransparentLayout.ClickArea(
                spot3.computeX(), spot3.computeY(), spot3.getDrawX(), spot3.getDrawY(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showGuideUploadStep();
                    }

                }));

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }


    // ================ MAIN methods ==============

    public void showFetchingDialog() {
        // Built once and reused. It has a transparent background and cannot be cancelled.
        // setContentView comes after show because AlertDialog installs its own layout the first
        // time it is shown, which would replace a view set earlier.
        if (fetchingDialog == null) {
            View fetchingView = View.inflate(this, R.layout.obrevel_task_fetching_layout, null);
            fetchingDialog = new AlertDialog.Builder(this).create();
            fetchingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            fetchingDialog.setCancelable(false);
            fetchingDialog.show();
            fetchingDialog.setContentView(fetchingView);
        } else if (!fetchingDialog.isShowing()) {
            fetchingDialog.show();
        }
    }

    public void showResultDialog(String taskName, ArrayList<Stage> stages, boolean isSuccess,
                                 String content,
                                 String prizeJson) {
        // The prize JSON is parsed with Gson only when it is non-empty; otherwise null is passed
        // on.
        HomeEntryBean prizeBean = null;
        if (!StringUtils2.isEmpty(prizeJson)) {
            prizeBean = new Gson().fromJson(prizeJson, HomeEntryBean.class);
        }

        // Empty content gives the title "提交成功" and a line built from taskName. Non-empty content
        // gives an empty title, shows the content and uses the congratulation line. Dismissing the
        // dialog finishes the activity.
        DialogHelper.show(this, true, R.mipmap.public_pop_top_money_icon,
                StringUtils2.isEmpty(content) ? "提交成功" : "",
                content,
                StringUtils2.isEmpty(content) ? "将在" + taskName : "恭喜,已完成任务",
                stages, true, false, prizeBean, "继续赚钱", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true, null, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    public void showNetError() {
        // Error state: the spinner and content are hidden and the error layout with its retry
        // button is shown.
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void loadIcon(String url) {
        // The URL goes through formatUrl before loading at the default size.
        ImageLoader.getInstance().displayImage(ImageLoader.formatUrl(url), iconView,
                ImageLoader.DEFAULT_SIZE, ImageLoader.DEFAULT_SIZE, false);
    }

    public void hideOperationLayout() {
        // Loaded state: the spinner and error layout are hidden and the content is shown.
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showSignLayout() {
        signByOpenAppLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the current bean, logs the start event, marks the task started through the controller
     * and recounts the upload button. It then starts the download with the downloadTask prepared
     * by updateDownloadState.
     */
    public static void openTaskAndDownload(ScreenshotTaskDetailsActivity activity) {
        ScreenshotTaskBean bean = activity.controller.state.bean;
        String taskId = bean.task_id;
        String name = bean.app_name;
        AppToolkit.logTaskEvent(taskId, "screenshot_task", "3");

        activity.controller.onTaskStarted();
        activity.updateUploadButton();
        DownloadClickHandler.startDownload(activity, activity.downloadTask, "screenshot_task");
    }

    public void handleUploadResult(ScreenshotTaskBean bean, Bundle params) {
        if (fetchingDialog != null) {
            fetchingDialog.dismiss();
        }
        // The outcome code is read as a string under "ISSUCCESS".
        String code = params.getString("ISSUCCESS");
        // Code 407 shows the timeout dialog, and 401 or 402 the sold-out dialog. Both dialogs
        // finish the page when tapped.
        if ("407".equals(code)) {
            showFinishDialog("任务已超时");
        } else if ("401".equals(code) || "402".equals(code)) {

            showFinishDialog("任务已被抢完");
        } else if ("200".equals(code)) {
            // On 200 the bean is marked going and given an expire_time of 3600 before the redraw,
            // so updateCountdown starts the timer from 3600.
            bean.setStatusToGoing();
            bean.expire_time = 3600;
            if (bean.isUrlType() || bean.isQRcodeType() || bean.isOpenAPPType()) {
                String taskId = bean.task_id;
                String name = bean.app_name;
                AppToolkit.logTaskEvent(taskId, "screenshot_task", "0");
            }

            // updateDownloadState must run before performClick so the click reaches the listener
            // for the going status, which starts the task at once.
            updateUploadButton();
            updateCountdown(bean);
            updateErrorLayout(bean);
            updateTaskProgress(bean);
            updateDownloadState(bean);
            downloadBtn.performClick();

            // The notice is shown in a titled dialog only when the bean has one.
            boolean haveNotice = bean.haveNotice();
            if (haveNotice) {
                AppDialog appDialog = new AppDialog(ScreenshotTaskDetailsActivity.this);
                appDialog.titleView.setText("任务须知");
                appDialog.setMessage(bean.notice).show();
            }

        } else {
            // Any other code shows the server's MSG text, or a network-error message when MSG is
            // empty.
            String errorMsg = params.getString("MSG");
            if (StringUtils2.isEmpty(errorMsg)) {
                errorMsg = "网络异常！";
            }
            StringUtils2.toast(errorMsg);
        }
    }

    public void showProgress() {
        // A single non-cancelable ProgressDialog is created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The task is released through the controller only when popFlag is true; the activity finishes
     * either way.
     */
    public void exitAfterRelease(boolean popFlag) {
        if (popFlag) {
            controller.releaseTask(); // 释放任务
        }
        finish();
    }

    public void onTaskDataLoaded(ScreenshotTaskBean bean) {

    }

    public void showToast(String msg) {
        AppToolkit.showToast(msg);
    }

    public void submitUpload(final String gameAccount, final String gameId,
                             final String gameOrderNumber, final String mobile, final String name) {
        // Confirmation comes first. On confirm, the dialog closes, progress is shown through the
        // controller's view and UploadSubmitRunnable runs on the executor, off the main thread.
        // Fields that are not required arrive here as null.
        final AppDialog appDialog = new AppDialog(this);
        appDialog
                .titleView
                .setText("确定提交截图?");
        appDialog.contentView.setText(Html.fromHtml("提交后将不能再修改"));
        appDialog
                .singleButton()
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appDialog.dismiss();
                        ScreenshotTaskController taskController = ScreenshotTaskDetailsActivity.this.controller;
                        taskController.view.showProgress();
                        ((AppHost) AppToolkit.app).getExecutor().execute(
                                new UploadSubmitRunnable(taskController, gameAccount, gameId, gameOrderNumber, mobile, name));
                    }
                }).show();
    }

    /**
     * True when every non-guide row has a picked image or an earlier upload. It is false while
     * uploadItems is null, and true for an empty map.
     */
    public boolean isAllUploadsDone() {
        if (uploadItems == null) {
            return false;
        }
        for (Map.Entry<Integer, ScreenshotItem> entry : uploadItems.entrySet()) {
            ScreenshotItem holder = entry.getValue();
            if (!holder.hasLocalImage && StringUtils2.isEmpty(holder.screenshot.uploaded) && !holder.screenshot.isGuide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects only rows with a newly picked image and no earlier upload, mapping screenshot id to
     * local path in row order.
     */
    public Map<String, String> getUploadedMap() {
        Map<String, String> result = new LinkedHashMap<>();
        if (uploadItems == null) {
            return result;
        }
        for (Map.Entry<Integer, ScreenshotItem> entry : uploadItems.entrySet()) {
            ScreenshotItem holder = entry.getValue();
            if (holder.hasLocalImage && StringUtils2.isEmpty(holder.screenshot.uploaded)) {
                result.put(holder.screenshot.id, holder.localPath);
            }
        }
        return result;
    }

    /**
     * Local paths of every row with a picked image, in row order; this is the list the image
     * viewer pages through.
     */
    public ArrayList<String> getSelectedUrls() {
        ArrayList<String> urls = new ArrayList<>();

        if (uploadItems != null) {
            for (Map.Entry<Integer, ScreenshotItem> entry : uploadItems.entrySet()) {
                ScreenshotItem holder = entry.getValue();
                if (holder.hasLocalImage) {
                    urls.add(holder.localPath);
                }
            }
        }

        return urls;
    }

    /**
     * Turns a row position into an index into getSelectedUrls by subtracting the earlier rows that
     * have no picked image. For example, with positions 0 (empty), 1 (picked) and 2 (picked),
     * index 2 becomes 1, the place of row 2's path in that list.
     */
    public int getUploadIndex(int index) {
        if (uploadItems == null) {
            return index;
        }
        for (Map.Entry<Integer, ScreenshotItem> entry : uploadItems.entrySet()) {
            ScreenshotItem holder = entry.getValue();
            if (!holder.hasLocalImage && holder.position < index) {
                index--;
            }
        }
        return index;
    }

    public void showOpenAppNotice(String totalRewards) {
        // The sub-task layout is shown together with the total reward text.
        subTaskLayout.setVisibility(View.VISIBLE);

        totalRewardView.setText("此任务有签到任务," + "总奖励" + totalRewards);
    }

    @Override
    public void onBackPressed() {
        // Back while a guide is showing only closes the guide. Otherwise the default back action
        // runs and the task is released.
        if (guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            controller.releaseTask();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fail_btn) {
            controller.loadTask(getTaskIdExtra(), getReUpload());
        } else if (view.getId() == R.id.btn_head_layout_right) { // 右上角
            // Full-screen popup with a translucent dark background anchored to the top. Tapping
            // its root or the must-know button closes it, and the contact button opens customer
            // service.
            final PopupWindow popWindow = new PopupWindow(this);
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
            View popView = View.inflate(this, R.layout.obrevel_screenshot_task_detail_popwindow, null);
            popView.findViewById(R.id.layout_root)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }

                    });
            popView.findViewById(R.id.btn_must_know).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popWindow.dismiss();
                }
            });
            popView.findViewById(R.id.btn_contact_official).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 联系官方
                    CustomerServiceWebview.start(v.getContext());
                    popWindow.dismiss();
                }
            });
            View abandonButton = popView.findViewById(R.id.btn_abandon);
            // Abandon is offered only for going upload tasks. The catch hides the button if
            // reading the bean throws.
            try {
                if (controller.state.bean.isGoingStatus()
                        && controller.state.bean.isUploadScreenshotOperation()) {
                    abandonButton.setVisibility(View.VISIBLE);
                    abandonButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final AppDialog appDialog = new AppDialog(ScreenshotTaskDetailsActivity.this);
                            appDialog.contentView.setText(Html.fromHtml("确定放弃该任务？"));
                            appDialog
                                    .setPositiveButton("继续任务", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            appDialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("放弃", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // This path abandons with true, while the error-report
                                            // path passes false.
                                            controller.abandonTask(getTaskIdExtra(), true);
                                            appDialog.dismiss();
                                        }
                                    }).show();

                            popWindow.dismiss();
                        }
                    });
                } else {
                    abandonButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                abandonButton.setVisibility(View.GONE);
            }
            popWindow.setContentView(popView);

            popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.showAtLocation(headRightButton, Gravity.TOP, 0, 0);
        } else if (view.getId() == R.id.maintab_activity_head_left_btn) { // 返回
            // The header back button releases the task and finishes, like the back key.
            controller.releaseTask();
            finish();
        } else if (view.getId() == R.id.layout_sub_task) { // 子任务
            Context context = view.getContext();
            ScreenshotTaskBean bean = controller.state.bean;
            // Shows the sub-task dialog with the total reward and the timeline.
            AppToolkit.showSubTaskDialog(context, bean.total_reward, bean.timeline);
        } else if (view.getId() == R.id.download_btn) { // 开始赚钱
            // URL, QR-code and open-app tasks that still need robbing go to robTask first. The
            // start itself follows in handleUploadResult, whose performClick comes back here.
            if (controller.state.bean.isUrlType()) {
                if (controller.state.bean.needRob()) {
                    controller.robTask(controller.state.bean);
                } else {

                    try {
                        // A null URL does nothing. Sign-by-URL tasks also pass the bean to the web
                        // view. Once the page is opened the task is marked started, and exceptions
                        // are only printed.
                        String taskOperationUrl = controller.state.bean.task_operation_url;
                        if (taskOperationUrl != null) {

                            Intent intent = MyWebview.createIntent(this, taskOperationUrl, "normaltype");
                            if (controller.state.bean.isSignByUrl()) {
                                intent.putExtra("ScreenshotTaskBean", controller.state.bean);
                            }
                            startActivity(intent);
                            controller.onTaskStarted();
                            updateUploadButton();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (controller.state.bean.isQRcodeType()) {
                if (controller.state.bean.needRob()) {
                    controller.robTask(controller.state.bean);
                } else {
                    final TextView qrcodeTextView;
                    View divider;
                    View copyButton;
                    ImageView qrcodeImageView;
                    Button commitButton;
                    final ScreenshotTaskBean bean2 = controller.state.bean;
                    // Bottom-aligned QR dialog, shown before setContentView for the same
                    // AlertDialog reason as the fetching dialog.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ScreenshotTaskDetailsActivity.this).create();
                    alertDialog.getWindow().setGravity(Gravity.BOTTOM);
                    alertDialog.show();
                    View dialogView = View.inflate(ScreenshotTaskDetailsActivity.this, R.layout.obrevel_dialog_screen_shot_qrcode, null);
                    ((TextView) dialogView.findViewById(R.id.tv_title)).setText(bean2.name);
                    qrcodeTextView = (TextView) dialogView.findViewById(R.id.tv_wx_account);
                    divider = dialogView.findViewById(R.id.divider);
                    copyButton = dialogView.findViewById(R.id.btn_copy);
                    qrcodeImageView = (ImageView) dialogView.findViewById(R.id.iv_qrcode);
                    ImageLoader.getInstance().displayImage(ImageLoader.formatUrl(bean2.qrcode_url),
                            qrcodeImageView, ImageLoader.QRCODE_SIZE, ImageLoader.QRCODE_SIZE, false);
                    dialogView.findViewById(R.id.btn_close).setOnClickListener(new QrCloseClickListener(this, alertDialog));
                    // Without an account to copy, the divider, copy button and account text are
                    // hidden; otherwise the copy button copies that account.
                    if (StringUtils2.isEmpty(bean2.wx_account)) {
                        divider.setVisibility(View.GONE);
                        copyButton.setVisibility(View.GONE);
                        qrcodeTextView.setVisibility(View.GONE);
                    } else {
                        qrcodeTextView.setText("也可复制“" + bean2.wx_account + "”并打开微信搜索关注");
                        copyButton.setOnClickListener(new CopyWxClickListener(this, bean2));
                    }
                    commitButton = (Button) dialogView.findViewById(R.id.btn_commit);
                    // The commit button keeps its layout text only for scanQRCodeByWX tasks; other
                    // tasks take the text from the bean.
                    if (!bean2.scanQRCodeByWX()) {
                        commitButton.setText(bean2.qrCodeBtnText);
                    }

                    commitButton.setOnClickListener(new CommitQrClickListener(this, alertDialog, bean2));

                    // The content is laid out at full screen width.
                    alertDialog.setContentView(dialogView, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                    controller.onTaskStarted();
                    updateUploadButton();

                    if (bean2.isSignByQRCode()) {// 扫码关注任务
                        // Sign-by-QR tasks also schedule a DelayedTask named "SignByQRCode" with a
                        // delay of 30L and a SignByQrCodeCallback.
                        DelayedTask signByQRCode = new DelayedTask("SignByQRCode", 30L, new SignByQrCodeCallback(this));
                        AppToolkit.schedule(signByQRCode);
                    }
                }
            } else if (controller.state.bean.isOpenAPPType()) {
                if (controller.state.bean.needRob()) {
                    controller.robTask(controller.state.bean);
                } else {
                    // Open-app tasks launch the package, then mark the task started and recount
                    // the button.
                    StringUtils2.launchApp(this, controller.state.bean.package_name);
                    controller.onTaskStarted();
                    updateUploadButton();
                }
            }
        } else if (view.getId() == R.id.iv_chosen) { // 截图选择
            // Three cases: a picked image opens the local viewer, an earlier upload opens the URL
            // viewer, and an empty row starts the picker or the guide.
            final ScreenshotItem holder = (ScreenshotItem) view.getTag(R.id.tag1);
            // 已上传
            if (holder.hasLocalImage) {
                // The viewer gets every picked path, with the start index mapped through
                // getUploadIndex.
                Intent intent = ImageDetailActivity.createIntent(this, getSelectedUrls(), getUploadIndex(holder.position), ImageDetailActivity.MODE_LOCAL);
                startActivity(intent);
            }
            // 历史上传的url
            else if (!StringUtils2.isEmpty(holder.screenshot.uploaded)) {
                ArrayList<String> urls = new ArrayList<>();
                // The URL comes from the view's plain tag, separate from the holder stored under
                // R.id.tag1.
                urls.add(view.getTag().toString());
                Intent intent = ImageDetailActivity.createIntent(this, urls, 0, ImageDetailActivity.MODE_URL);
                startActivity(intent);
            }
            // 未上传图片
            else {
                // Picking is blocked until the app has been launched in going or re-upload status.
                // During a download the user gets a waiting toast; otherwise the start-task guide
                // is shown.
                if (!(controller.state.bean.haveLaunchedApp() && (controller.state.bean.isGoingStatus()
                        || controller.state.bean.isReuploadStatus()))) {
                    if (downloadTask != null && downloadTask.isDownloading()) {
                        AppToolkit.showToast("下载中,请耐心等待下载完成后继续操作");
                        return;
                    }
                    // 引导图片的操作流程
                    showStartTaskGuide();
                    return;
                }
                pendingItem = holder;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, holder.requestCode);
            }
        } else if (view.getId() == R.id.delete_iv) {
            ScreenshotItem holder = (ScreenshotItem) view.getTag();
            // The row is cleared, then the upload button is recounted.
            holder.resetToEmpty();
            updateUploadButton();
        } else if (view.getId() == R.id.btn_upload_screenshot) {
            // 禁止上传截图
            if (!controller.state.bean.isGoingStatus()
                    && !controller.state.bean.isReuploadStatus()) {
                // Uploading outside going or re-upload status shows the start guide instead.
                showStartTaskGuide();
            } else {
                if (!controller.state.bean.isFromMine()) {
                    // Only a toast is shown here; validation continues.
                    AppToolkit.showToast("您之前已通过其他平台安装此应用，无法开始任务");
                }
                // Required fields are checked in a fixed order: account, id, mobile, order number,
                // name. The first empty or invalid one shows a toast and stops the submit.
                String gameAccount = null;
                // 提交需要填充的字段

                if (controller.state.bean.needGameAccount) {
                    gameAccount = etGameAccount.getText().toString();
                    if (StringUtils2.isEmpty(gameAccount)) {
                        AppToolkit.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }

                String gameId = null;
                if (controller.state.bean.needGameID) {
                    gameId = etGameId.getText().toString();
                    if (StringUtils2.isEmpty(gameId)) {
                        AppToolkit.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }

                String mobile = null;
                if (controller.state.bean.needMobile) {
                    mobile = etMobile.getText().toString();
                    // 用正则匹配是否符合电话号码
                    if (StringUtils2.isEmpty(mobile)) {
                        AppToolkit.showToast("请输入正确的手机号码");
                        return;
                    }
                    // The number must be exactly 11 digits starting with 1. For example,
                    // 13812345678 passes, while 1381234567 (10 digits) and 23812345678 fail.
                    Pattern p = Pattern.compile("^1[0-9]{10}$");
                    Matcher m = p.matcher(mobile);
                    if (!m.matches()) {
                        AppToolkit.showToast("请输入正确的手机号码");
                        return;
                    }
                }

                String gameOrderNumber = null;
                if (controller.state.bean.needGameOrderNumber) {
                    gameOrderNumber = etGameOrderNumber.getText().toString();
                    if (StringUtils2.isEmpty(gameOrderNumber)) {
                        AppToolkit.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }

                String name = null;
                if (controller.state.bean.needName) {
                    name = etName.getText().toString();
                    if (StringUtils2.isEmpty(name)) {
                        AppToolkit.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }

                // The confirmation opens only when every required screenshot is present.
                if (isAllUploadsDone()) {
                    submitUpload(gameAccount, gameId, gameOrderNumber, mobile, name);
                } else {
                    AppToolkit.showToast("请选择完截图后再上传");
                }
            }
        } else if (view.getId() == R.id.layout_error) {
            // Error-report dialog, shown before setContentView for the same AlertDialog reason as
            // the fetching dialog.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            final View view1 = View.inflate(this, R.layout.obrevel_error_report_dialog, null);
            final RadioGroup radioGroup = (RadioGroup) view1.findViewById(R.id.radio_group);
            final View coverView = view1.findViewById(R.id.layout_cover);
            final TextView titleText = (TextView) view1.findViewById(R.id.tv_title);
            final TextView cancelBtn = (TextView) view1.findViewById(R.id.btn_cancel);
            final TextView confirmBtn = (TextView) view1.findViewById(R.id.btn_confirm);

            // Passed to reportError. Only onSuccess acts; the other callbacks are empty.
            OnResultAdapter adapter = new OnResultAdapter() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onSuccess(JSONObject result) {
                    // After a successful report the error layout is redrawn, the dialog switches
                    // to its thank-you state and confirm is rebound to abandon the task with
                    // false; cancel still only closes the dialog.
                    updateErrorLayout(controller.state.bean);
                    coverView.setVisibility(View.VISIBLE);
                    titleText.setText("感谢您的反馈");
                    cancelBtn.setText("继续任务");
                    confirmBtn.setText("放弃任务");
                    // 放弃
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            controller.abandonTask(getTaskIdExtra(), false);
                        }
                    });
                }

                @Override
                public void onFinally() {

                }

                @Override
                public void onFail(String msg) {

                }

            };
            // 取消
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // 提交
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked radio button picks the reason string; with nothing checked, a
                    // toast asks for a choice.
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    if (checkedId == R.id.radio_btn_1) {
                        controller.reportError("示例图与实际所需截图对不上", adapter);
                    } else if (checkedId == R.id.radio_btn_2) {
                        controller.reportError("任务要求与实际操作步骤对不上", adapter);
                    } else if (checkedId == R.id.radio_btn_3) {
                        controller.reportError("任务下载不了或打开链接失败", adapter);
                    } else if (checkedId == R.id.radio_btn_4) {
                        controller.reportError("其他情况", adapter);
                    } else {
                        AppToolkit.showToast("请选择错误选项");
                    }
                }
            });
            alertDialog.setContentView(view1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        // Results that arrive while no row is waiting are ignored.
        if (pendingItem == null) {
            return;
        }
        // Only an OK result with the waiting row's request code is handled.
        if (resultCode == RESULT_OK && requestCode == pendingItem.requestCode) {
            pendingItem.pickedUri = imageIntent.getData();
            if (pendingItem.pickedUri == null) {
                AppToolkit.showToast("选择图片文件出错");
                return;
            }

            // From KitKat on, the path depends on the URI type: document URIs from the media or
            // downloads providers, plain content URIs or file URIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String imagePath = null;
                if (DocumentsContract.isDocumentUri(this, pendingItem.pickedUri)) {
                    String docId = DocumentsContract.getDocumentId(pendingItem.pickedUri);
                    // A media document id such as "image:42" gives the id 42 and the selection
                    // "_id=42" against external images.
                    if ("com.android.providers.media.documents".equals(pendingItem.pickedUri.getAuthority())) {
                        String id = docId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        imagePath = getPathFromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(pendingItem.pickedUri.getAuthority())) {
                        // Newer systems may return "raw:<path>" or other non-numeric ids. A raw id
                        // carries the file path directly; other non-numeric ids leave imagePath null.
                        if (docId.startsWith("raw:")) {
                            imagePath = docId.substring(4);
                        } else {
                            try {
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(docId));
                                imagePath = getPathFromUri(contentUri, null);
                            } catch (NumberFormatException e) {
                                imagePath = null;
                            }
                        }
                    }
                } else if ("content".equalsIgnoreCase(pendingItem.pickedUri.getScheme())) {
                    // Plain content URIs are queried directly, while file URIs use their path as
                    // given.
                    imagePath = getPathFromUri(pendingItem.pickedUri, null);
                } else if ("file".equalsIgnoreCase(pendingItem.pickedUri.getScheme())) {
                    imagePath = pendingItem.pickedUri.getPath();
                }
                pendingItem.localPath = imagePath;
            } else {
                // Below KitKat the returned URI is queried directly.
                pendingItem.localPath = getPathFromUri(imageIntent.getData(), null);
            }
            if (pendingItem.localPath != null) {
                AppToolkit.saveText(pendingItem.localPath);
                // 图片有效性判断
                boolean validBitmap = true;
                // Decoding at the default size checks that the file is an image. On success the
                // row is marked picked, shows the thumbnail and a solid border, and hides the add
                // button. On failure the row is reset and the button is not recounted.
                Bitmap bitmap = ImageLoader.decodeBitmap(pendingItem.localPath, ImageLoader.DEFAULT_SIZE, ImageLoader.DEFAULT_SIZE, false);
                if (bitmap != null) {
                    pendingItem.hasLocalImage = true;
                    pendingItem.chooseIcon.setImageBitmap(bitmap);
                    pendingItem.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    pendingItem.addButton.setVisibility(View.GONE);
                    pendingItem.indicatorView.setVisibility(View.VISIBLE);
                    pendingItem.refreshDeleteVisibility();
                } else {
                    // 无效图片
                    pendingItem.resetToEmpty();
                    validBitmap = false;
                    AppToolkit.showToast("图片解析错误,请选择正确图片文件");
                }
                if (validBitmap) {
                    updateUploadButton();
                }
            } else {
                // A path that could not be resolved shows a toast suggesting a file manager.
                AppToolkit.showToast("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        }
    }

    /**
     * Queries the DATA column and returns the first row's value. It returns null when the query
     * gives no cursor or no rows, and it closes the cursor.
     */
    public final String getPathFromUri(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Launches the package of controller.state.bean rather than of the argument. On success it
     * starts GetTopTaskService with the download package and app name, task id, tag, need_run_time
     * and operation request. A failed launch returns false and starts no service.
     */
    public boolean launchOpenApp(ScreenshotTaskBean bean) {
        boolean startSuccess = true;
        if (!StringUtils2.launchApp(this, controller.state.bean.package_name)) {
            // 启动失败
            startSuccess = false;
        } else {
            DownloadTaskBean downloadTaskBean = controller.state.bean.downloadTaskBean;
            Intent timeIntent = GetTopTaskService.createIntent(this,
                    downloadTaskBean.package_name,
                    downloadTaskBean.app_name,
                    bean.task_id, "screenshot_task", bean.need_run_time, bean.open_type_operation_request);
            startService(timeIntent);
        }
        return startSuccess;
    }

    //刷新下载进度UI
    @Override
    public void onProgress(final DownloadTask task) {
        ((AppHost) AppToolkit.app).getHandler().post(new Runnable() {
            // Posted to the main handler so the views are updated on the UI thread. A missing bean
            // or download bean leaves the package name empty, which ignores every update.
            @Override
            public void run() {
                ScreenshotTaskBean bean = controller.state.bean;
                String packageName = "";
                if (bean != null && bean.downloadTaskBean != null) {
                    packageName = bean.downloadTaskBean.package_name;
                }
                // Only progress for this task's package is shown. While downloading, a progress of
                // 45 shows "45%". Once downloaded, the sign guide appears with the finished text;
                // any other state shows its state text.
                if (!TextUtils.isEmpty(packageName) && packageName.equals(task.packageName)) {
                    if (task.isDownloading()) {
                        downloadBtn.setText(task.progress + "%");
                    } else if (task.isDownloaded()) {
                        showSignGuide();

                        downloadBtn.setText(task.finishedText);
                    } else {
                        downloadBtn.setText(task.getStateText());
                    }
                    downloadProgress.setProgress(task.progress);
                }
            }
        });
    }

    @Override
    public void onResult(String resultTaskId, String returnPackageMsg) {
        // Only results for this page's task id are passed to the controller.
        String taskId = getTaskIdExtra();
        if (resultTaskId.equals(taskId)) {
            controller.handleDownloadResult(returnPackageMsg);
        }
    }

    public void showSignGuide() {
        // Sign guide in background mode 1 with an image anchored near the download button. A
        // full-screen touch region hides the guide on any touch and returns false, leaving the
        // touch unconsumed.
        guideLayout.reset();
        guideLayout.setBgMode(1);

        PartTransparentLayout.OverlayItem spot2 = new PartTransparentLayout.OverlayItem(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.pop_screen_prompt_open), DisplayUtils.getInstance().dp2px(180), DisplayUtils.getInstance().dp2px(85));
        guideLayout.addOverlay(spot2);
        spot2.anchorToView(downloadBtn, true);
        spot2.anchorMode = 1;
        spot2.posX = DisplayUtils.getInstance().dp2px(30);
        spot2.posY = DisplayUtils.getInstance().dp2px(25);
        guideLayout.touchRegion = new PartTransparentLayout.TouchRegion(0, 0,
                DisplayUtils.getInstance().getScreenWidth(), DisplayUtils.getInstance().getScreenHeight(),
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (guideLayout.getVisibility() != View.GONE) {
                            guideLayout.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate();
    }

    /**
     * When the countdown ends, the timeout dialog opens, and tapping it finishes the page.
     */
    @Override
    public void onFinish() {
        //倒计时完毕回调
        showFinishDialog("任务已超时");
    }

}
