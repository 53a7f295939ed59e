/*
 * Shows a task list screen for the current user id. onCreate binds views and adapters and creates
 * a MyTaskPresenter, and each onResume asks the presenter to load data. The presenter drives the
 * screen through showLoading, showContent, showNetError and bindTasks. bindTasks puts either the
 * cpl list or the answer list into one shared task adapter and fills the recommend grid. The
 * selected flag on the answer and cpl tab buttons is the only record of which list is shown, and
 * onClick switches lists by reading the presenter's model bean directly.
 */
package com.obrevel.sdk.my_task;

import ui.list.adapter.task.TaskListAdapter;
import ui.list.adapter.recommend.RecommendTaskAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;

import com.obrevel.sdk.user.UserInfo;
import lib.sdk.core.util.StringUtils2;
import lib.shared.core.base.BaseActivity;
import lib.shared.core.base.BaseView;
import lib.shared.core.mytask.MyTaskPresenter;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener,BaseView {

    /**
     * Launches this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context,MyTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * One adapter serves both tabs, so switching tabs replaces its data instead of swapping
     * adapters.
     */
    public TaskListAdapter taskAdapter = new TaskListAdapter();
    public RecommendTaskAdapter recommendAdapter = new RecommendTaskAdapter();

    public RecyclerView taskRecycler;
    public RecyclerView recommendRecycler;
    public View loadingProgress;
    public View netErrLayout;
    public View successLayout;
    public View failButton;
    public View emptyView;
    public View tabsLayout;
    public View btnAnswerTask;
    public View btnCplTask;
    public View recommendLayout;

    public TextView headRightText;

    public MyTaskPresenter presenter;

    /**
     * Picks which list the task adapter shows. When both lists exist, the tabs appear and the
     * selected tab decides; after onCreate the answer button is selected, so task_list is shown
     * first. When only one kind exists, the tabs are hidden and cpl_list is shown if present,
     * otherwise task_list.
     */
    public void bindTasks(MyTaskModelBean item) {
        if(item.haveCplTask()&&item.haveAnswerTask()){
            tabsLayout.setVisibility(View.VISIBLE);
            if(btnCplTask.isSelected()){
                taskAdapter.setData(item.cpl_list);
            }else{
                taskAdapter.setData(item.task_list);
            }
        }else{
            tabsLayout.setVisibility(View.GONE);
            if(item.haveCplTask()){
                taskAdapter.setData(item.cpl_list);
            }else{
                taskAdapter.setData(item.task_list);
            }
        }

        // The recommend section is hidden, not cleared, so its adapter keeps any earlier data
        // while it is gone.
        if(item.haveRecommendTask()) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.setData(item.recommend_list);
        }else{
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The three show methods keep exactly one of the loading, error and content views visible at a
     * time.
     */
    public void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.maintab_activity_head_left_btn){
            finish();
        }else if(v.getId()==R.id.fail_btn){
            // Retry passes true, the same flag the first resume passes.
            presenter.loadData(true);
        }else if(v.getId()==R.id.btn_answer_task){
            // Clicking the tab that is already selected does nothing. Otherwise the list is read
            // straight from presenter.model.bean, not from the item last passed to bindTasks.
            if(!btnAnswerTask.isSelected()){
                taskAdapter.setData(presenter.model.bean.task_list);
                btnAnswerTask.setSelected(true);
                btnCplTask.setSelected(false);
            }
        }else if(v.getId()==R.id.btn_cpl_task){
            if(!btnCplTask.isSelected()) {
                taskAdapter.setData(presenter.model.bean.cpl_list);
                btnCplTask.setSelected(true);
                btnAnswerTask.setSelected(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_my_task);
        StringUtils2.setStatusBarColor(MyTaskActivity.this,R.color.pale_white);
        StringUtils2.setStatusBarLightMode(MyTaskActivity.this,true);

        View headLeftBtn = findViewById(R.id.maintab_activity_head_left_btn);
        headLeftBtn.setOnClickListener(this);

        loadingProgress = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        tabsLayout = findViewById(R.id.layout_tabs);
        btnAnswerTask = findViewById(R.id.btn_answer_task);
        recommendLayout = findViewById(R.id.layout_recommend);
        btnCplTask  = findViewById(R.id.btn_cpl_task);
        // The answer tab starts selected, so bindTasks shows task_list first when both lists
        // exist.
        btnAnswerTask.setSelected(true);

        headRightText = findViewById(R.id.tv_head_right);
        recommendRecycler = findViewById(R.id.rv_recommend);
        // Recommended tasks are laid out four per row.
        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        recommendRecycler.setAdapter(recommendAdapter);

        taskRecycler = findViewById(R.id.rv);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskRecycler.setAdapter(taskAdapter);

        // The empty placeholder is handed to the adapter, and this activity never toggles it
        // itself.
        taskAdapter.emptyView = emptyView;

        // The header's right text shows the user id converted to a string.
        headRightText.setText(new StringBuilder("").append(UserInfo.getUserId()).toString());

        // The presenter is created after every view is bound, but loading waits for onResume.
        presenter = new MyTaskPresenter(this);

    }

    /**
     * Only the first onResume passes true to loadData, and every later resume, such as returning
     * from another screen, passes false.
     */
    public boolean firstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData(firstLoad);
        firstLoad = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the task adapter stop its own work each time the screen stops.
        taskAdapter.stop();
    }

}
