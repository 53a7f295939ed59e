/*
 * Shows one status tab of the user's orders as a paged list. newInstance stores the status string
 * in the arguments, and initData reads it and makes the first request. requestData builds a list
 * query from that status, the current page and the host activity's filters, then either replaces
 * or appends to mDataList, which MineOrderAdapter renders directly. Pull-to-refresh and the
 * activity's refresh callback go back to page 1, while load-more moves to the next page and
 * appends. Tapping a row opens a goods detail screen, and the copy button puts the trade id on the
 * clipboard.
 */
package com.hjq.demo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.common.constant.order.SettlementStatus;
import i.p.c.e.c.ImageLoader;
import app.core.main.util.AppJumper;
import i.p.app.util.ClipboardUtils;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.tbk.TBKOrderListApi;
import com.hjq.demo.http.api.tbk.TBKPageBean;
import com.hjq.demo.http.entity.TaoBaoKeMineOrderInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 我的订单 fragment
 */
public final class TaoBaoKeMineOrderFragment extends AppFragment<TaoBaoKeMineOrderActivity>
        implements TaoBaoKeMineOrderActivity.OnRefreshListener{

    /**
     * These values are passed to newInstance and sent unchanged as the order status of the list
     * request. TYPE_ALL equals the default initData uses when the argument is missing.
     */
    public static final String TYPE_ALL = "all";//所有订单
    public static final String TYPE_INVALID = "cancel";//失效的订单
    public static final String TYPE_ARRIVE_YES = "finish";//已到账的订单
    public static final String TYPE_ARRIVE_NO = "no_handle";//即将到账的订单

    /**
     * This is the same list instance handed to the adapter in initView, so clearing or filling it
     * here and calling notifyDataSetChanged is how rows change.
     */
    private ArrayList<TaoBaoKeMineOrderInfo.ListBean> mDataList = new ArrayList<>();
    private MineOrderAdapter mAdapter;
    /**
     * Page numbers start at 1. onRefresh resets the page to 1, and onLoadMore raises it before the
     * request is sent.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Decides in onSucceed whether the new page replaces the list (false) or is appended to it
     * (true).
     */
    private boolean isLoadMore;
    private String mCurrentType;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRv;

    /**
     * Child clicks only reach this method for views registered with addOnClickListener in convert,
     * and the id check limits the action to the copy button. The toast appears only when the
     * clipboard copy reports success.
     */
    private void copyTradeId(BaseQuickAdapter adapter, View view, int position){
        if (view.getId() == R.id.tv_order_copy){
            if (ClipboardUtils.copyText(mDataList.get(position).getTradeId())){
                toast("复制成功");
            }
        }
    }

    /**
     * Rows whose openClickEvent is 0 stop here with a toast and start no activity.
     */
    private void openGoodDetail(BaseQuickAdapter adapter, View view, int position){
        TaoBaoKeMineOrderInfo.ListBean bean = mDataList.get(position);

        if (bean.getOpenClickEvent() == 0) {
            toast("该订单不支持跳转商品详情");
            return;
        }
        Intent goodDetailIntent = new Intent(getActivity(), TaoBaoKeGoodDetailActivity.class);
        // The item URL is added only for platform codes AppJumper reports as needing it. The id
        // and platform code are always sent.
        if (AppJumper.needsItemUrl(bean.getOrderTypeCode())){
            goodDetailIntent.putExtra("itemUrl", bean.getItemUrl());
        }
        goodDetailIntent.putExtra("id", bean.getTaoId());
        goodDetailIntent.putExtra("platType", bean.getOrderTypeCode());
        startActivity(goodDetailIntent);
    }

    /**
     * The type is stored under the key "type", which initData reads back.
     */
    public static TaoBaoKeMineOrderFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        TaoBaoKeMineOrderFragment fragment = new TaoBaoKeMineOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing while mCurrentType is null or empty, for example when the fragment was created
     * without arguments.
     */
    private void requestData(){
        if (TextUtils.isEmpty(mCurrentType)) return;

        TBKOrderListApi api = new TBKOrderListApi();
        api.setOrderStatus(mCurrentType);
        // A status of -1 means the host activity has no filter set, so no query type is sent.
        // Likewise, an empty platform type is left out.
        if (getAttachActivity().getWqStatus() != -1){
            api.setQueryType(getAttachActivity().getWqStatus());
        }
        if (!TextUtils.isEmpty(getAttachActivity().getPlatType())){
            api.setPlatformType(getAttachActivity().getPlatType());
        }
        TBKPageBean pageBean = new TBKPageBean().setPageSize(mPageSize)
                .setPageIndex(mPageIndex);
        api.setPage(pageBean);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeMineOrderInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeMineOrderInfo> data) {
                // If the response has no data object, the list is left untouched but still
                // redrawn, and the spinners are still stopped below.
                if (data.getData() != null){
                    if (!isLoadMore){
                        mDataList.clear();
                    }
                    mDataList.addAll(data.getData().getList());
                }
                mAdapter.notifyDataSetChanged();
                if (mSmartRefreshLayout != null){
                    if (data.getData() != null){
                        // No-more-data is set once pages fetched times page size exceeds the
                        // total. For example, page 3 of size 20 with total 50 gives 60 > 50, which
                        // disables load-more. With a total of exactly 60, 60 > 60 is false, so one
                        // more load-more is allowed.
                        mSmartRefreshLayout.setNoMoreData(
                                data.getData().getPageNum() * data.getData().getPageSize() > data.getData().getTotal()
                        );
                    }

                    // Both calls are made regardless of which gesture started the request, so
                    // whichever spinner is running gets stopped.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(Exception e) {
                // The spinners are stopped before the base callback handles the error, so a failed
                // page still lets the user pull again; a failed load-more rolls mPageIndex back.
                if (isLoadMore && mPageIndex > 1){
                    mPageIndex--;
                }
                if (mSmartRefreshLayout != null){
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                super.onFail(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_taobaoke_mine_order;
    }

    @Override
    public void initView() {
        // mSmartRefreshLayout and the adapter must exist before any request returns, because
        // onSucceed uses mAdapter without a null check.
        mSmartRefreshLayout = findViewById(R.id.srl);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mAdapter = new MineOrderAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        // The adapter shows this view in place of rows whenever mDataList is empty, including
        // before the first response.
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty_taobaoke_mine_order, null);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> copyTradeId(adapter, view, position));
        mAdapter.setOnItemClickListener((adapter, view, position) -> openGoodDetail(adapter, view, position));

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before requesting. If that load fails, onFail steps it
                // back.
                isLoadMore = true;
                mPageIndex++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting both fields makes the response replace the current list instead of
                // appending to it.
                isLoadMore = false;
                mPageIndex = 1;
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks the key, "all" is used. If there is no bundle at all,
            // mCurrentType stays null and requestData returns at once.
            mCurrentType = bundle.getString("type", "all");
        }
        requestData();
    }

    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // This runs on every resume, not only the first, so whenever this tab becomes visible
        // again it is the fragment passed to the activity's setListener.
        getAttachActivity().setListener(this);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        mPageIndex = 1;
        requestData();
    }


    /**
     * Binds rows straight from mDataList, and positions in click callbacks index into that same
     * list.
     */
    public class MineOrderAdapter extends BaseQuickAdapter<TaoBaoKeMineOrderInfo.ListBean, BaseViewHolder>{

        public MineOrderAdapter(@Nullable List<TaoBaoKeMineOrderInfo.ListBean> data) {
            super(R.layout.item_taobaoke_mine_order, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeMineOrderInfo.ListBean itemBean) {
            // The order's platform label text picks the platform icon, with one branch per label.
            // The last two labels share the same drawable.
            if ("淘宝".equals(itemBean.getOrderType())) {
                helper.setImageResource(R.id.iv_platform, R.drawable.taobaobiaoti);
            } else if ("天猫".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.tianmaobiaoti);
            } else if ("拼多多".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.pinduoduobiaoti);
            } else if ("京东".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.jingdongbiaoti);
            } else if ("饿了么".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.elemebiaoti);
            } else if ("飞猪".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.feizhubiaoti);
            } else if ("聚划算".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.juhuasuanbiaoti);
            } else if ("口碑".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.koubeibiaoti);
            } else if ("如意淘".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.ruyitaobiaoti);
            } else if ("天猫国际".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.tianmaoguojibiaoti);
            } else if ("航旅".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.hanglvbiaoti);
            } else if ("美团外卖".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.meituanwaimaibiaoti);
            } else if ("美团闪购".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.meituanshengxianbiaoti);
            } else if ("美团优选".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.meituanyouxuanbiaoti);
            } else if ("唯品会".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.weipinhuibiaoti);
            } else if ("抖音".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.douyinbiaoti);
            } else if ("抖音直播".equals(itemBean.getOrderType())){
                helper.setImageResource(R.id.iv_platform, R.drawable.douyinbiaoti);
            }

            // An image path without an http prefix, such as a protocol-relative value starting
            // with //, gets the http: scheme prepended before loading.
            ImageLoader.with(getAttachActivity())
                    .load(itemBean.getItemImg().startsWith("http") ? itemBean.getItemImg() : "http:"+ itemBean.getItemImg())
                    .into((ImageView) helper.getView(R.id.iv_icon));

            helper.setText(R.id.tv_date, itemBean.getCreateTime());
            helper.setText(R.id.tv_name, itemBean.getItemTitle());
            // The settlement status string is matched against the SettlementStatus values to
            // choose the label and its color. Rule-violation and rights-protection statuses share
            // the same color.
            if (SettlementStatus.NOHANDLE.getValue().equals(itemBean.getSettlementStatus())){
                helper.setText(R.id.tv_status, "即将到账");
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_FF6632));
            } else if (SettlementStatus.FINISH.getValue().equals(itemBean.getSettlementStatus())){
                helper.setText(R.id.tv_status, "已到账");
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_5495FF));
            } else if (SettlementStatus.CANCEL.getValue().equals(itemBean.getSettlementStatus())){
                helper.setText(R.id.tv_status, "已失效");
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_CCCCCC));
            } else if (SettlementStatus.VIOLATION.getValue().equals(itemBean.getSettlementStatus())){
                helper.setText(R.id.tv_status, "违规单");
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_FFAE3B));
            } else if (SettlementStatus.INRIGHTSPROTECTION.getValue().equals(itemBean.getSettlementStatus())){
                helper.setText(R.id.tv_status, "维权中");
                helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_FFAE3B));
            }

            helper.setText(R.id.tv_order_num, String.format("订单号：%s", itemBean.getTradeId()));
            // Registers the copy button so its taps go to the item-child listener set in initView,
            // which is copyTradeId.
            helper.addOnClickListener(R.id.tv_order_copy);
            helper.setText(R.id.tv_amount, String.format("¥%s",itemBean.getPayPrice()));
            helper.setText(R.id.tv_tk_status, itemBean.getTkStatus());
            helper.setText(R.id.tv_profit, String.format("¥%s",itemBean.getReturnFee()));

            //违规单
            if (itemBean.getViolationTag() == 1) {
                helper.setVisible(R.id.iv_dan_status, true);
                helper.setImageResource(R.id.iv_dan_status, R.drawable.weiguidan);
            } else if (itemBean.getOrderLabel() == 1) {//比价单
                helper.setVisible(R.id.iv_dan_status, true);
                helper.setImageResource(R.id.iv_dan_status, R.drawable.bijiadan);
            } else if (itemBean.getOrderLabel() == 2) {//维权单
                helper.setVisible(R.id.iv_dan_status, true);
                helper.setImageResource(R.id.iv_dan_status, R.drawable.weiquandan);
            } else {
                helper.setVisible(R.id.iv_dan_status, false);
            }

            // 备注
            if (TextUtils.isEmpty(itemBean.getRemark())) {
                // In this adapter library, setGone(id, false) sets the view to GONE and true makes
                // it visible, so the remark row collapses completely when there is no remark,
                // unlike the badge.
                helper.setGone(R.id.ll_remark, false);
            } else {
                helper.setGone(R.id.ll_remark, true);
                helper.setText(R.id.tv_remark, itemBean.getRemark());
            }
        }
    }
}
