package support.view.support.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.ScreenshotTaskCplBean;

/**
 * The reward levels of a CPL task (the page's cplBeans); a reached level is marked.
 */
public class CplRewardAdapter extends RecyclerView.Adapter<CPLTaskDetailsActivity.CplRewardItemHolder> {

    public final CPLTaskDetailsActivity activity;

    public CplRewardAdapter(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public CPLTaskDetailsActivity.CplRewardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CplRewardItemHolder is an inner class of the activity, so it is built through this page.
        return activity.new CplRewardItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.obrevel_item_cpl_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(CPLTaskDetailsActivity.CplRewardItemHolder holder, int position) {
        ScreenshotTaskCplBean bean = activity.cplBeans.get(position);
        // Without a serial_number the level is numbered from its position, counting from 1:
        // position 0 shows "1".
        holder.serialNumberText.setText(bean.serial_number != null ? bean.serial_number : String.valueOf(position + 1));
        holder.itemTitleText.setText(bean.title);
        holder.subTitleText.setText(bean.sub_title);
        holder.itemRewardText.setText(bean.reward);
        // The selected state is how a reached level is marked. It is set on every bind, so a
        // recycled row loses an earlier row's mark.
        holder.rootLayout.setSelected(bean.finished);
    }

    @Override
    public int getItemCount() {
        // A null cplBeans counts as zero rows.
        return activity.cplBeans == null ? 0 : activity.cplBeans.size();
    }
}
