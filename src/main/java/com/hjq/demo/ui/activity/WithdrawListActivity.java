/*
 * Lists withdrawal records for one month, fetched from the server and shown in a RecyclerView with
 * an empty or content state. mSelectDate holds the month as a yyyyMM string: initData sets it to
 * the current month, and the date view opens a year-month picker whose choice rewrites it. Each
 * change calls requestData, which replaces the contents of the list shared with the adapter and
 * switches the status layout.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.WithdrawListApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.WithdrawListAdapter;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.demo.action.PageActions;
import app.ui.dialog.DateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 *    desc   : 提现列表
 */
public final class WithdrawListActivity extends AppActivity
        implements PageActions {

    private RecyclerView mRv;
    private StatusLayout mStatusLayout;
    private TextView mTvDate;

    private WithdrawListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so updates must change it in place rather than
     * assign a new list.
     */
    private ArrayList<WithdrawListApi.Bean> mDataList = new ArrayList<>();
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private String mSelectDate;
    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because Android
     * requires it to start an activity from such a context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_list_activity;
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Stays null until initView assigns it.
        return mStatusLayout;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initView() {
        mTvDate = findViewById(R.id.tv_withdraw_list_date);
        mStatusLayout = findViewById(R.id.sl_hint);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0,
                R.drawable.rv_divider));
        mAdapter = new WithdrawListAdapter(mDataList);
        mRv.setAdapter(mAdapter);

        setOnClickListener(mTvDate);
    }

    @Override
    public void initData() {
        // The request key and the header text are both built from the current time, so the first
        // load covers the current month.
        mSelectDate = TimeUtils.getNowString(new SimpleDateFormat("yyyyMM"));
        mTvDate.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月")));
        requestData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        new DateDialog.DateBuilder(this)
                .setTitle(getString(R.string.date_title))
                .hideDay()
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(this::onDateSelected)
                .show();
    }

    private void onDateSelected(BaseDialog dialog, int year, int month, int day) {
        mTvDate.setText(""+year+getString(R.string.common_year)+month+getString(R.string.common_month));
        // Months below 10 get a leading zero so the key keeps the yyyyMM shape: month 3 becomes
        // the year followed by "03", and month 11 becomes the year followed by "11". The header
        // text shows the month without padding.
        if (month<10){
            mSelectDate = year+"0"+month;
        }else {
            mSelectDate = ""+year+month;
        }
        requestData();
    }

    private void requestData() {
        EasyHttp.get(this)
                .api(new WithdrawListApi().setMonth(mSelectDate))
                .request(new HttpCallback<HttpData<ArrayList<WithdrawListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<WithdrawListApi.Bean>> data) {
                        // A null payload returns before the list is touched, so the previous rows
                        // and status stay on screen.
                        if (data.getData() == null){
                            return;
                        }
                        mDataList.clear();
                        mDataList.addAll(data.getData());
                        mAdapter.notifyDataSetChanged();
                        // The state is chosen after the refresh: zero records shows the empty
                        // view, and any records show the list.
                        if (mDataList.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                });
    }
}
