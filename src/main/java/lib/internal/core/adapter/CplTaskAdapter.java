package lib.internal.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplTaskBean;

import java.util.ArrayList;

import image.loading.core.bitmap.ImageLoader;

/**
 * The hall's CPL game list: category header rows and game rows; a game row opens its page.
 */
public class CplTaskAdapter extends BaseAdapter {

    public ArrayList<CplTaskBean> tasks = new ArrayList<>();

    /** The row at the index, clamped to the list. */
    public CplTaskBean getTask(int index) {
        // An empty list gives a fresh empty bean, never null or an exception.
        if (tasks == null || tasks.isEmpty()) {
            return new CplTaskBean();
        }
        // Index -3 gives row 0; index 10 on 4 rows gives row 3.
        return tasks.get(Math.max(0, Math.min(index, tasks.size() - 1)));
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Category and game rows; getItemViewType must stay 0 or 1 to fit this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return tasks.get(position).getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CplTaskBean bean = tasks.get(position);
        if (bean.isCategoryType()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_cpl_category, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.category);
            // Header rows never open a page.
            convertView.setOnClickListener(null);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obrevel_item_task, parent, false);
        }
        ImageLoader.getInstance().display(bean.app_logo, (ImageView) convertView.findViewById(R.id.iv_icon),
                ImageLoader.thumbSize, ImageLoader.thumbSize, false);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.name);
        // The high return text replaces the period when the game has one.
        String subtitle = bean.haveHighBack() ? bean.high_back_info : bean.period;
        ((TextView) convertView.findViewById(R.id.tv_subtitle)).setText(subtitle);
        ((TextView) convertView.findViewById(R.id.tv_reward)).setText(bean.reward);
        convertView.findViewById(R.id.tv_tag).setVisibility(bean.easy ? View.VISIBLE : View.GONE);
        // Set on every bind, so a recycled row opens its current game.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPLTaskDetailsActivity.start(v.getContext(), bean.task_id);
            }
        });
        return convertView;
    }
}
