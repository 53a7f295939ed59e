package module.common.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;

import image.loading.core.bitmap.ImageLoader;

/**
 * The strip of the user's running tasks on the hall: logo and name; a tap opens the task.
 */
public class MyTaskAdapter extends RecyclerView.Adapter<MyTaskAdapter.Holder> {

    public ArrayList<TaskBean> tasks = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_my_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TaskBean task = tasks.get(position);
        ImageLoader.getInstance().display(task.app_logo, holder.iconView, ImageLoader.thumbSize, ImageLoader.thumbSize, true);
        holder.titleView.setText(task.app_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskAdapter.open(v.getContext(), task);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public Holder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
