/*
 * Handles the activity-list reply for ActivityFragment by rebuilding its container. Each activity
 * that has at least one item becomes an inflated section: its name, description and current batch
 * end time sit above a RecyclerView of its items. Each section's adapter gets its own item list
 * and an ItemChildClickListener that holds this callback, so clicks reach the fragment through the
 * public fragment field. The empty view is shown when the data is null, empty, or has no activity
 * with items.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.R;
import com.hjq.demo.http.api.ActivityListApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.ActivityItemAdapter;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityListCallback extends HttpCallback<HttpData<ArrayList<ActivityListApi.Bean>>> {

    public final ActivityFragment fragment;

    public ActivityListCallback(ActivityFragment fragment, OnHttpListener listener) {
        super(listener);
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(HttpData<ArrayList<ActivityListApi.Bean>> data) {
        // Old sections are removed in both branches, so repeated requests never stack duplicate
        // sections.
        if (data.getData() != null && !data.getData().isEmpty()) {
            List<ActivityListApi.Bean> list = data.getData();
            fragment.mLlContainer.removeAllViews();

            // This stays true until some activity adds a section. For example, a reply with two
            // activities whose item lists are both empty leaves it true, so the empty view is
            // shown.
            boolean zero = true;
            for (ActivityListApi.Bean bean : list) {
                if (bean.getActivityItemList() != null && !bean.getActivityItemList().isEmpty()) {
                    zero = false;
                    // The copied list is shared by the adapter and the click listener, so a click
                    // position indexes the same items that the rows show.
                    ArrayList<ActivityListApi.Bean.ActivityItemListBean> list1 = new ArrayList(bean.getActivityItemList());
                    View view = fragment.getLayoutInflater().inflate(R.layout.item_recyclerview, null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                    TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
                    tvTitle.setText(bean.getName());
                    tvDesc.setText(bean.getDescription());
                    tvDate.setText(bean.getCurrentBatchEndTime());
                    RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
                    rv.setLayoutManager(new LinearLayoutManager(fragment.getAttachActivity()));
                    BaseQuickAdapter adapter = new ActivityItemAdapter(list1, fragment.getAttachActivity());
                    rv.setAdapter(adapter);
                    adapter.setOnItemChildClickListener(new ItemChildClickListener(this, list1));
                    fragment.mLlContainer.addView(view);
                }
            }
            if (zero) {
                fragment.mRlEmpty.setVisibility(View.VISIBLE);
            } else {
                fragment.mRlEmpty.setVisibility(View.GONE);
            }

        } else {
            fragment.mLlContainer.removeAllViews();
            fragment.mRlEmpty.setVisibility(View.VISIBLE);
        }
    }
}
