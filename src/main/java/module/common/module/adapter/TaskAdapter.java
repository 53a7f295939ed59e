package module.common.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import image.loading.core.bitmap.ImageLoader;

/**
 * The hall's task rows (logo, name, subtitle, reward); a tap opens the task's page by its type.
 * The empty view shows while there is no row.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {

    public List<TaskBean> tasks = new ArrayList<>();
    public View emptyView;

    public void setTasks(List<TaskBean> list) {
        // A null list becomes an empty one, so getItemCount and the empty view never see null.
        tasks = list == null ? new ArrayList<TaskBean>() : list;
        notifyDataSetChanged();
        // The empty view is optional; it is set visible only when no row is left after the swap.
        if (emptyView != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's layout params apply
        // and RecyclerView attaches it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /** Opens the page of the task's kind. */
    public static void open(Context context, TaskBean task) {
        if (task.isQuestionTask()) {
            QuestionTaskDetailActivity.start(context, task.task_id);
        } else if (task.isScreenshotTask()) {
            ScreenshotTaskDetailsActivity.start(context, task.task_id);
        } else if (task.isCplTask()) {
            CPLTaskDetailsActivity.start(context, task.task_id);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView, subtitleView, rewardView, tagView;

        public Holder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
            rewardView = (TextView) view.findViewById(R.id.tv_reward);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
        }

        /**
         * Everything is set on every bind because holders are recycled: the tag is hidden as well
         * as shown, and the click listener is replaced so a row never opens a task it showed
         * earlier.
         */
        public void bind(final TaskBean task) {
            ImageLoader.getInstance().display(task.app_logo, iconView, ImageLoader.thumbSize, ImageLoader.thumbSize, false);
            titleView.setText(task.app_name);
            subtitleView.setText(task.subtitle);
            rewardView.setText(task.reward);
            tagView.setVisibility(task.easy ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v.getContext(), task);
                }
            });
        }
    }
}
