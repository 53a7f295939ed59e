/*
 * A ListView adapter that renders a list of Stage entries as rows with a title, a subtitle and an
 * operation text. getView reuses recycled rows through a ViewHolder kept in the row's tag. It
 * inflates the layout only when no convertView is given, then fills the three TextViews from the
 * stage at that position and sets their colors.
 */
package app.questiontask;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.download.Stage;

import java.util.List;

public class StageListAdapter extends BaseAdapter {

    public List<Stage> stages;

    public StageListAdapter(List<Stage> stages) {
        this.stages = stages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView index the list directly and are
        // only reached for positions below this count.
        return stages == null ? 0 : stages.size();
    }

    @Override
    public Object getItem(int position) {
        return stages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Caches the three TextViews of an inflated row plus the Stage it currently shows, so a
     * recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subTitleView;
        public TextView operationView;
        public Stage stage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_task_progress_v3_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.tv1);
            holder.subTitleView = (TextView)convertView.findViewById(R.id.tv2);
            holder.operationView = (TextView)convertView.findViewById(R.id.tv3);

            // Storing the holder in the tag is what lets the else branch recover it when this row
            // view comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The stage is reassigned on every bind because a recycled row may have shown another
        // position before.
        holder.stage = stages.get(position);

        holder.titleView.setText(holder.stage.title);
        holder.subTitleView.setText(holder.stage.sub_title);
        holder.operationView.setText(holder.stage.operation_request);

        if ("".equals(holder.stage.title)) {
            holder.titleView.setTextColor(Color.parseColor(""));
            holder.subTitleView.setTextColor(Color.parseColor(""));
            holder.operationView.setTextColor(Color.parseColor(""));
        } else {
            if ("".equals(holder.stage.title)) {
                holder.titleView.setTextColor(Color.parseColor(""));
                holder.subTitleView.setTextColor(Color.parseColor(""));
                holder.operationView.setTextColor(Color.parseColor(""));
            }  else {
                holder.titleView.setTextColor(Color.parseColor(""));
                holder.subTitleView.setTextColor(Color.parseColor(""));
                holder.operationView.setTextColor(Color.parseColor(""));

            }
        }

        return convertView;
    }
}
