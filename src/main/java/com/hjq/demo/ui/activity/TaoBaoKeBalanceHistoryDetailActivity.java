/*
 * Shows totals (order count and share fee) and a per-platform breakdown for one period given by
 * the intent extras type, time and title. initView reads the extras and binds the views, then
 * initData requests TBKBalanceHistoryDetailApi with that time and type and fills the header fields
 * and the list. Only in monthly mode does the title bar get a "日明细" action, which reopens
 * TaoBaoKeBalanceHistoryActivity in HISTORY_MONTH_DAY mode for the same time and title.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKBalanceHistoryDetailApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceHistoryDetailInfo;
import com.hjq.demo.http.model.HttpData;

import com.hjq.demo.util.AmountFormatter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKeBalanceHistoryDetailActivity extends AppActivity {
    private int mType;
    private String mTitle;
    private String mTime;
    private TitleBar mTitleBar;

    private TextView mTvCount;
    private TextView mTvForecastEarning;
    private RecyclerView mRv;
    private DetailAdapter mAdapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than reassigned.
     */
    private ArrayList<TaoBaoKeBalanceHistoryDetailInfo.PlatformListBean> mDataList = new ArrayList<>();

    public class DetailAdapter extends
            BaseQuickAdapter<TaoBaoKeBalanceHistoryDetailInfo.PlatformListBean, BaseViewHolder> {
        public DetailAdapter(@Nullable List<TaoBaoKeBalanceHistoryDetailInfo.PlatformListBean> data) {
            super(R.layout.item_taobaoke_balance_history_detail, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper,
                               TaoBaoKeBalanceHistoryDetailInfo.PlatformListBean item) {
            helper.setText(R.id.tv_item_channel, item.getPlatformName());
            helper.setText(R.id.tv_item_count, item.getOrderNum());
            helper.setText(R.id.tv_item_forecast_earning, AmountFormatter.format(item.getPubShareFee()));

            // Rows alternate background by adapter position: 0, 2, 4… are white and 1, 3, 5… use
            // color_F2F4F7.
            int position = helper.getAdapterPosition();
            if (position % 2 == 0) {
                // 设置点偶次样式
                helper.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                // 设置点奇次样式
                helper.itemView.setBackgroundColor(getResources().getColor(R.color.color_F2F4F7));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_balance_history_detail;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvCount = findViewById(R.id.tv_count);
        mTvForecastEarning = findViewById(R.id.tv_forecast_earning);
        mRv = findViewById(R.id.rv);

        // The default 1 equals TaoBaoKeBalanceHistoryActivity.HISTORY_MONTH.
        mType = getIntent().getIntExtra("type", 1);
        mTime = getIntent().getStringExtra("time");
        mTitle = getIntent().getStringExtra("title");

        mTitleBar.setTitle(mTitle);
        // A null right title outside monthly mode leaves no day-breakdown entry, since a day or
        // month-day period has nothing finer to open.
        mTitleBar.setRightTitle(mType == TaoBaoKeBalanceHistoryActivity.HISTORY_MONTH ? "日明细" : null);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailAdapter(mDataList);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // Uses mTime and mType set in initView, so initView must have run first.
        EasyHttp.get(TaoBaoKeBalanceHistoryDetailActivity.this)
                .api(new TBKBalanceHistoryDetailApi().setTime(mTime)
                        .setType(mType))
                .request(new HttpCallback<HttpData<TaoBaoKeBalanceHistoryDetailInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeBalanceHistoryDetailInfo> data) {
                        // A null payload leaves both the header fields and the list as they were.
                        if (null != data.getData()) {

                            mTvCount.setText(data.getData().getOrderNum());
                            mTvForecastEarning.setText(AmountFormatter.format(data.getData().getPubShareFee()));


                            // When the platform list is null the header totals are still updated
                            // but the previous rows stay.
                            if (null != data.getData().getPlatformList()) {
                                mDataList.clear();
                                mDataList.addAll(data.getData().getPlatformList());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRightClick(View v) {
        // Example: with mTime "202006", the history screen requests type HISTORY_MONTH_DAY for
        // that month and formats each row's time as yyyyMMdd, keeping this screen's title.
        Intent intent = new Intent(TaoBaoKeBalanceHistoryDetailActivity.this,
                TaoBaoKeBalanceHistoryActivity.class);
        intent.putExtra("type", TaoBaoKeBalanceHistoryActivity.HISTORY_MONTH_DAY);
        intent.putExtra("time", mTime);
        intent.putExtra("title", mTitle);
        startActivity(intent);
    }
}
