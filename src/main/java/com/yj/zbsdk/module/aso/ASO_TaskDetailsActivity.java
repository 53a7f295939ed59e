package com.yj.zbsdk.module.aso;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.core.utils.NetVerifyUtils;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import org.json.JSONObject;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import app.task.report.TaskHistoryCache;
import base.common.support.media.image.loader.ImageLoader;
import sdk.core.base.ApiUrls;
import sdk.shared.core.components.http.HttpRequest2;

/**
 * Details of one ASO (app-store keyword) task: what to search and install, the reward, and the
 * apply button. A task already in progress shows a box with its remaining time; after applying,
 * the countdown runs on this screen.
 */
public class ASO_TaskDetailsActivity extends BaseActivity {

    public static final String EXTRA_TASK_ID = "task_id";
    public static final String EXTRA_SOURCE = "source";

    /** Hands this screen to the helpers that fill its views. */
    public static class TaskDetailsInitializer {
        /**
         * Helpers such as TaskCountDownTimer and TaskDetailsResponseCallback reach the screen
         * through this field.
         */
        public final ASO_TaskDetailsActivity activity;

        public TaskDetailsInitializer(ASO_TaskDetailsActivity activity) {
            this.activity = activity;
        }
    }

    private final TaskDetailsInitializer initializer = new TaskDetailsInitializer(this);
    private final TaskHistoryCache historyCache = new TaskHistoryCache();
    /**
     * Replaced when the details arrive. A timer already running keeps the object it was given at
     * start.
     */
    private AsoTaskDetailsData taskData = new AsoTaskDetailsData();
    private String taskId = "";
    /**
     * has and oldTaskId together decide whether apply() refuses a second task.
     */
    private boolean has;
    private String oldTaskId = "";
    private CountDownTimer countDown;

    @Override
    public int onBindLayout() {
        return R.layout.zb_aso_activity_task_details;
    }

    @Override
    public String getTootBarTitle() {
        return "任务详情";
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public void setOldTaskId(String oldTaskId) {
        // Null is stored as empty, so apply() can call isEmpty() safely.
        this.oldTaskId = oldTaskId == null ? "" : oldTaskId;
    }

    /** Shows the remaining time of the task being worked on, counting down from seconds. */
    public void startCountDown(int seconds) {
        // The running timer is cancelled first, so two timers never tick on the same views.
        if (countDown != null) {
            countDown.cancel();
        }
        findViewById(R.id.boxDownProgress).setVisibility(View.VISIBLE);
        findViewById(R.id.tvNomalTips).setVisibility(View.VISIBLE);
        // seconds * 1000L is long math, so large counts do not overflow int. Example: 90 s gives
        // 90000 ms, ticking every 1000 ms.
        countDown = new TaskCountDownTimer(taskData, seconds * 1000L, 1000L, initializer).start();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btnApply).setOnClickListener(v -> apply());
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra(EXTRA_TASK_ID);
        // A missing id becomes empty, and the detail URL is then the bare prefix.
        taskId = id == null ? "" : id;
        // tag(this) is what HttpRequest2.cancel(this) in onDestroy matches on.
        HttpRequest2.get(ApiUrls.asoTaskDetailUrl() + taskId).tag(this)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(this, "加载中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        // On failure the empty taskData stays and the views stay unfilled.
                        if (!NetVerifyUtils.isSuccess(response)) {
                            return;
                        }
                        try {
                            taskData = JSONObjectInUtils.getPublicFiled(
                                    new JSONObject(response.body()).optJSONObject("data"), AsoTaskDetailsData.class);
                        } catch (Exception e) {
                            // A parse error returns before show(), so partly read data reaches
                            // neither the views nor the history.
                            return;
                        }
                        show();
                        // Recorded in browsing history only after the details were shown.
                        historyCache.addHistory(taskData);
                    }
                });
        // Runs alongside the details request; either reply may arrive first.
        HttpRequest2.get(ApiUrls.asoOngoingUrl()).tag(this)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new TaskDetailsResponseCallback(initializer));
    }

    private void show() {
        ImageLoader.getInstance().load(com.yj.zbsdk.adapter.ZbBaseAdapter.imageUrl(taskData.head_img),
                (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(taskData.title);
        ((TextView) findViewById(R.id.tv_app_name)).setText(taskData.app_name);
        ((TextView) findViewById(R.id.tvNormalPrice)).setText(
                "+" + taskData.price + ("1".equals(taskData.is_coin) ? "金币" : "元"));
        ((TextView) findViewById(R.id.tv_keyword)).setText("搜索关键词：" + taskData.keyword);
        ((TextView) findViewById(R.id.tv_desc)).setText(taskData.desc);
        // Status "1" means applied, so the button is disabled against a second apply.
        boolean applied = "1".equals(taskData.status);
        ((TextView) findViewById(R.id.tv_apply)).setText(applied ? "已报名" : "立即报名");
        findViewById(R.id.btnApply).setEnabled(!applied);
    }

    private void apply() {
        // Refuses only when another task is in progress. The same task, or an unknown old id,
        // passes.
        if (has && !oldTaskId.isEmpty() && !oldTaskId.equals(taskId)) {
            Toast.makeText(this, "您有进行中的任务，请先完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // The task is checked through the usage of the app it installs: without usage access the
        // guide to that setting opens first.
        if (!hasUsageAccess()) {
            ActivityStackManager.startActivity(ASO_PermissionsTipsActivity.class);
            return;
        }
        // Sends the id from the loaded details, not the intent's taskId.
        HttpRequest2.post(ApiUrls.asoApplyUrl()).tag(this)
                .param("task_id", taskData.id)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(this, "报名中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (!NetVerifyUtils.isSuccess(response)) {
                            Toast.makeText(ASO_TaskDetailsActivity.this, "报名失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing data object or count_down leaves 0, and then no countdown
                        // starts.
                        int seconds = 0;
                        try {
                            JSONObject data = new JSONObject(response.body()).optJSONObject("data");
                            seconds = data == null ? 0 : data.optInt("count_down");
                        } catch (Exception ignored) {
                            // No countdown given.
                        }
                        // Marked applied locally, so show() disables the button without a reload.
                        taskData.status = "1";
                        show();
                        // Records this task as the one in progress, so applying to another one is
                        // refused.
                        setHas(true);
                        setOldTaskId(taskId);
                        LinearLayout box = findViewById(R.id.box_down_count);
                        // The box is shown even when no countdown was given.
                        box.setVisibility(View.VISIBLE);
                        if (seconds > 0) {
                            startCountDown(seconds);
                        }
                        // Lists listening on ZB_LIST_REFRESH_KEY reload; the payload is empty.
                        EventBus.get().post("ZB_LIST_REFRESH_KEY", "");
                    }
                });
    }

    private boolean hasUsageAccess() {
        AppOpsManager ops = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        // Under MODE_DEFAULT the PACKAGE_USAGE_STATS permission decides. Any other mode counts as
        // access only if it is MODE_ALLOWED.
        return mode == AppOpsManager.MODE_DEFAULT
                ? checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
                : mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onDestroy() {
        // Stops the timer and pending requests before the views go away.
        if (countDown != null) {
            countDown.cancel();
        }
        HttpRequest2.cancel(this);
        super.onDestroy();
    }
}
