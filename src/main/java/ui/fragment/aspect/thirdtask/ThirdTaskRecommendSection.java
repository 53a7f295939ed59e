/*
 * Owns one recommend section's views and task list. It builds a ThirdTaskAdapter over a new empty
 * list, attaches the adapter to the RecyclerView and sets a four-column grid. The getters let
 * callers fill the list and reach the adapter. The set*ClickListener methods put one of three item
 * listeners on a given adapter, each replacing the previous one.
 */
package ui.fragment.aspect.thirdtask;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.adapter.thrid.ThirdTaskAdapter;
import com.hjq.widget.layout.SettingBar;
import com.jm.zmt.R;

import app.base.core.data.task.TaskListType;

import java.util.ArrayList;
import java.util.List;

public  class ThirdTaskRecommendSection {

    private SettingBar settingBar;
    private RecyclerView recyclerView;
    private List<ThirdTaskData> taskList;
    private ThirdTaskAdapter adapter;
    private AppActivity activity;

    public ThirdTaskRecommendSection(RecyclerView recyclerView, SettingBar settingBar, AppActivity activity) {
        this.settingBar = settingBar;
        this.recyclerView = recyclerView;
        // This same list instance is handed to the adapter, so items added through getTaskList are
        // the ones the adapter holds.
        this.taskList = new ArrayList<>();
        this.activity = activity;
        this.adapter = new ThirdTaskAdapter(activity, this.taskList, R.layout.third_task_recommend, TaskListType.LIST_AND_MORE.getCode());
        this.recyclerView.setAdapter(adapter);
        this.getRecyclerView().setLayoutManager(new GridLayoutManager(activity, 4));
    }

    public ThirdTaskAdapter getAdapter() {
        return adapter;
    }

    public SettingBar getSettingBar() {
        return this.settingBar;
    }

    public List<ThirdTaskData> getTaskList() {
        return this.taskList;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * The listener reads the list passed here, not taskList; pass the list the adapter displays so
     * click positions map to the right items.
     */
    public void setDetailClickListener(ThirdTaskAdapter adapter, AppActivity activity, List<ThirdTaskData> list) {
        adapter.setOnItemClickListener(new TaskDetailClickListener(this, list));
    }

    public void setAdClickListener(ThirdTaskAdapter adapter, AppActivity activity, List<ThirdTaskData> list) {
        adapter.setOnItemClickListener(new AdItemClickListener(this, activity, list));
    }

    public void setMokuClickListener(ThirdTaskAdapter adapter, AppActivity activity, List<ThirdTaskData> list) {
        adapter.setOnItemClickListener(new MokuItemClickListener(this, activity, list));
    }

    /**
     * Only replaces the field; the RecyclerView keeps its current adapter.
     */
    public void setAdapter(ThirdTaskAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSettingBar(SettingBar settingBar) {
        this.settingBar = settingBar;
    }

    /**
     * Only replaces the field; the adapter keeps the list it was built with.
     */
    public void setTaskList(List<ThirdTaskData> taskList) {
        this.taskList = taskList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
