/*
 * Lists income per platform for one time range chosen by the type argument, TYPE_TODAY through
 * TYPE_LAST_MONTH. onCreate reads the type, initView builds a RecyclerView whose adapter wraps the
 * mDataList field, and initData requests totals for that type with a GET. The response fills the
 * count and balance texts and refills mDataList in place. A row tap uses the same list to open the
 * platform detail screen.
 */
package com.hjq.demo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKBalanceByDateApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceByDateTypeInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceByPlatformActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKeBalanceFragment extends AppFragment<TaoBaoKeBalanceActivity> {

    /**
     * The type should be one of the TYPE_ constants below; onCreate reads it back with TYPE_TODAY
     * (1) as the default.
     */
    public static TaoBaoKeBalanceFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        TaoBaoKeBalanceFragment fragment = new TaoBaoKeBalanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_balance;
    }

    private TextView mTvCount;
    private TextView mTvBalance1;
    private RecyclerView mRv;
    private TaoBaoKeBalanceAdapter mAdapter;
    private int mType;
    /**
     * This same list object is passed to the adapter, so clearing and refilling it, then
     * notifying, is how rows are updated.
     */
    private ArrayList<TaoBaoKeBalanceByDateTypeInfo.ChannelIncomesBean> mDataList = new ArrayList<>();
    public static final int TYPE_TODAY=1;
    public static final int TYPE_YESTERDAY=2;
    public static final int TYPE_MONTH=3;
    public static final int TYPE_LAST_MONTH=4;

    @Override
    public void initView() {
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvBalance1 = (TextView) findViewById(R.id.tv_balance1);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mAdapter = new TaoBaoKeBalanceAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        // 设置点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> openPlatformBalance(adapter, view, position));
    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new TBKBalanceByDateApi()
                .setQueryType(mType))
                .request(new HttpCallback<HttpData<TaoBaoKeBalanceByDateTypeInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeBalanceByDateTypeInfo> data) {
                        // The list is cleared before the null checks, so a response without data
                        // or channel incomes empties the rows while the two totals keep their last
                        // text.
                        mDataList.clear();

                        if (data.getData() != null) {
                            mTvCount.setText(data.getData().getTotalOrderNum());
                            mTvBalance1.setText(data.getData().getTotalPaidIncome());
                            if (data.getData().getChannelIncomes() != null) {
                                mDataList.addAll(data.getData().getChannelIncomes());
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void openPlatformBalance(BaseQuickAdapter adapter, View view, int position) {
        TaoBaoKeBalanceByDateTypeInfo.ChannelIncomesBean bean = mDataList.get(position);
        Intent intent = new Intent(getAttachActivity(), TaoBaoKeBalanceByPlatformActivity.class);
        // Only the platform type is passed on; the selected date range is not included.
        intent.putExtra("platType", bean.getPlatformType());
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs before the view and data setup reads mType; with no arguments at all, mType
            // stays 0, which is none of the TYPE_ constants.
            mType = bundle.getInt("type", 1);
        }
    }

    public class TaoBaoKeBalanceAdapter extends BaseQuickAdapter<TaoBaoKeBalanceByDateTypeInfo.ChannelIncomesBean, BaseViewHolder> {

        public TaoBaoKeBalanceAdapter(@Nullable List<TaoBaoKeBalanceByDateTypeInfo.ChannelIncomesBean> data) {
            super(R.layout.item_taobaoke_balance, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeBalanceByDateTypeInfo.ChannelIncomesBean item) {
            helper.setText(R.id.tv_item_channel, item.getPlatformName());
            helper.setText(R.id.tv_item_count, item.getTotalOrderNum());
            helper.setText(R.id.tv_item_paid, item.getTotalPaidIncome());
            // Even positions get white and odd positions gray, for example rows 0 and 2 white and
            // rows 1 and 3 gray.
            if (helper.getAdapterPosition() % 2 == 0) {
                helper.itemView.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.white));
            } else {
                helper.itemView.setBackgroundColor(getAttachActivity().getResources().getColor(R.color.color_F2F4F7));
            }
        }
    }


}
