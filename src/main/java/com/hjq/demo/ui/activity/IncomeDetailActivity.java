/*
 * Shows a paged list of income records for one month, either cash or coin, with an optional
 * channel filter. The pull-to-refresh layout, the month popup, the channel popup and the cash/coin
 * toggle each set the shared paging state (isRefresh, mPageNum, lastId) and then call
 * requestCashData or requestCoinData, chosen by isCoin. Those two methods build a request from
 * that state and stamp it with a sequence number. On success they replace or append rows in the
 * list handed to the adapter, switch the status layout between empty and content, and close the
 * refresh or load-more indicator. Channel lists are fetched per type into mChannelDataList, which
 * is passed to the channel popup when the popup is built.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.action.PageActions;
import app.action.StatusLayoutHelper;
import app.common.ui.action.StatusLayoutView;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.ChannelCashApi;
import com.hjq.demo.http.api.ChannelCoinApi;
import com.hjq.demo.http.api.CoinGetListApi;
import com.hjq.demo.http.api.IncomeDetailApi;
import com.hjq.demo.http.entity.CommonData;
import com.hjq.demo.http.entity.IncomeDetailData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.HttpListData;
import com.hjq.demo.ui.adapter.IncomeDetailAdapter;
import com.hjq.demo.ui.popup.ChannelPopup;
import com.hjq.demo.ui.popup.MonthChangePopup;
import com.hjq.demo.widget.DividerItemDecoration;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import razerdp.basepopup.BasePopupWindow;

/**
 * Screen logic for the income list; the StatusLayoutView methods at the end all hand off to
 * StatusLayoutHelper.
 */
public final class IncomeDetailActivity extends AppActivity implements StatusLayoutView, PageActions {

    /**
     * Current year and month, used only to decide when the date label reads as the current month;
     * the month is 1-based because Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Selected year and month, which start at the current month and change only through the month
     * popup.
     */
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private TitleBar mTitleBar;
    private TextView mTvDate;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;
    private ShapeTextView mTvTypeCash;
    private ShapeTextView mTvTypeCoin;
    /**
     * True when the next successful list response should replace the rows, false when it should
     * append them after load-more.
     */
    private boolean isRefresh = true;
    /**
     * Starts at 1; load-more adds one and every reset path sets it back to 1.
     */
    private int mPageNum = 1;
    /**
     * A page shorter than this marks the end of the list; see the setNoMoreData call.
     */
    private int mPageSize = 30;
    // Id of the last loaded item, sent along as the paging cursor
    private String lastId;
    private IncomeDetailAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so rows are changed here and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<IncomeDetailData> mDataList = new ArrayList<>();
    /**
     * Built on first use in showChannelDialog and dropped whenever the channel list is reloaded,
     * so the next open builds it again.
     */
    private ChannelPopup mChannelPopup;
    // -1: no channel filter
    private long mCurrentChannelId = -1;
    /**
     * Filled asynchronously by the channel requests and cleared as each new channel request
     * starts.
     */
    private ArrayList<CommonData> mChannelDataList = new ArrayList<>();
    /**
     * Month sent to the list APIs as "yyyyMM"; the initial value and the popup both produce this
     * form.
     */
    private String mSelectDate;
    /**
     * False shows cash records, true shows coin records; the field starts false, so the screen
     * opens on cash.
     */
    private boolean isCoin;
    // Bumped by every list request; only the response of the latest one is applied.
    private int mRequestSeq;

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires
     * that flag to start an activity from such a context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.income_detail_activity;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvDate = findViewById(R.id.tv_date);
        mTvTypeCash = findViewById(R.id.tv_type_cash);
        mTvTypeCoin = findViewById(R.id.tv_type_coin);
        mStatusLayout = findViewById(R.id.sl_hint);
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        // Clicks on the date label and the two type buttons are all handled in onClick.
        setOnClickListener(mTvDate, mTvTypeCash, mTvTypeCoin);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.rv_divider));
        // The adapter shows mDataList; its coin or cash display is switched later through setCoin.
        mAdapter = new IncomeDetailAdapter(this, mDataList);
        mRv.setAdapter(mAdapter);

        // Refresh goes back to page 1 and clears the cursor, while load-more moves to the next
        // page and keeps lastId as the cursor; both reload the type chosen by isCoin.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                lastId = null;
                mPageNum = 1;
                if (isCoin) {
                    requestCoinData();
                } else {
                    requestCashData();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                mPageNum ++;
                if (isCoin) {
                    requestCoinData();
                } else {
                    requestCashData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Starts with the current month and the cash type, loading both the cash records and the
        // cash channels.
        mSelectDate = TimeUtils.getNowString(new SimpleDateFormat("yyyyMM"));
        requestCashData();
        requestChannelCashData();
    }

    @Override
    public void onClick(View view) {
        if (view == mTvDate) {
            showMonthDialog();
        } else if (view == mTvTypeCash) {
            // Tapping the type that is already selected does nothing, so the list is not reloaded.
            if (!isCoin) {
                return;
            }
            // Highlights the cash button as selected and dims the coin button.
            mTvTypeCash.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
            mTvTypeCash.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvTypeCoin.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_33FE9454)).intoBackground();
            mTvTypeCoin.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_5495FF)).intoTextColor();
            // Switching type resets paging the same way a refresh does, so the old type's rows are
            // cleared instead of appended. The channel list is reloaded for the new type, whose
            // channels have ids of their own, so the filter goes back to all channels.
            isCoin = false;
            isRefresh = true;
            mCurrentChannelId = -1;
            lastId = null;
            mPageNum = 1;
            mAdapter.setCoin(false);
            requestChannelCashData();
            requestCashData();
        } else if (view == mTvTypeCoin) {
            if (isCoin) {
                return;
            }
            // Same styling as the cash branch, with the two buttons swapped.
            mTvTypeCash.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_33FE9454)).intoBackground();
            mTvTypeCash.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_5495FF)).intoTextColor();
            mTvTypeCoin.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
            mTvTypeCoin.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            isCoin = true;
            isRefresh = true;
            mCurrentChannelId = -1;
            lastId = null;
            mPageNum = 1;
            mAdapter.setCoin(true);
            // The channel list and the record list load at the same time, and neither request
            // waits for the other.
            requestChannelCoinData();
            requestCoinData();
        }
    }

    @Override
    public void onRightClick(View view) {
        // Opens the channel filter popup from the title bar.
        showChannelDialog();
    }

    // "本月" for the current month, otherwise "yyyy-MM"
    private String formatDate(int year, int month, int selectYear, int selectMonth) {
        // Returns the label for the current month; otherwise the month is zero-padded, so month 3
        // gives the year followed by "-03" and month 11 gives the year followed by "-11".
        if (year == selectYear && month == selectMonth) {
            return "本月";
        }

        if (selectMonth < 10) {
            return selectYear + "-0" + selectMonth;
        }
        return selectYear + "-" + selectMonth;
    }

    private void requestCashData() {
        final IncomeDetailApi api = new IncomeDetailApi();
        // Each new request takes the next number, and its callbacks compare against mRequestSeq,
        // so a response from an older request, of either type, is discarded.
        final int seq = ++mRequestSeq;
        api.setPageNum(mPageNum).setPageSize(mPageSize).setMonth(mSelectDate);
        // -1 means no filter, so the channel parameter is left out.
        if (mCurrentChannelId != -1) {
            api.setChannelId(mCurrentChannelId);
        }
        // lastId is null after any reset, so the first page is requested without a cursor.
        if (!TextUtils.isEmpty(lastId)) {
            api.setLastId(lastId);
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpListData<IncomeDetailData>>(this) {
                    @Override
                    public void onSucceed(HttpListData<IncomeDetailData> responseBean) {
                        // Stale responses are dropped before they touch the list, and a response
                        // with no data block is ignored.
                        if (seq != mRequestSeq || responseBean.getData() == null) {
                            return;
                        }
                        // A refresh clears the old rows here, when the new page arrives, rather
                        // than when the refresh starts.
                        if (isRefresh) {
                            mDataList.clear();
                        }
                        // Keeps the id of the last row as the cursor for the next load-more; an
                        // empty page leaves the previous cursor in place.
                        if (responseBean.getData().getList().size() > 0) {
                            lastId = responseBean.getData().getList().get(responseBean.getData().getList().size() - 1).getId();
                        }
                        mDataList.addAll(responseBean.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        // Checks the whole list, not just this page, so a load-more that returns
                        // nothing still shows the earlier rows.
                        if (mDataList.isEmpty()) {
                            showEmpty(R.drawable.k_no_data, R.string.empty_hint_income);

                        } else {
                            showContent();
                        }
                        if (mSmartRefreshLayout == null) {
                            return;
                        }
                        // A full page keeps load-more enabled; for example, 30 rows out of 30 may
                        // be followed by more, while 12 rows marks the end.
                        mSmartRefreshLayout.setNoMoreData(responseBean.getData().getList().size() >= mPageSize ? false : true);
                        // Closes whichever indicator matches the operation that started this
                        // request.
                        if (isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A stale failure must not close the indicator that belongs to a newer
                        // request.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        if (mSmartRefreshLayout != null) {
                            if (isRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        }
                        // Passes the error to the base callback after the indicator is closed.
                        super.onFail(e);
                    }
                });
    }

    /**
     * While the popup is open the label shows the year; closing the popup puts back the month
     * label.
     */
    private void showMonthDialog() {
        new MonthChangePopup(this, mSelectYear, mSelectMonth, new MonthChangePopup.MonthChangeListener() {
            @Override
            public void onMonthSelected(int year, int month) {
                mSelectYear = year;
                mSelectMonth = month;
                // Builds "yyyyMM" with a zero before single-digit months, so month 3 gives the
                // year followed by "03".
                if (month < 10) {
                    mSelectDate = year + "0" + month;
                } else {
                    mSelectDate = year + "" + month;
                }
                mTvDate.setText(formatDate(mCurrentYear, mCurrentMonth, mSelectYear, mSelectMonth));
                // Choosing a month resets paging the same way a refresh does, so the list is
                // replaced rather than appended.
                isRefresh = true;
                lastId = null;
                mPageNum = 1;
                if (isCoin) {
                    requestCoinData();
                } else {
                    requestCashData();
                }
            }

            @Override
            public void onYearSelected(int year) {
                // Picking a year only updates the label; the list reloads only when a month is
                // chosen.
                mTvDate.setText(String.valueOf(year));
            }
        }).setAlignBackground(true)
                .setAlignBackgroundGravity(Gravity.TOP)
                .setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Rebuilds the label from the selected year and month, which undoes any
                        // year shown while browsing.
                        mTvDate.setText(formatDate(mCurrentYear, mCurrentMonth, mSelectYear, mSelectMonth));
                    }
                })
                .showPopupWindow(mTitleBar);
        // Runs after the popup is shown and replaces the month label with the selected year.
        mTvDate.setText(String.valueOf(mSelectYear));
    }

    /**
     * Loads the cash channels with a POST request; the cached popup is discarded so that the next
     * open builds one over the refreshed list.
     */
    private void requestChannelCashData() {
        if (mChannelPopup != null) {
            mChannelPopup = null;
        }
        // Cleared at once so that no channels from the previous type remain while the new list
        // loads.
        mChannelDataList.clear();
        EasyHttp.post(this)
                .api(new ChannelCashApi())
                .request(new HttpCallback<HttpData<ArrayList<CommonData>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<CommonData>> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        mChannelDataList.addAll(data.getData());
                    }
                });
    }

    /**
     * Coin version of the channel load, which uses a GET request against ChannelCoinApi.
     */
    private void requestChannelCoinData() {
        if (mChannelPopup != null) {
            mChannelPopup = null;
        }
        mChannelDataList.clear();
        EasyHttp.get(this)
                .api(new ChannelCoinApi())
                .request(new HttpCallback<HttpData<ArrayList<CommonData>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<CommonData>> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        mChannelDataList.addAll(data.getData());
                    }
                });
    }

    /**
     * Same flow as requestCashData, with CoinGetListApi; the two share mRequestSeq, so switching
     * type makes any late response from the old type stale.
     */
    private void requestCoinData() {
        final CoinGetListApi api = new CoinGetListApi();
        final int seq = ++mRequestSeq;
        api.setPageNum(mPageNum).setPageSize(mPageSize).setMonth(mSelectDate);
        if (mCurrentChannelId != -1) {
            api.setChannelId(mCurrentChannelId);
        }
        if (!TextUtils.isEmpty(lastId)) {
            api.setLastId(lastId);
        }
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpListData<IncomeDetailData>>(this) {
                    @Override
                    public void onSucceed(HttpListData<IncomeDetailData> responseBean) {
                        if (seq != mRequestSeq || responseBean.getData() == null) {
                            return;
                        }
                        if (isRefresh) {
                            mDataList.clear();
                        }
                        if (responseBean.getData().getList().size() > 0) {
                            lastId = responseBean.getData().getList().get(responseBean.getData().getList().size() - 1).getId();
                        }
                        mDataList.addAll(responseBean.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        if (mDataList.isEmpty()) {
                            showEmpty(R.drawable.k_no_data, R.string.empty_hint_income);

                        } else {
                            showContent();
                        }
                        if (mSmartRefreshLayout == null) {
                            return;
                        }
                        mSmartRefreshLayout.setNoMoreData(responseBean.getData().getList().size() >= mPageSize ? false : true);
                        if (isRefresh) {
                            mSmartRefreshLayout.finishRefresh();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        if (mSmartRefreshLayout != null) {
                            if (isRefresh) {
                                mSmartRefreshLayout.finishRefresh();
                            } else {
                                mSmartRefreshLayout.finishLoadMore();
                            }
                        }
                        super.onFail(e);
                    }
                });
    }

    private void showChannelDialog() {
        // The popup is built once per channel list, and each open after that reuses it.
        if (mChannelPopup == null) {
            mChannelPopup = new ChannelPopup(this, mChannelDataList, new ChannelPopup.ChannelSelectListener() {
                @Override
                public void onChannelSelected(long id) {
                    // Picking a channel reloads the current type from the first page with the new
                    // filter.
                    mCurrentChannelId = id;
                    isRefresh = true;
                    lastId = null;
                    mPageNum = 1;
                    if (isCoin) {
                        requestCoinData();
                    } else {
                        requestCashData();
                    }
                }
            });
        }
        // Marks the active filter each time the popup opens, since the filter can change
        // elsewhere, such as the reset to -1 on a type switch.
        mChannelPopup.setCurrentId(mCurrentChannelId);
        mChannelPopup.setAlignBackground(true).setAlignBackgroundGravity(Gravity.TOP)
                .showPopupWindow(mTitleBar);
    }

    @Override
    public void showHint(Drawable icon, CharSequence hint, StatusLayout.StatusLayoutAction action) {
        // These StatusLayoutView methods pass this activity to StatusLayoutHelper, which works on
        // it.
        StatusLayoutHelper.showHint(this, icon, hint, action);
    }

    @Override
    public void showError(int drawable, int hint, StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showError(this, drawable, hint, action);
    }

    @Override
    public void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void showCustomLayout(int id) {
        StatusLayoutHelper.showCustomLayout(this, id);
    }

    @Override
    public void showEmpty(int drawable, int hint) {
        StatusLayoutHelper.showEmpty(this, drawable, hint);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showContent(this);
    }

    @Override
    public void showNetworkError(StatusLayout.StatusLayoutAction action) {
        StatusLayoutHelper.showNetworkError(this, action);
    }

    @Override
    public void hideLoading() {
        StatusLayoutHelper.hideLoading(this);
    }
}
