package ui.list.adapter.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.List;

import image.loading.core.bitmap.ImageLoader;
import module.common.module.adapter.TaskAdapter;

/**
 * Recommended apps in a four-column grid: logo and name; a tap opens the task.
 */
public class RecommendTaskAdapter extends RecyclerView.Adapter<RecommendTaskAdapter.Holder> {

    /**
     * This field is public, and setData replaces it with the caller's list rather than copying it.
     * setData never leaves it null, and getItemCount calls size() without a check.
     */
    public List<TaskBean> data = new ArrayList<>();
    private final boolean roundIcons;

    public RecommendTaskAdapter() {
        this(false);
    }

    /** @param roundIcons whether the logos are cut round */
    protected RecommendTaskAdapter(boolean roundIcons) {
        this.roundIcons = roundIcons;
    }

    /** The rows shown: {@link #data} here. */
    protected List<TaskBean> rows() {
        // Binding and the count both read through here, so a subclass can show another list by
        // overriding this alone.
        return data;
    }

    public void setData(List<TaskBean> list) {
        // A null list becomes an empty one. Any other list is kept as given, so later changes to
        // it show after the next notify.
        data = list == null ? new ArrayList<TaskBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_my_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TaskBean task = rows().get(position);
        // Logos load at the loader's thumbnail size in both directions. roundIcons picks the round
        // cut.
        ImageLoader.getInstance().display(task.app_logo, holder.iconView, ImageLoader.thumbSize, ImageLoader.thumbSize, roundIcons);
        holder.titleView.setText(task.app_name);
        // The listener is set on every bind, so a recycled row opens the task it shows now, not
        // the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskAdapter.open(v.getContext(), task);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows().size();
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
