/*
 * Lists per-platform earnings summaries fetched from TBKBalanceByPlatformApi for the platform
 * named in the launching Intent's "platType" extra. initView builds a RecyclerView whose adapter
 * wraps mDataList, and initData then requests the data and refills that same list in place, so one
 * notifyDataSetChanged redraws every row. The inner adapter picks each row's icon from its
 * platform type and its title from its query type.
 */
package com.hjq.demo.ui.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKBalanceByPlatformApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceByPlatformInfo;
import com.hjq.demo.http.model.HttpData;

import app.core.main.util.AppJumper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKeBalanceByPlatformActivity extends AppActivity {

    private RecyclerView mRv;
    /**
     * Shared by reference with mAdapter; it must be changed in place, never reassigned, or the
     * adapter would keep drawing the old list.
     */
    private ArrayList<TaoBaoKeBalanceByPlatformInfo> mDataList = new ArrayList<>();
    private TaoBaoKeBalanceByPlatformAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_balance_by_platform;
    }

    @Override
    public void initData() {
        // Uses mAdapter in the callback, so initView must have run first. A missing "platType"
        // extra passes null to setPlatform.
        EasyHttp.get(this)
                .api(new TBKBalanceByPlatformApi().setPlatform(getIntent().getStringExtra("platType")))
                .request(new HttpCallback<HttpData<ArrayList<TaoBaoKeBalanceByPlatformInfo>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<TaoBaoKeBalanceByPlatformInfo>> result) {
                        // Clearing first means a response with null data leaves an empty list
                        // rather than the previous rows.
                        mDataList.clear();
                        if (result.getData() != null) {
                            mDataList.addAll(result.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaoBaoKeBalanceByPlatformAdapter(mDataList);
        mRv.setAdapter(mAdapter);
    }

    public class TaoBaoKeBalanceByPlatformAdapter extends BaseQuickAdapter<TaoBaoKeBalanceByPlatformInfo, BaseViewHolder> {

        public TaoBaoKeBalanceByPlatformAdapter(@Nullable List<TaoBaoKeBalanceByPlatformInfo> data) {
            super(R.layout.item_taobaoke_balance_by_platform, data);
        }

        /**
         * Icon checks run in order and the first AppJumper match wins; a platform type that
         * matches none of the five checks gets the last, default icon.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeBalanceByPlatformInfo item) {
            // 设置平台图标
            if (AppJumper.isJd(item.getPlatformType())) {
                helper.setImageResource(R.id.iv_icon, R.drawable.jingdongbiaoti);
            } else if (AppJumper.isPdd(item.getPlatformType())) {
                helper.setImageResource(R.id.iv_icon, R.drawable.pinduoduobiaoti);
            } else if (AppJumper.isTmall(item.getPlatformType())) {
                helper.setImageResource(R.id.iv_icon, R.drawable.tianmaobiaoti);
            } else if (AppJumper.isWph(item.getPlatformType())) {
                helper.setImageResource(R.id.iv_icon, R.drawable.weipinhuibiaoti);
            } else if (AppJumper.isDy(item.getPlatformType())) {
                helper.setImageResource(R.id.iv_icon, R.drawable.douyinbiaoti);
            } else {
                helper.setImageResource(R.id.iv_icon, R.drawable.taobaobiaoti);
            }
            // Query types 1 to 4 give today, yesterday, this month and last month, the same order
            // as the balance tabs; any other value sets no name.
            switch (item.getQueryType()) {
                case 1:
                    helper.setText(R.id.tv_name, "今日概况");
                    break;
                case 2:
                    helper.setText(R.id.tv_name, "昨日概况");
                    break;
                case 3:
                    helper.setText(R.id.tv_name, "本月概况");
                    break;
                case 4:
                    helper.setText(R.id.tv_name, "上月概况");
                    break;
                default:
                    break;
            }
            // Order count and paid income are set as the entity getters return them, with no
            // formatting.
            helper.setText(R.id.tv_count, item.getTotalOrderNum());
            helper.setText(R.id.tv_balance1, item.getTotalPaidIncome());
        }
    }

}
