package com.yj.zbsdk.module.zb;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.R;
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter;
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1;
import com.yj.zbsdk.adapter.ZbBaseAdapter;
import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.core.utils.NetVerifyUtils;
import com.yj.zbsdk.core.utils.PathUtils;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;
import com.yj.zbsdk.data.zb_taskdetails.TaskTypeInfoDTO;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.client.sdk.net.http.callback.HttpResponse2;
import app.client.sdk.net.http.callback.ResponseCallback;
import app.task.report.TaskHistoryCache;
import base.common.support.media.image.loader.ImageLoader;
import sdk.core.base.ApiUrls;
import sdk.internal.base.core.http.MultipartBuilder;
import sdk.shared.core.components.http.HttpRequest2;

/**
 * Details of one crowd task: the reward, the steps to follow and the proof to hand in. The user's
 * state on the task ("5" not signed up, "1" signed up, else the order's state) rules both step
 * lists: links and copies open, and proof can be given, only once the user has signed up (报名).
 */
public class ZB_TaskDetailsActivity extends BaseActivity {

    public static final String EXTRA_TASK_ID = "task_id";
    public static final String EXTRA_SOURCE = "source";
    private static final int PICK_IMAGE = 1;

    private final TaskHistoryCache historyCache = new TaskHistoryCache();
    private ZbTaskDetailsData taskData = new ZbTaskDetailsData();
    private ZB_TaskStepAdapter stepAdapter;
    private ZB_TaskValidateStepAdapter1 validateAdapter;
    private String taskId = "";
    /**
     * Until the first load answers, the screen acts as for a user who has not signed up.
     */
    private String status = "5";

    @Override
    public int onBindLayout() {
        return R.layout.zb_activity_task_details;
    }

    @Override
    public String getTootBarTitle() {
        return "任务详情";
    }

    @Override
    public void initListener() {
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            // Only states "5" (sign up) and "1" (hand in) act; every other state does nothing, and
            // show() disables the button then.
            if ("5".equals(status)) {
                apply();
            } else if ("1".equals(status)) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra(EXTRA_TASK_ID);
        // A missing extra becomes "" so the URL below never ends in the text "null".
        taskId = id == null ? "" : id;
        stepAdapter = new ZB_TaskStepAdapter(this, new ArrayList<>());
        validateAdapter = new ZB_TaskValidateStepAdapter1(this, new ArrayList<>());
        // The screenshot steps pick a picture, which is uploaded and shown in their place.
        validateAdapter.setListenr(new ZB_TaskValidateStepAdapter1.ItemActionListener() {
            @Override
            public <T> void onItemAction(T data, int position) {
                // Proof can be picked only after signing up.
                if ("5".equals(status)) {
                    Toast.makeText(ZB_TaskDetailsActivity.this, "请先报名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        RecyclerView steps = findViewById(R.id.mStepRecyclerView);
        steps.setLayoutManager(new LinearLayoutManager(this));
        steps.setAdapter(stepAdapter);
        RecyclerView proof = findViewById(R.id.mValidateRecyclerView);
        proof.setLayoutManager(new LinearLayoutManager(this));
        proof.setAdapter(validateAdapter);
        load(true);
    }

    /** Loads the task, its steps and the user's state on it; the first load records it in the history. */
    private void load(final boolean first) {
        // Every request here is tagged with this activity so onDestroy can cancel them together.
        HttpRequest2.get(ApiUrls.zbTaskDetailUrl() + taskId).tag(this)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new ResponseCallback<String>(this, "加载中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        JSONObject data;
                        // A body that is not JSON is dropped, and the screen keeps what it showed.
                        try {
                            data = new JSONObject(response.body()).optJSONObject("data");
                        } catch (Exception e) {
                            return;
                        }
                        if (!NetVerifyUtils.isSuccess(response) || data == null) {
                            return;
                        }
                        taskData = JSONObjectInUtils.getPublicFiled(data, ZbTaskDetailsData.class);
                        // The nested task_type_info object is read on its own and set on the
                        // result.
                        taskData.task_type_info = JSONObjectInUtils.getPublicFiled(
                                data.optJSONObject("task_type_info"), TaskTypeInfoDTO.class);
                        status = data.optString("status", "5");
                        // The state goes into the adapters' companion fields, shared by every
                        // instance, and is set before the lists so rows bind with the new state.
                        ZB_TaskStepAdapter.Companion.setAPPLY_TASK_STATUS(status);
                        ZB_TaskValidateStepAdapter1.Companion.setAPPLY_TASK_STATUS(status);
                        stepAdapter.setList(JSONObjectInUtils.getArrayList(data.optJSONArray("steps"), TaskStepsDTO.class));
                        validateAdapter.setList(JSONObjectInUtils.getArrayList(
                                data.optJSONArray("submit_steps"), TaskStepsDTO.class));
                        show(data.optString("status_name"));
                        // Only the first load is recorded; the reloads after a sign-up or hand-in
                        // pass false and add nothing to the history.
                        if (first) {
                            historyCache.addHistory(taskData);
                        }
                    }
                });
    }

    private void show(String statusName) {
        ImageLoader.getInstance().load(ZbBaseAdapter.imageUrl(taskData.head_img), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(taskData.title);
        ((TextView) findViewById(R.id.tv_desc)).setText(
                taskData.task_type_info.name + " · 剩余" + taskData.balance_count);
        ((TextView) findViewById(R.id.tvNormalPrice)).setText(
                "+" + taskData.price + ("1".equals(taskData.is_coin) ? "金币" : "元"));
        TextView button = findViewById(R.id.btnApply);
        // "5" shows "立即报名", "1" shows "提交审核", any other state shows the server's status_name on a
        // disabled button.
        button.setText("5".equals(status) ? "立即报名" : "1".equals(status) ? "提交审核" : statusName);
        button.setEnabled("5".equals(status) || "1".equals(status));
    }

    private void apply() {
        HttpRequest2.post(ApiUrls.zbApplyUrl()).tag(this)
                .param("task_id", taskData.id)
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new Answer("报名中", "报名成功"));
    }

    /** Hands in the proof: the uploaded picture of each screenshot step and the text of each text step, in order. */
    private void submit() {
        JSONArray answers = new JSONArray();
        for (TaskStepsDTO step : validateAdapter.getDatas()) {
            // A step with id 1 answers with its content, any other with its upContent; the array
            // keeps list order, one entry per step.
            answers.put(step.id == 1 ? step.content : step.upContent);
        }
        HttpRequest2.post(ApiUrls.zbSubmitUrl()).tag(this)
                .param("task_id", taskData.id)
                .param("content", answers.toString())
                .header("authorization", ConfigManager.getInstance().getToken())
                .execute(new Answer("提交中", "提交成功"));
    }

    /** The answer of a sign-up or a hand-in: the lists are told, and the task is loaded anew. */
    private class Answer extends ResponseCallback<String> {
        private final String done;

        Answer(String loading, String done) {
            super(ZB_TaskDetailsActivity.this, loading);
            this.done = done;
        }

        @Override
        public void onResponse(HttpResponse2<String, String> response) {
            // On failure the server's msg is shown; a body that is not JSON leaves it empty.
            if (!NetVerifyUtils.isSuccess(response)) {
                String msg = "";
                try {
                    msg = new JSONObject(response.body()).optString("msg");
                } catch (Exception ignored) {
                    // No message given.
                }
                Toast.makeText(ZB_TaskDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ZB_TaskDetailsActivity.this, done, Toast.LENGTH_SHORT).show();
            // Tells the task lists to refresh, then reloads this task for its new state.
            EventBus.get().post("ZB_LIST_REFRESH_KEY", "");
            load(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick and an empty result are ignored.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A URI that gives no file path cannot be uploaded.
        String path = PathUtils.getPath(data.getData(), this);
        if (path == null) {
            Toast.makeText(this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest2.post(ApiUrls.getUploadUrl()).tag(this)
                .body(MultipartBuilder.create().addFormDataPart("file", new File(path)).build())
                .execute(new ResponseCallback<String>(this, "上传中") {
                    @Override
                    public void onResponse(HttpResponse2<String, String> response) {
                        if (NetVerifyUtils.isImgSuccess(response)) {
                            // The returned "Path" is handed to the proof list, which shows it in
                            // place of the step.
                            validateAdapter.setImgList(NetVerifyUtils.getDataString(response.body(), "Path"));
                        } else {
                            Toast.makeText(ZB_TaskDetailsActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        Toast.makeText(ZB_TaskDetailsActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels before super, so no answer of this screen's requests arrives after it is gone.
        HttpRequest2.cancel(this);
        super.onDestroy();
    }
}
