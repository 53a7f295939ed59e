/*
 * Shows invite-rebate records and two money totals for one chosen month, with pull-to-refresh and
 * load-more paging. Every load goes through requestData, which posts the selected month string and
 * the page number. The shared isRefresh flag tells the callback whether to replace or append rows
 * and which loading indicator to stop. Pull-to-refresh and a month change both reset to page 1 as
 * a refresh, and load-more moves to the next page.
 */
package com.hjq.demo.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.action.PageActions;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKBalanceInviteApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeBalanceInviteInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.BalanceInviteListAdapter;
import app.ui.dialog.DateDialog;
import com.hjq.demo.util.NumericCompare;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class TaoBaoKeMineBalanceInviteActivity extends AppActivity implements PageActions {
    private BalanceInviteListAdapter mAdapter;
    private RecyclerView mRv;
    private TextView mTvAlready,mTvWait,mTvMonth;
    private SmartRefreshLayout mSmartRefreshLayout;
    private StatusLayout mStatusLayout;
    private int mCurrentYear =  Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so 1 is added to get months 1 to 12.
     */
    private int mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * The month key sent to the server is in the form yyyyMM, such as the year followed by "03"
     * for March. It is set in initData and replaced when a month is picked.
     */
    private String mSelectDate;
    /**
     * Set by whatever starts a load and read by the callback, so each load sets it before calling
     * requestData.
     */
    private boolean isRefresh = true;
    private int mPageIndex = 1;
    /**
     * Also the last-page test: a page with fewer items than this ends paging.
     */
    private int mPageSize = 50;
    private ArrayList<TaoBaoKeBalanceInviteInfo.ItemsBean> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_balance_invite;
    }

    @Override
    public void initView(){
        mTvAlready = (TextView) findViewById(R.id.tv_amount_already);
        mTvWait = (TextView) findViewById(R.id.tv_amount_wait);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.srl);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mStatusLayout = (StatusLayout)findViewById(R.id.sl_hint);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page number is raised before the request; a failed load rolls it back, so
                // the next load-more asks for the same page again.
                mPageIndex ++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                mPageIndex = 1;
                requestData();
            }
        });
        // The filter icon's click goes to onClick, which opens the month picker.
        setOnClickListener(R.id.iv_filter);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        mAdapter = new BalanceInviteListAdapter(this,mDataList);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The first load uses the current month, both for the request key and, with a dash, for
        // the label.
        mSelectDate = TimeUtils.getNowString(new SimpleDateFormat("yyyyMM"));
        mTvMonth.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM")));
        requestData();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        showDate();
    }

    private void showDate() {
        new DateDialog.DateBuilder(this)
                .setTitle(getString(R.string.date_title))
                .hideDay()
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setListener((dialog, year, month, day) -> onMonthSelected(dialog, year, month, day))
                .show();

    }

    /**
     * The dialog hides the day column, so day is ignored. Picking month 7 gives the string "07",
     * the key year+"07" and the label year-07. The list then reloads from page 1 as a refresh.
     */
    private void onMonthSelected(BaseDialog dialog, int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        String monthStr = (month >= 10 ? String.valueOf(month) : "0" + month);
        mSelectDate = year + monthStr;
        mTvMonth.setText(String.format("%d-%s", year, monthStr));
        isRefresh = true;
        mPageIndex = 1;
        requestData();
    }

    /**
     * 获取列表数据
     */
    private void requestData(){
        EasyHttp.post(this).api(new TBKBalanceInviteApi().setMonth(mSelectDate).setPage(new TBKPageBean().setPageIndex(mPageIndex).setPageSize(mPageSize)))
                .request(new HttpCallback<HttpData<TaoBaoKeBalanceInviteInfo>>(this){

                    @Override
                    public void onSucceed(HttpData<TaoBaoKeBalanceInviteInfo> data) {
                        // A response with no data changes nothing but the refresh or load-more
                        // indicator, which is stopped.
                        if(data.getData() != null){
                            if(isRefresh){
                                // Old rows are cleared only here, after a refresh has returned
                                // data, not when the refresh starts.
                                mDataList.clear();
                            }
                            if(data.getData().getItems() != null){
                                mDataList.addAll(data.getData().getItems());
                            }
                            mAdapter.notifyDataSetChanged();
                            // The totals come from every response, so each loaded page overwrites
                            // them.
                            mTvAlready.setText(NumericCompare.format(data.getData().getAlready(),2));
                            mTvWait.setText(NumericCompare.format(data.getData().getWait(),2));
                            if(mDataList.isEmpty()){
                                showEmpty(R.drawable.k_no_data, R.string.empty_hint_income);
                            }else{
                                showContent();
                            }
                            if(mSmartRefreshLayout != null){
                                if(data.getData().getItems() != null){
                                    // With a page size of 50, a page of 50 items leaves load-more
                                    // on, while a page of 37 turns it off. A null item list leaves
                                    // the flag as it was.
                                    mSmartRefreshLayout.setNoMoreData(data.getData().getItems().size() < mPageSize ? true : false);
                                }
                                if(isRefresh){
                                    mSmartRefreshLayout.finishRefresh();
                                }else{
                                    mSmartRefreshLayout.finishLoadMore();
                                }
                            }
                        }else if(mSmartRefreshLayout != null){
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the loading indicator is stopped; the rows and totals
                        // already shown stay unchanged.
                        if(!isRefresh){
                            mPageIndex --;
                        }
                        if(mSmartRefreshLayout != null){
                            if(isRefresh){
                                mSmartRefreshLayout.finishRefresh();
                            }else{
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                });

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
