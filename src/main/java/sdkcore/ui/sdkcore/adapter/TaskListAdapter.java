package sdkcore.ui.sdkcore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.everyday_188.CplBean;
import com.obrevel.sdk.everyday_188.Everyday188Activity;

import java.util.List;

/**
 * The task rows of the everyday-188 page (the page's cplList).
 */
public class TaskListAdapter extends RecyclerView.Adapter<Everyday188Activity.CplTaskViewHolder> {

    public final Everyday188Activity activity;

    public TaskListAdapter(Everyday188Activity activity) {
        this.activity = activity;
    }

    /** The rows shown: the page's cplList here. */
    protected List<CplBean> rows() {
        return activity.cplList;
    }

    @Override
    public Everyday188Activity.CplTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CplTaskViewHolder is an inner class of the activity, so it is built through this
        // activity instance.
        return activity.new CplTaskViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.obrevel_item_everyday188_task, parent, false));
    }

    @Override
    public void onBindViewHolder(Everyday188Activity.CplTaskViewHolder holder, int position) {
        // rows() is read on every bind, so the page's current list is shown. A changed list still
        // needs a notify call to redraw.
        holder.bind(rows().get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position then.
        return rows() == null ? 0 : rows().size();
    }
}
