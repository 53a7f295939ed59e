package com.hjq.demo.ui.activity;

import android.view.View;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.fragment.MainTaskFragment;

/**
 * "More tasks" page: hosts the task hall (MainTaskFragment) under a title bar.
 */
public final class MainTaskListActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.main_task_list_host_activity;
    }

    @Override
    protected void initView() {
        // After a recreation the fragment manager restores the fragment itself; replacing here
        // again would build a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main_task_list) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main_task_list, MainTaskFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
    }
}
