package com.obrevel.sdk.cpl_search;

import lib.shared.core.base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.List;

import module.common.module.adapter.TaskAdapter;

/**
 * Search of the hall's tasks by app name; with no text it lists the recommended tasks.
 */
public class SearchCPLActivity extends BaseActivity {

    /**
     * Both lists travel as Serializable extras and are read back in onCreate; either may be null.
     */
    public static void start(Activity activity, ArrayList<TaskBean> tasks, ArrayList<TaskBean> recommend) {
        Intent intent = new Intent(activity, SearchCPLActivity.class);
        intent.putExtra("tasks", tasks);
        intent.putExtra("recommend", recommend);
        activity.startActivity(intent);
    }

    public List<TaskBean> tasks;
    public List<TaskBean> recommend;
    public TaskAdapter adapter = new TaskAdapter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_search_cpl);
        tasks = (List<TaskBean>) getIntent().getSerializableExtra("tasks");
        recommend = (List<TaskBean>) getIntent().getSerializableExtra("recommend");
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.emptyView = findViewById(R.id.empty_view);
        EditText input = (EditText) findViewById(R.id.et_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone show the recommended list.
                filter(s.toString().trim());
            }
        });
        // Shows the recommended tasks before any typing.
        filter("");
    }

    /**
     * Empty text lists the recommendations. Any other text lists tasks whose app_name contains it,
     * case-sensitive and in list order; tasks without a name never match.
     */
    public void filter(String text) {
        List<TaskBean> result = new ArrayList<>();
        if (text.length() == 0) {
            if (recommend != null) {
                result.addAll(recommend);
            }
        } else if (tasks != null) {
            for (TaskBean task : tasks) {
                if (task.app_name != null && task.app_name.contains(text)) {
                    result.add(task);
                }
            }
        }
        // A new list every time, so the adapter never holds the activity's own lists.
        adapter.setTasks(result);
    }
}
