/*
 * Batch link conversion screen: the user's text (passed in, pasted or read from the clipboard) is
 * sent to TBKChainBatchApi, and the response switches the page from its input state to a result
 * state. The result state shows a status icon, success and fail counts, the returned text in the
 * input box and a clickable goods list. conversion() is the single request path used by initData,
 * checkClipboard and the convert and reconvert buttons. mDataList is shared with the adapter and
 * refilled in place. Authorization exceptions open a dialog instead of the default failure
 * handling.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoTBApi;
import com.hjq.demo.http.api.tbk.TBKChainBatchApi;
import com.hjq.demo.http.entity.TaoBaoKeAuthUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeMineBatchChainInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.hjq.demo.http.exception.PddAuthException;
import app.base.core.support.exception.TbAuthRequiredException;
import i.p.c.e.c.ImageLoader;
import app.ui.dialog.PddAuthDialogs;
import app.ui.dialog.TbAuthDialogs;
import com.hjq.demo.util.AmountFormatter;
import app.core.main.util.AppJumper;
import i.p.app.util.ClipboardUtils;
import com.hjq.demo.util.NumericCompare;
import app.base.core.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

/*
 * 批量转链页面
 * */
public final class TaoBaoKeMineBatchChainActivity extends AppActivity implements View.OnClickListener {

    private BatchChainGoodsAdapter mAdapter;
    /**
     * Set from the response on success and set to null on failure; if a success has null data it
     * keeps its previous value. The copy button only copies when this is non-empty.
     */
    private String mMyTkl; //我的转链内容
    /**
     * Read once from the "platform" extra in initData and sent with every request, reconversions
     * included; it stays null when the extra is absent.
     */
    private String mCopyTransformType;  //复制转链传递的平台类型
    private ImageView mIvStatus;
    private TextView mTvStatus;
    private TextView mTvPrepare;
    private LinearLayout mLlResultCount;
    private TextView mTvCountSuccess;
    private TextView mTvCountFail;
    private EditText mEtInput;
    private TextView mTvPaste;
    private TextView mTvClear;
    private TextView mTvConversion;
    private LinearLayout mLlResultButton;
    private TextView mTvReconversion;
    private TextView mTvCopy;
    private LinearLayout mLlAttention;
    private LinearLayout mLlList;
    private RecyclerView mRv;

    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<TaoBaoKeMineBatchChainInfo.GoodsBean> mDataList = new ArrayList<>();

    /**
     * 判断 EditText 能否垂直滑动。
     */
    private boolean canVerticalScroll(EditText editText) {
        // The scroll range is the text layout height minus the visible content height. For
        // example, layout 600, view 400 and paddings 20+20 give 360 visible and a range of 240, so
        // any scrollY below 239 or above 0 counts as scrollable.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        // A zero range means the text fits exactly. A negative range (short text) also ends up
        // false when scrollY is 0.
        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_mine_batch_chain;
    }

    @Override
    public void initView() {

        mIvStatus = findViewById(R.id.iv_conversion_status);
        mTvStatus = findViewById(R.id.tv_conversion_status);
        mTvPrepare = findViewById(R.id.tv_conversion_prepare);
        mLlResultCount = findViewById(R.id.ll_conversion_result_count);
        mTvCountSuccess = findViewById(R.id.tv_success_count);
        mTvCountFail = findViewById(R.id.tv_fail_count);
        mEtInput = findViewById(R.id.et_input);
        mTvPaste = findViewById(R.id.tv_paste);
        mTvClear = findViewById(R.id.tv_clear);
        mTvConversion = findViewById(R.id.tv_conversion);
        mLlResultButton = findViewById(R.id.ll_conversion_result_button);
        mTvReconversion = findViewById(R.id.tv_reconversion);
        mTvCopy = findViewById(R.id.tv_copy);
        mLlAttention = findViewById(R.id.ll_attention);
        mLlList = findViewById(R.id.ll_list);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BatchChainGoodsAdapter(mDataList);
        mRv.setAdapter(mAdapter);

        //列表点击
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions index mDataList directly, which is valid because the adapter is backed
                // by this same list.
                if (mDataList == null || mDataList.isEmpty()) {
                    toast("当前页面数据错误，请返回刷新页面重试");
                    return;
                }

                Intent intent = new Intent(TaoBaoKeMineBatchChainActivity.this, TaoBaoKeGoodDetailActivity.class);
                // The item URL is only added for platform types AppJumper says need it; id and
                // platType are always passed to the detail screen.
                if (AppJumper.needsItemUrl(mDataList.get(position).getPlatformType())) {
                    intent.putExtra("itemUrl", mDataList.get(position).getItemUrl());
                }
                intent.putExtra("id", mDataList.get(position).getId());
                intent.putExtra("platType", mDataList.get(position).getPlatformType());
                startActivity(intent);
            }
        });

        mTvPaste.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mTvConversion.setOnClickListener(this);
        mTvReconversion.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);

        // While the input text can scroll, the parent is asked not to intercept the gesture, so
        // dragging scrolls the text rather than the enclosing container. The request is released
        // on ACTION_UP.
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_input) {
                    if (canVerticalScroll(mEtInput)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and selection.
                return false;
            }
        });
    }

    @Override
    public void initData() {

        // A non-empty "content" extra takes priority; it is converted immediately and the
        // clipboard is not checked.
        String content = getIntent().getStringExtra("content");
        mCopyTransformType = getIntent().getStringExtra("platform");
        if (!TextUtils.isEmpty(content)) {
            mEtInput.setText(content);
            conversion();
            return;
        }

        // 检查剪贴板
        post(this::checkClipboard);
    }

    /**
     * 检查剪贴板
     */
    private void checkClipboard() {

        // Clipboard text replaces the input, unlike the paste button which appends. Conversion
        // only starts when there is text; otherwise the page stays in its initial input state.
        String copyContent = ClipboardUtils.getText().toString();
        if (!TextUtils.isEmpty(copyContent)) {
            mEtInput.setText(copyContent);
            conversion();
        }
    }


    /**
     * 转链
     */
    private void conversion() {

        // Empty input only toasts and sends nothing. For a real request the progress dialog is
        // shown here and hidden in each callback.
        String shareLink = mEtInput.getText().toString();
        if (TextUtils.isEmpty(shareLink)) {
            toast("链接不能为空");
            return;
        }

        showDialog();
        EasyHttp.post(this)
                .api(new TBKChainBatchApi()
                        .setTkl(shareLink)
                        .setPlatform(mCopyTransformType)
                )
                .request(new HttpCallback<HttpData<TaoBaoKeMineBatchChainInfo>>(this) {

                    @Override
                    public void onSucceed(HttpData<TaoBaoKeMineBatchChainInfo> result) {
                        // The list is cleared before the data is checked, so a success with null
                        // data ends with an empty list.
                        mDataList.clear();
                        if (result.getData() != null) {
                            mMyTkl = result.getData().getTkl();
                            mDataList.addAll(result.getData().getGoods());
                        }

                        mIvStatus.setVisibility(View.VISIBLE);
                        // Success is judged by the parsed success count, not by the request
                        // outcome. For example, "3" takes the success branch, while "0" shows the
                        // failure state even though the call succeeded.
                        if (result.getData() != null && Integer.parseInt(result.getData().getSuccessCount()) > 0) {

                            mIvStatus.setImageResource(R.drawable.zhuanlianchenggong);
                            mTvStatus.setText("转链成功");
                            mTvStatus.setTextColor(getResources().getColor(R.color.common_primary_color));
                            // The input is replaced with the returned text so it can be reviewed
                            // or reconverted. In the failure branch the user's original text
                            // stays.
                            mEtInput.setText(mMyTkl);
                        } else {
                            mIvStatus.setImageResource(R.drawable.zhuanlianshibai);
                            mTvStatus.setText("转链失败");
                            mTvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                        }

                        // Switches from the input layout to the result layout: the prepare hint
                        // and convert button are hidden, and the counts and reconvert/copy buttons
                        // are shown.
                        mLlResultCount.setVisibility(View.VISIBLE);
                        mTvPrepare.setVisibility(View.GONE);
                        mTvConversion.setVisibility(View.GONE);
                        mLlResultButton.setVisibility(View.VISIBLE);
                        if (result.getData() != null) {
                            mTvCountSuccess.setText(String.valueOf(result.getData().getSuccessCount()));
                            mTvCountFail.setText(String.valueOf(result.getData().getFailCount()));
                        }
                        mLlAttention.setVisibility(View.GONE);
                        // The list panel is only refreshed and shown when goods came back.
                        if (!mDataList.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                            mLlList.setVisibility(View.VISIBLE);
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Clearing this makes the copy button report that there is nothing to
                        // copy. The page shows the same failure state as a zero-success result,
                        // except that the counts row is not made visible here.
                        mMyTkl = null;
                        mIvStatus.setVisibility(View.VISIBLE);
                        mIvStatus.setImageResource(R.drawable.zhuanlianshibai);
                        mTvStatus.setText("转链失败");
                        mTvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                        mTvPrepare.setVisibility(View.GONE);
                        mTvConversion.setVisibility(View.GONE);
                        mLlResultButton.setVisibility(View.VISIBLE);
                        mLlAttention.setVisibility(View.GONE);
                        // The exception type picks the handling. One exception type shows the
                        // PddAuthDialog. The other authorization exception triggers a second
                        // request for an auth URL, which is shown in a TbAuthDialog. Anything else
                        // goes to the callback's default failure handling.
                        if (e instanceof PddAuthException) { //未授权拼多多
                            showPddAuthDialog();
                        } else if (e instanceof TbAuthRequiredException) { //未授权淘宝联盟
                            EasyHttp.post(TaoBaoKeMineBatchChainActivity.this)
                                    .api(new TBKAuthInfoTBApi())
                                    .request(new HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(TaoBaoKeMineBatchChainActivity.this) {

                                        @Override
                                        public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> result) {
                                            hideDialog();
                                            new TbAuthDialogs.TbAuthDialog(TaoBaoKeMineBatchChainActivity.this)
                                                    .setPageUrl(result.getData().getRelationAuthUrl())
                                                    .show();
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                            hideDialog();
                                            super.onFail(e);
                                        }
                                    });
                        } else {
                            super.onFail(e);
                        }
                        // This runs right after the auth-URL request is started, so the progress
                        // dialog closes before that second response arrives; its callbacks call
                        // hideDialog again.
                        hideDialog();
                    }
                });
    }

    /**
     * 拼多多授权弹窗
     */
    private void showPddAuthDialog() {
        new PddAuthDialogs.PddAuthDialog(TaoBaoKeMineBatchChainActivity.this).show();
    }

    @Override
    public void onClick(View view) {

        // Clicks are dispatched by comparing the clicked view with the stored view references.
        if (view == mTvPaste) {

            CharSequence copyContent = ClipboardUtils.getText();
            if (TextUtils.isEmpty(copyContent)) {
                toast("暂无复制内容");
                return;
            }
            // Pasting appends to the existing text, and the cursor is moved to the end. For
            // example, "abc" plus clipboard "xyz" gives "abcxyz" with the selection at 6.
            String result = String.format("%s%s", mEtInput.getText().toString(), copyContent);
            mEtInput.setText(result);
            mEtInput.setSelection(result.length()); // 光标移到最后
        } else if (view == mTvClear) {
            mEtInput.setText("");
        } else if (view == mTvConversion || view == mTvReconversion) {
            // Convert and reconvert share one path that resends whatever is in the input. After a
            // success that is the returned text, not the original.
            conversion();
        } else if (view == mTvCopy) {
            if (TextUtils.isEmpty(mMyTkl)) {
                toast("无可复制内容");
                return;
            }

            // A toast only appears when the copy reports true; a false result gives no message.
            if (ClipboardUtils.copy(mMyTkl)) {
                toast("复制成功");
            }
        }
    }


    //批量转链列表适配器
    public class BatchChainGoodsAdapter extends BaseQuickAdapter<TaoBaoKeMineBatchChainInfo.GoodsBean, BaseViewHolder> {

        /**
         * Receives the activity's mDataList, so notifyDataSetChanged in the activity is enough to
         * refresh the rows.
         */
        public BatchChainGoodsAdapter(@Nullable List<TaoBaoKeMineBatchChainInfo.GoodsBean> data) {
            super(R.layout.item_taobaoke_mine_batch_chain, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaoBaoKeMineBatchChainInfo.GoodsBean goods) {

            ImageLoader.with(TaoBaoKeMineBatchChainActivity.this)
                    .load(goods.getPic())
                    .into((ImageView) helper.getView(R.id.iv_icon));

            // Two leading spaces: the first character is covered by the platform icon span (range
            // 0 to 1), and the second keeps a gap before the title.
            SpannableString spStr = new SpannableString("  " + goods.getTitle());
            Drawable drawable = null;
            // The platform checks are tried in order and the first match wins. Any type that
            // matches none of them gets the final default icon.
            if (AppJumper.isPdd(goods.getPlatformType())) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.pinduoduobiaoti);
            } else if (AppJumper.isTmall(goods.getPlatformType())) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.tianmaobiaoti);
            } else if (AppJumper.isJd(goods.getPlatformType())) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.jingdongbiaoti);
            } else if (AppJumper.isWph(goods.getPlatformType())) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.weipinhuibiaoti);
            } else if (AppJumper.isDy(goods.getPlatformType())) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.douyinbiaoti);
            } else {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.taobaobiaoti);
            }
            // A drawable loaded from resources has empty bounds, and an image span draws within
            // the bounds, so without this the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            spStr.setSpan(span, 0, 1, 1);
            helper.setText(R.id.tv_name, spStr);
            helper.setText(R.id.tv_profit, "¥" + AmountFormatter.format(goods.getEstimate()));
            helper.setText(R.id.tv_amount, AmountFormatter.format(goods.getAfterCoupon()));
            helper.setText(R.id.tv_source_amount, "¥" + AmountFormatter.format(goods.getBeforePrice()));
            // The price label follows a fixed order: a non-zero coupon shows a coupon badge;
            // otherwise a non-empty, non-zero discount shows a discount badge; otherwise a plain
            // label is shown and the badge is hidden. For example, coupon "5" shows "5券", while
            // coupon "0" with discount "8.5" shows "8.5折".
            if (NumericCompare.compare(goods.getCoupon(), "0") != 0) {
                helper.setText(R.id.tv_amount_hint, "券后  ¥");
                helper.setVisible(R.id.tv_coupon, true);
                helper.setText(R.id.tv_coupon, goods.getCoupon() + "券");
            } else {
                if (TextUtils.isEmpty(goods.getDiscount()) || NumericCompare.compare(goods.getDiscount(), "0") == 0) {
                    helper.setText(R.id.tv_amount_hint, "抢购  ¥");
                    helper.setVisible(R.id.tv_coupon, false);
                } else {
                    helper.setText(R.id.tv_amount_hint, "折后  ¥");
                    helper.setVisible(R.id.tv_coupon, true);
                    helper.setText(R.id.tv_coupon, goods.getDiscount() + "折");
                }
            }
            helper.setText(R.id.tv_shop_name, goods.getShopTitle());
            // Sales that are empty or exactly "0" hide the monthly sales row; a value like "0.0"
            // would still be shown because this is a string comparison.
            if (TextUtils.isEmpty(goods.getSales()) || "0".equals(goods.getSales())) {
                helper.setGone(R.id.tv_volume, false);
            } else {
                helper.setGone(R.id.tv_volume, true);
                helper.setText(R.id.tv_volume, "月销：" + goods.getSales());
            }
        }

    }
}
