/*
 * Shows a list of balance history rows (date, order count, formatted share fee) loaded from
 * TBKBalanceHistoryListApi, using the type and time passed in the launching intent. initData reads
 * those extras and calls requestData, whose callback refills mDataList in place and notifies the
 * adapter that wraps that same list. Tapping a row opens TaoBaoKeBalanceHistoryDetailActivity with
 * the current type, the row's time and its formatted date as the title. The title bar's right
 * action opens a date dialog; the chosen date rewrites mTime, may switch mType to HISTORY_DAY, and
 * reloads the list.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKBalanceHistoryListApi;
import com.hjq.demo.http.entity.TaoBaoKeBalanceHistoryInfo;
import com.hjq.demo.http.model.HttpData;

import app.ui.dialog.DateDialog;
import com.hjq.demo.util.AmountFormatter;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TaoBaoKeBalanceHistoryActivity extends AppActivity {
    /**
     * Type codes sent to the API and passed on to the detail screen; with HISTORY_MONTH a time
     * string is read as yyyyMM, and with the other two as yyyyMMdd.
     */
    public static final int HISTORY_MONTH = 1;
    public static final int HISTORY_MONTH_DAY = 2;
    public static final int HISTORY_DAY = 3;
    /**
     * Set in initData (HISTORY_MONTH if the extra is missing); it picks the date format, the
     * dialog variant and the API type, and can become HISTORY_DAY after a date is picked.
     */
    private int mType;

    // 接口请求参数，年月或者年月日合并，如202006
    private String mTime;
    private TitleBar mTitleBar;
    private RecyclerView mRv;

    private HistoryAdapter mAdapter;
    /**
     * The adapter is built on this exact instance, so it must be changed with clear/addAll and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<TaoBaoKeBalanceHistoryInfo> mDataList = new ArrayList<>();
    private int mSelectYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so +1 gives 1–12, the same range the padding in the apply
     * methods expects.
     */
    private int mSelectMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int mSelectDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    public class HistoryAdapter extends BaseQuickAdapter<TaoBaoKeBalanceHistoryInfo, BaseViewHolder> {
        public HistoryAdapter(@Nullable List<TaoBaoKeBalanceHistoryInfo> data) {
            super(R.layout.item_taobaoke_balance_history, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeBalanceHistoryInfo item) {
            // The format is chosen by mType at bind time, so rows bound after a type change use
            // the new format.
            helper.setText(R.id.tv_item_taobaoke_balance_history_date, getFormatDate(item.getTime()));
            helper.setText(R.id.tv_item_taobaoke_balance_history_count, item.getOrderNum());
            helper.setText(R.id.tv_item_taobaoke_balance_history_earning, AmountFormatter.format(item.getPubShareFee()));
        }
    }

    /**
     * Example: with HISTORY_MONTH, "202006" becomes "2020年06月"; with HISTORY_MONTH_DAY or
     * HISTORY_DAY, "20200615" becomes "2020年06月15日"; any other type gives null.
     */
    @Nullable
    private String getFormatDate(String time) {
        switch (mType) {
            case HISTORY_MONTH:
                return TimeUtils.date2String(TimeUtils.string2Date(time, "yyyyMM"),
                        "yyyy年MM月");
            case HISTORY_MONTH_DAY:
            case HISTORY_DAY:
                return TimeUtils.date2String(TimeUtils.string2Date(time, "yyyyMMdd"),
                        "yyyy年MM月dd日");
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_balance_history;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mRv = findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter(mDataList);
        // Shown by the adapter while mDataList is empty, e.g. before the first response or after
        // an empty one.
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty_taobaoke_balance_history, null);
        mAdapter.setEmptyView(emptyView);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDataList directly because the adapter holds this same
                // list.
                TaoBaoKeBalanceHistoryInfo info = mDataList.get(position);
                Intent intent = new Intent(TaoBaoKeBalanceHistoryActivity.this,
                        TaoBaoKeBalanceHistoryDetailActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("time", info.getTime());
                // The formatted date becomes the detail screen's title and is passed on again if
                // that screen opens its day breakdown.
                intent.putExtra("title", getFormatDate(info.getTime()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        mType = getIntent().getIntExtra("type", HISTORY_MONTH);
        mTime = getIntent().getStringExtra("time");
        // Falls back to "历史概况" when the title extra is missing or empty; mTitleBar must already be
        // bound by initView.
        mTitleBar.setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "历史概况"
                : getIntent().getStringExtra("title"));


        requestData();
    }

    private void requestData() {
        EasyHttp.get(TaoBaoKeBalanceHistoryActivity.this)
                .api(new TBKBalanceHistoryListApi().setType(mType)
                        .setTime(mTime))
                .request(new HttpCallback<HttpData<ArrayList<TaoBaoKeBalanceHistoryInfo>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<TaoBaoKeBalanceHistoryInfo>> data) {
                        // A null payload leaves the current rows untouched; an empty list clears
                        // them and brings up the empty view.
                        if (null != data.getData()) {
                            mDataList.clear();
                            mDataList.addAll(data.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onRightClick(View v) {
        showDateSelectDialog();
    }

    private void showDateSelectDialog() {
        // Monthly mode hides the day column, so only year and month are chosen.
        if (mType == HISTORY_MONTH) {
            new DateDialog.DateBuilder(this)
                    .setTitle(getString(R.string.date_title))
                    .hideDay()
                    .setConfirmText(getString(R.string.common_confirm))
                    .setCancelText(getString(R.string.common_cancel))
                    .setListener((dialog, year, month, day) -> applySelectedDate(dialog, year, month, day))
                    .show();
        } else {
            new DateDialog.DateBuilder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirmText(getString(R.string.common_confirm))
                    .setCancelText(getString(R.string.common_cancel))
                    .setListener((dialog, year, month, day) -> applySelectedDateAlt(dialog, year, month, day))
                    .show();
        }


    }

    /**
     * Example: year 2020, month 6, day 5 gives "06" and "05"; in monthly mode mTime becomes
     * "202006", otherwise "20200605".
     */
    private void applySelectedDate(BaseDialog dialog, int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        String finalMonth = mSelectMonth >= 10 ? String.valueOf(mSelectMonth) :
                "0" + mSelectMonth;

        String finalDay = day >= 10 ? String.valueOf(day) :
                "0" + day;
        mTime = ((mType == HISTORY_MONTH) ? (year + finalMonth) : (year + finalMonth + finalDay));

        // Monthly stays monthly; HISTORY_MONTH_DAY becomes HISTORY_DAY, so the request and later
        // row formatting use the day type.
        mType = mType == HISTORY_MONTH ? HISTORY_MONTH : HISTORY_DAY;
        requestData();
    }

    /**
     * Same steps as applySelectedDate; it is the listener for the dialog that shows the day
     * column.
     */
    private void applySelectedDateAlt(BaseDialog dialog, int year, int month, int day) {
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        String finalMonth = mSelectMonth >= 10 ? String.valueOf(mSelectMonth) :
                "0" + mSelectMonth;

        String finalDay = day >= 10 ? String.valueOf(day) :
                "0" + day;
        mTime = ((mType == HISTORY_MONTH) ? (year + finalMonth) : (year + finalMonth + finalDay));

        mType = mType == HISTORY_MONTH ? HISTORY_MONTH : HISTORY_DAY;
        requestData();
    }

}
