package ui.list.adapter.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.List;

import module.common.module.adapter.TaskAdapter;

/**
 * The my-task list: the user's tasks in the hall's task rows, with an empty view.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {

    public List<TaskBean> data = new ArrayList<>();
    public View emptyView;
    public RecyclerView attached;

    public void setData(List<TaskBean> list) {
        // A null list becomes an empty one, so getItemCount and the empty-view check never meet
        // null.
        data = list == null ? new ArrayList<TaskBean>() : list;
        notifyDataSetChanged();
        // The empty view, if one is set, follows the new data: it is visible only when there are
        // no tasks.
        if (emptyView != null) {
            emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** The page stops: pending logo loads of the rows are dropped. */
    public void stop() {
        // attached is null until the adapter is attached to a list, and stop() does nothing before
        // then.
        if (attached != null) {
            attached.stopScroll();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This is kept for stop(). If the adapter is attached to another list, the last one wins.
        attached = recyclerView;
    }

    @Override
    public TaskAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskAdapter.Holder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
