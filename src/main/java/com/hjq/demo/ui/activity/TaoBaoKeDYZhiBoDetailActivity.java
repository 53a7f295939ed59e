/*
 * Shows one live room's header and a two-column grid of its goods, built from the DataBean passed
 * in the "data" extra. initData fills the header and then starts two independent requests keyed by
 * the room's buyin id. The TBKDyZhiBoZLApi request caches a room-level detail in mData for the
 * share and enter buttons. The TBKDyZhiBoGoodListApi request appends goods to mDataList, which the
 * adapter reads by reference. Item taps and item buttons each send a fresh TBKDyZhiBoZLApi request
 * that also carries the product id, then copy the returned password or open the returned deeplink.
 */
package com.hjq.demo.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKDyZhiBoGoodListApi;
import com.hjq.demo.http.api.tbk.TBKDyZhiBoZLApi;
import com.hjq.demo.http.entity.TaoBaoKeDYZhiBoData;
import com.hjq.demo.http.entity.TaoBaoKeDYZhiBoDetail;
import com.hjq.demo.http.entity.TaoBaoKeDYZhiBoGood;
import com.hjq.demo.http.model.HttpData;
import com.hjq.shape.view.ShapeImageView;

import com.blankj.utilcode.util.GsonUtils;
import i.p.c.e.c.ImageLoader;
import i.p.app.util.ClipboardUtils;
import i.p.app.util.NumberUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKeDYZhiBoDetailActivity extends AppActivity
{
    private ShapeImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvDesc;
    private RecyclerView mRv;
    /**
     * Must arrive as the "data" extra, because initData and every request read it without a null
     * check.
     */
    private TaoBaoKeDYZhiBoData.DataBean mZJBData;
    /**
     * The same list instance is handed to mAdapter, so appending here and then notifying is what
     * refreshes the grid; listener positions index into it.
     */
    private ArrayList<TaoBaoKeDYZhiBoGood> mDataList = new ArrayList<>();
    private GoodAdapter mAdapter;
    /**
     * Room-level detail from the request without a product id; it stays null until that request
     * returns a non-empty payload, and onClick refuses to act while it is null.
     */
    private TaoBaoKeDYZhiBoDetail mData;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_taobaoke_dy_zhibo_detail;
    }

    @Override
    public void initView()
    {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvName = findViewById(R.id.tv_name);
        mTvDesc = findViewById(R.id.tv_desc);
        mRv = findViewById(R.id.rv);
        // Two goods per row.
        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new GoodAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        //商品口令复制、购买
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Only tv_item_share and tv_item_buy are registered as child views in convert, so
            // childView is one of them; the request adds the tapped product's id, so the reply is
            // product-specific rather than the cached mData.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                //请求直播链接、口令
                EasyHttp.get(TaoBaoKeDYZhiBoDetailActivity.this).api(new TBKDyZhiBoZLApi()
                        .setBuyinId(mZJBData.getBuyinId())
                        .setProductId(mDataList.get(position).getProductId())
                ).request(new HttpCallback<HttpData<String>>(TaoBaoKeDYZhiBoDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty payload toasts a retry hint and skips parsing.
                        if (TextUtils.isEmpty(data.getData())) {
                            toast("数据错误，请重试");
                            return;
                        }
                        // The payload is a JSON string inside HttpData, so it is parsed here with
                        // Gson rather than by the HTTP layer.
                        TaoBaoKeDYZhiBoDetail zhiBoDetail = GsonUtils.fromJson(data.getData(), TaoBaoKeDYZhiBoDetail.class);
                        if (childView.getId() == R.id.tv_item_share){
                            ClipboardUtils.copyText(zhiBoDetail.getDyPassword());
                            toast("口令复制成功");
                        }else if (childView.getId() == R.id.tv_item_buy){
                            // Same action as Intent.ACTION_VIEW; the deeplink opens in whichever
                            // app handles its scheme, and with no handler the exception below is
                            // caught and a toast is shown instead.
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(zhiBoDetail.getDyDeeplink()));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                toast("无法打开链接");
                            }
                        }
                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // A tap on the whole card runs the same product-specific request but always opens the
            // deeplink and never copies the password.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //请求直播链接、口令
                EasyHttp.get(TaoBaoKeDYZhiBoDetailActivity.this).api(new TBKDyZhiBoZLApi()
                        .setBuyinId(mZJBData.getBuyinId())
                        .setProductId(mDataList.get(position).getProductId())
                ).request(new HttpCallback<HttpData<String>>(TaoBaoKeDYZhiBoDetailActivity.this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (TextUtils.isEmpty(data.getData())) {
                            toast("数据错误，请重试");
                            return;
                        }
                        TaoBaoKeDYZhiBoDetail zhiBoDetail = GsonUtils.fromJson(data.getData(), TaoBaoKeDYZhiBoDetail.class);
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(zhiBoDetail.getDyDeeplink()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            toast("无法打开链接");
                        }
                    }
                });
            }
        });

        // Room-level share and enter buttons, handled in onClick with the cached mData.
        setOnClickListener(R.id.tv_share_room, R.id.tv_enter_room);
    }

    @Override
    public void initData()
    {
       // initData writes into the views and adapter built in initView, so initView must run first.
       mZJBData = (TaoBaoKeDYZhiBoData.DataBean) getIntent().getSerializableExtra("data");
        ImageLoader.with(this).load(mZJBData.getAuthorPic()).into(mIvIcon);
        if (!TextUtils.isEmpty(mZJBData.getAuthorName())){
            // Without an author name the name view keeps its layout text.
            mTvName.setText(String.format("%s的直播间", mZJBData.getAuthorName()));
        }
        // Each present part is appended in order, e.g. fans "12000", categories ["A"], rate "20"
        // gives the formatted fan count + "粉丝|A|平均佣金率20%"; with no rate the text ends in "|".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(mZJBData.getFansNum())){
            builder.append(NumberUtils.formatNumber(mZJBData.getFansNum()));
            builder.append("粉丝");
            builder.append("|");
        }
        // Only the first category is shown; a null list, an empty list or an empty first entry
        // skips this part.
        if (mZJBData.getProductCategory() != null && !mZJBData.getProductCategory().isEmpty()
                && !TextUtils.isEmpty(mZJBData.getProductCategory().get(0))){
            builder.append(mZJBData.getProductCategory().get(0));
            builder.append("|");
        }
        if (!TextUtils.isEmpty(mZJBData.getAverageCommissionRate())){
            builder.append("平均佣金率");
            builder.append(mZJBData.getAverageCommissionRate());
            builder.append("%");
        }
        mTvDesc.setText(builder.toString());
        //请求直播链接、口令
        EasyHttp.get(this).api(new TBKDyZhiBoZLApi()
                .setBuyinId(mZJBData.getBuyinId())
        ).request(new HttpCallback<HttpData<String>>(this) {
            // An empty payload leaves mData null, so the room buttons keep showing the error
            // toast.
            @Override
            public void onSucceed(HttpData<String> data) {
                if (!TextUtils.isEmpty(data.getData())){
                    mData = GsonUtils.fromJson(data.getData(), TaoBaoKeDYZhiBoDetail.class);
                }
            }
        });
        //获取商品列表
        EasyHttp.get(this).api(new TBKDyZhiBoGoodListApi().setBuyinId(mZJBData.getBuyinId())
        ).request(new HttpCallback<HttpData<List<TaoBaoKeDYZhiBoGood>>>(this) {
            @Override
            public void onSucceed(HttpData<List<TaoBaoKeDYZhiBoGood>> data) {
                // Results are appended, not swapped in; null data leaves the grid empty.
                if (data.getData() != null){
                    mDataList.addAll(data.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Covers both buttons: before the room request succeeds, neither copy nor open is
        // attempted.
        if (mData == null){
            toast("数据错误，请返回重试");
            return;
        }
        if (view.getId() == R.id.tv_share_room){
            ClipboardUtils.copyText(mData.getDyPassword());
            toast("口令复制成功");
        }else if (view.getId() == R.id.tv_enter_room){
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mData.getDyDeeplink())));
            } catch (ActivityNotFoundException e) {
                toast("无法打开链接");
            }
        }
    }

    /**
     * Inner class so that image loading can use the enclosing activity as its context.
     */
    public class GoodAdapter extends BaseQuickAdapter<TaoBaoKeDYZhiBoGood, BaseViewHolder>{

        public GoodAdapter(@Nullable List<TaoBaoKeDYZhiBoGood> datas) {
            super(R.layout.item_dy_zhibo_detail, datas);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeDYZhiBoGood item) {
            ImageLoader.with(TaoBaoKeDYZhiBoDetailActivity.this)
                    .load(item.getImgUrl()).into((ImageView) helper.getView(R.id.iv_item_icon));
            helper.setText(R.id.tv_item_name, item.getTitle());

            // Commission and price are shown exactly as received, with only the label and currency
            // sign added.
            helper.setText(R.id.tv_item_profit, "最高返¥" + item.getCommission());
            helper.setText(R.id.tv_item_amount, "¥" + item.getPrice());
            // Registers both buttons so their taps reach the item-child listener instead of the
            // whole-item listener.
            helper.addOnClickListener(R.id.tv_item_share, R.id.tv_item_buy);

        }
    }
}
