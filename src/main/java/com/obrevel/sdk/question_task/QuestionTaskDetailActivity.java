/*
 * Shows one question task by id. start puts the id in the intent, getExtra reads it back under the
 * same key, and a QuestionTaskPresenter created in onCreate loads the detail on every resume. The
 * presenter reports back through showLoading, showContent, showNetError and bindItem. bindItem
 * places either a sign-task view or an ordinary task view in the content area, creating each one
 * lazily and reusing it on later binds, and onDestroy unbinds whichever exist. Each resume also
 * checks usage-access permission and, if it is required and missing, shows a dialog that either
 * opens system settings or closes the screen.
 */
package com.obrevel.sdk.question_task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.questiontask.QuestionTaskItemView;
import app.questiontask.QuestionTaskPresenter;
import lib.shared.core.questiontask.QuestionSignTaskView;
import app.core.AppToolkit;
import lib.sdk.core.util.StringUtils2;
import lib.core.common.dialog.AppDialog;
import lib.shared.core.base.BaseActivity;
import lib.shared.core.base.BaseView;

public class QuestionTaskDetailActivity extends BaseActivity implements View.OnClickListener,BaseView {

    /**
     * The task id travels under the same extra key that getExtra reads, so the two must change
     * together.
     */
    public static void start(Context context,String taskId){
        Intent intent = new Intent(context,QuestionTaskDetailActivity.class);
        intent.putExtra("",taskId);
        context.startActivity(intent);
    }

    public View loadingView;
    public View netErrLayout;
    public ViewGroup contentLayout;
    public View failButton;

    public View rightLayout;
    public TextView titleText;

    public QuestionTaskItemView taskView;
    public QuestionSignTaskView signTaskView;

    public QuestionTaskPresenter presenter;

    /**
     * The content area is cleared first so that only one of the two views is ever attached. A view
     * kept from an earlier bind is rebound with the new item before it is added back, and the
     * header title takes the item's name in both cases.
     */
    public void bindItem(QuestionTaskItemModelBean item) {
        contentLayout.removeAllViews();
        if(item.item.isQuestionSignTask()){
            if(signTaskView==null){
                signTaskView = new QuestionSignTaskView(presenter);
            }
            signTaskView.bindSignTaskItem(item.item);
            contentLayout.addView(signTaskView);
        }else {
            if (taskView == null) {
                taskView = new QuestionTaskItemView(presenter);
            }

            taskView.bindTaskItem(item.item);
            contentLayout.addView(taskView);
        }
        titleText.setText(item.item.name);
    }

    public String getExtra() {
        return getIntent().getStringExtra("");
    }

    /**
     * The three show methods keep exactly one of the loading, error and content views visible at a
     * time.
     */
    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.maintab_activity_head_left_btn){
            finish();
        }else if(id == R.id.fail_btn){
            // Retry asks for the detail with true, like the first resume.
            presenter.loadDetail(true);
        }else if(id == R.id.btn_answer_task){

        }
    }

    /**
     * This is true only for the first onResume, so later resumes pass false to loadDetail.
     */
    public boolean firstLoad = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_question_task_detail);
        StringUtils2.setStatusBarColor(QuestionTaskDetailActivity.this,R.color.pale_white);
        StringUtils2.setStatusBarLightMode(QuestionTaskDetailActivity.this,true);

        View headLeftBtn = findViewById(R.id.maintab_activity_head_left_btn);
        headLeftBtn.setOnClickListener(this);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        contentLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_head_title);
        rightLayout = findViewById(R.id.btn_head_layout_right);

        presenter = new QuestionTaskPresenter(this);
        // Hands the header's right button to the home screen's customer-service setup.
        SDKHomeActivity.initCustomerService(rightLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each view exists only if bindItem created it, which is why both null checks are needed.
        if(taskView!=null){
            taskView.unbindTask();
        }
        if(signTaskView != null){
            signTaskView.unbindSignTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadDetail(firstLoad);
        firstLoad = false;
        // The check runs on every resume, so returning from settings without granting access shows
        // the dialog again.
        checkPermission();
    }

    public AppDialog dialog;
    public void checkPermission(){
        // The usage access settings screen exists from API 21, so older devices skip the check.
        if (Build.VERSION.SDK_INT > 20) {
            if (!StringUtils2.hasUsageAccessPermission() && StringUtils2.isUsageAccessRequired()) {
                showPermissionDialog("需开启权限，才能正常发放奖励哦");
            }
        }
    }

    public void showPermissionDialog(String msg) {
        // A dialog left open by an earlier check is dismissed before a new one replaces it, so
        // repeated resumes do not stack dialogs.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = new AppDialog(this);
        dialog.messageView.setText(Html.fromHtml(msg));
        dialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the system usage access settings as a new, cleared task.
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                AppToolkit.showToast("");
            }
        }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes this screen as well as the dialog.
                dialog.dismiss();
                finish();
            }
        }).show();
    }
}
