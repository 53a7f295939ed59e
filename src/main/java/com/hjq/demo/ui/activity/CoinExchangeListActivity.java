/*
 * Shows coin exchange records for one month at a time. initData sets the current month as both the
 * query key and the label, then loads; tapping the date label opens a month picker whose choice
 * rebuilds the key and loads again. Each reply replaces the contents of the list the adapter was
 * built on, then the status layout switches between its empty and content states.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.action.PageActions;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.CoinExchangeListApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.RedPacketListAdapter;
import app.ui.dialog.DateDialog;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class CoinExchangeListActivity extends AppActivity
        implements PageActions {

    private TextView mTvDate;

    private RecyclerView mRv;
    private StatusLayout mStatusLayout;

    /**
     * Calendar.MONTH counts from zero, so the +1 gives the 1–12 value shown to users.
     */
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);

    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

    private RedPacketListAdapter mAdapter;

    /**
     * Month key sent to the API: a four-digit year followed by a two-digit month, six characters
     * in all.
     */
    private String mSelectDate;

    /**
     * The adapter holds this same list instance, so refreshes must mutate it and not assign a new
     * list.
     */
    private ArrayList<CoinExchangeListApi.Bean> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.coin_exchange_list_activity;
    }

    @Override
    public void initView() {
        mTvDate = (TextView) findViewById(R.id.tv_exchange_list_date);
        mStatusLayout = (StatusLayout) findViewById(R.id.sl_hint);

        mRv = (RecyclerView) findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));

        // The adapter receives mDataList itself, so the clear and addAll in requestData become
        // visible after notifyDataSetChanged.
        mAdapter = new RedPacketListAdapter(mDataList);
        mRv.setAdapter(mAdapter);

        // Only the date label is registered, so onClick does not need to check which view was
        // tapped.
        setOnClickListener(mTvDate);
    }

    @Override
    public void initData() {

        // "yyyyMM" gives the six-character key format that onDateSet also produces.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        mSelectDate = TimeUtils.getNowString(format);

        format = new SimpleDateFormat("yyyy年MM月");
        mTvDate.setText(TimeUtils.getNowString(format));

        // First load, for the current month.
        requestData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        // Day selection is hidden, so only year and month are picked; the choice is delivered to
        // onDateSet.
        new DateDialog.DateBuilder(this)
                .setTitle(getString(R.string.date_title))
                .hideDay()
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 设置取消按钮文本
                .setCancel(getString(R.string.common_cancel))
                // 设置日期监听
                .setListener(this::onDateSet)
                // 显示对话框
                .show();
    }

    /**
     * day is ignored because the picker hides it.
     */
    private void onDateSet(BaseDialog dialog, int year, int month, int day) {
        mTvDate.setText(year + getString(R.string.common_year) + month + getString(R.string.common_month));

        // 单月
        if (month < 10) {
            mSelectDate = year + "0" + month;
        } else {
            // The leading "" makes this string concatenation; year + month alone would add the two
            // ints numerically.
            mSelectDate = "" + year + month;
        }

        requestData();

    }

    /**
     * Sends whatever mSelectDate holds when it is called, so the key must be set before this runs.
     */
    private void requestData() {
        EasyHttp.get(this)
                .api(new CoinExchangeListApi()
                        .setMonth(mSelectDate))
                .request(new HttpCallback<HttpData<ArrayList<CoinExchangeListApi.Bean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArrayList<CoinExchangeListApi.Bean>> result) {
                        // With null data, the previous list and status view are left as they were.
                        if (result.getData() == null) return;

                        mDataList.clear();
                        mDataList.addAll(result.getData());
                        mAdapter.notifyDataSetChanged();

                        // A successful reply with zero records shows the empty state instead of a
                        // blank list.
                        if (mDataList.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
