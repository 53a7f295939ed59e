/*
 * Takes text passed in the "content" extra and, if ClipboardUtils.isGoodsText accepts it, asks
 * TBKTklApi to resolve it to a goods record. A resolved record is kept in mInfo and shown in the
 * goods panel: badged title, commission, coupon or discount tag, and prices. Otherwise the
 * guess-like panel shows the raw text with buttons that search it on a chosen platform. The goods
 * panel's handlers all read mInfo. Share and buy fetch a platform-specific promotion link, then
 * open the share screen or the platform's page, while keep and the icon or title open other
 * screens. The clipboard is emptied once the check has started.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoTBApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlJDApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlPDDApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlTBApi;
import com.hjq.demo.http.api.tbk.TBKPromoteUrlWPHApi;
import com.hjq.demo.http.api.tbk.TBKTklApi;
import com.hjq.demo.http.entity.TaoBaoKeAuthUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodClickUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodDetailInfo;
import com.hjq.demo.http.entity.TaoBaoKeGoodOtherClickUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeTklInfo;
import com.hjq.demo.http.model.HttpData;

import com.hjq.demo.http.exception.PddAuthException;
import i.p.c.e.c.ImageLoader;
import app.ui.dialog.PddAuthDialogs;
import app.ui.dialog.TbAuthDialogs;
import app.core.main.util.AppJumper;
import app.core.main.util.AppUtils2;
import i.p.app.util.ClipboardUtils;
import com.hjq.demo.util.NumericCompare;
import app.base.core.widget.CenteredImageSpan;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class ClipboardInfoActivity extends AppActivity implements View.OnClickListener {

    /**
     * Fallback panel, made visible when the text cannot be resolved to a goods record.
     */
    private LinearLayout mLlGuessLike;
    private TextView mTvContent;
    private TextView mTvSearch;
    private LinearLayout mLlJd;
    private LinearLayout mLlPdd;
    private LinearLayout mLlWph;
    private LinearLayout mLlDy;
    private ImageView mIvClose;

    /**
     * Copy of the text handed in through the intent; both panels and the search and keep actions
     * read this copy rather than the live clipboard.
     */
    private String mContent;
    private ConstraintLayout mClFormatGood;
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvProfit;
    private TextView mTvCoupon;
    private TextView mTvCouponDesc;
    private TextView mTvAmount;
    private LinearLayout mLlShare;
    private LinearLayout mLlBuy;
    private TextView mTvShare;
    private TextView mTvBuy;
    private TextView mTvKeep;

    /**
     * Assigned only when the TKL response carries a goodDetail; every goods-panel click handler
     * reads its platform code, ids and links.
     */
    private TaoBaoKeGoodDetailInfo mInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clipboard_info;
    }

    @Override
    public void initView() {
        // Tapping outside does not dismiss the screen; it closes through the close icon or through
        // one of the actions that call finish().
        setFinishOnTouchOutside(false);
        mLlGuessLike = (LinearLayout) findViewById(R.id.ll_guess_like);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mLlJd = (LinearLayout) findViewById(R.id.ll_jd);
        mLlPdd = (LinearLayout) findViewById(R.id.ll_pdd);
        mLlWph = (LinearLayout) findViewById(R.id.ll_wph);
        mLlDy = (LinearLayout) findViewById(R.id.ll_dy);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        // 设置条目点击监听
        mTvSearch.setOnClickListener(this);
        mLlJd.setOnClickListener(this);
        mLlPdd.setOnClickListener(this);
        mLlWph.setOnClickListener(this);
        mLlDy.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        mClFormatGood = (ConstraintLayout) findViewById(R.id.cl_format_good);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvProfit = (TextView) findViewById(R.id.tv_profit);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mTvCouponDesc = (TextView) findViewById(R.id.tv_coupon_desc);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mLlShare = (LinearLayout) findViewById(R.id.ll_share);
        mLlBuy = (LinearLayout) findViewById(R.id.ll_buy);
        mTvShare = (TextView) findViewById(R.id.tv_share_amount);
        mTvBuy = (TextView) findViewById(R.id.tv_buy_amount);
        mTvKeep = (TextView) findViewById(R.id.tv_keep);

        mIvIcon.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mLlBuy.setOnClickListener(this);
        mTvKeep.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The text arrives as an intent extra; checkClipboard() works on this value, not on
        // whatever the clipboard currently holds.
        mContent = getIntent().getStringExtra("content");

        // 获取剪切板上的内容判断格式是否正确
        checkClipboard();
        // Runs right after the request is sent, not after its response arrives, so the clipboard
        // is emptied while mContent keeps the text.
        ClipboardUtils.setText("");
    }

    // 判断是否是正确格式商品链接
    private void checkClipboard() {

        // With null or empty content, neither panel method runs and the views keep their
        // visibility from the layout.
        if (!TextUtils.isEmpty(mContent)) {
            // Text that fails the goods-format test skips the network and goes straight to the
            // fallback panel.
            if (ClipboardUtils.isGoodsText(mContent)) {
                // 正确格式
                EasyHttp.post(this)
                        .api(new TBKTklApi().setContent(mContent))
                        .request(new HttpCallback<HttpData<TaoBaoKeTklInfo>>(this) {
                            @Override
                            public void onSucceed(HttpData<TaoBaoKeTklInfo> data) {

                                // Both the payload and its goodDetail must be present. A response
                                // with either missing falls back to showing the raw text.
                                if (data.getData() != null && data.getData().getGoodDetail() != null) {
                                    mInfo = data.getData().getGoodDetail();
                                    initFormatGood(data.getData().getGoodDetail());
                                } else {
                                    initGuessLike();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Any request failure falls back to the raw-text panel.
                                // super.onFail is not called, so no failure message from the
                                // default handling appears here.
                                initGuessLike();
                            }
                        });
            } else {
                initGuessLike();
            }

        }
    }

    // 正确格式商品
    private void initFormatGood(TaoBaoKeGoodDetailInfo info) {
        // Swaps the fallback panel for the goods panel; the close icon is made visible in both
        // outcomes.
        mClFormatGood.setVisibility(View.VISIBLE);
        mLlGuessLike.setVisibility(View.GONE);
        mIvClose.setVisibility(View.VISIBLE);

        // The picture URL is trimmed before loading, so a stray leading or trailing space in the
        // response does not reach the image loader.
        ImageLoader.with(getActivity()).load(info.getPictUrl().trim()).into(mIvIcon);

        // Two leading spaces: the image span below replaces only the first with the platform
        // badge, and the second separates the badge from the title. For example, a title "Shoe"
        // becomes "  Shoe" with the badge drawn over index 0.
        SpannableString spannable = new SpannableString("  " + info.getTitle());        // 加一个空格转义 -  留给图片

        // 获取平台标识
        Drawable drawable = null;
        // The badge is picked by the string code in userType. Any code other than the five listed,
        // such as "3", falls through to the final else branch.
        if (info.getUserType().equals("0")) {
            // 淘宝
            drawable = ContextCompat.getDrawable(this, R.drawable.taobaobiaoti);
        } else if (info.getUserType().equals("1")) {
            // 天猫
            drawable = ContextCompat.getDrawable(this, R.drawable.tianmaobiaoti);
        } else if (info.getUserType().equals("2")) {
            // 京东
            drawable = ContextCompat.getDrawable(this, R.drawable.jingdongbiaoti);
        } else if (info.getUserType().equals("6")) {
            // 唯品会
            drawable = ContextCompat.getDrawable(this, R.drawable.weipinhuibiaoti);
        } else if (info.getUserType().equals("7")) {
            // 抖音
            drawable = ContextCompat.getDrawable(this, R.drawable.douyinbiaoti);
        } else {
            // 拼多多
            drawable = ContextCompat.getDrawable(this, R.drawable.pinduoduobiaoti);
        }

        // The span draws the drawable within its bounds, so the bounds are set to its intrinsic
        // size before wrapping it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenteredImageSpan imageSpan1 = new CenteredImageSpan(drawable);
        // The span covers only character 0, the first placeholder space.
        spannable.setSpan(imageSpan1, 0, 1, 1);

        mTvName.setText(spannable);
        // 佣金
        mTvProfit.setText(String.format("\u00a5%s", info.getProfit()));
        // 券
        if (NumericCompare.compare(info.getCouponInfoMoney(), "0") != 0) {
            mTvCouponDesc.setText("券后  \u00a5");
            mTvCoupon.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format("券\u00a5%s", info.getCouponInfoMoney()));
        } else {
            if (TextUtils.isEmpty(info.getDiscount()) || NumericCompare.compare(info.getDiscount(), "0") == 0) {
                mTvCouponDesc.setText("  \u00a5");
                mTvCoupon.setVisibility(View.GONE);
            } else {
                mTvCouponDesc.setText("折后  \u00a5");
                mTvCoupon.setVisibility(View.VISIBLE);
                mTvCoupon.setText(String.format("%s折", info.getDiscount()));
            }
        }
        // 当前价
        mTvAmount.setText(info.getQuanhouJiage());
        // 分享赚
        mTvShare.setText(String.format("\u00a5%s", info.getProfit()));
        // 打折购
        mTvBuy.setText(String.format("\u00a5%s",
                NumericCompare.add(info.getProfit(), NumericCompare.subtract(info.getSize(), info.getQuanhouJiage()))));
    }

    // 猜你喜欢
    private void initGuessLike() {
        // Hides the goods panel and shows the untouched text, so the user can choose a platform to
        // search with.
        mClFormatGood.setVisibility(View.GONE);
        mLlGuessLike.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(View.VISIBLE);

        mTvContent.setText(mContent);
    }

    @Override
    public void onClick(View v) {
        // Each search entry opens TaoBaoKeSearchActivity with the same text and a platType code.
        // The codes are "0", "2", "3", "6" and "7", and each branch then closes this screen.
        if (v == mTvSearch) {
            // 淘宝
            Intent intent = new Intent(getActivity(), TaoBaoKeSearchActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platType", "0");
            getActivity().startActivity(intent);
            finish();
        } else if (v == mLlJd) {
            // 京东
            Intent intent = new Intent(getActivity(), TaoBaoKeSearchActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platType", "2");
            getActivity().startActivity(intent);
            finish();
        } else if (v == mLlPdd) {
            // 拼多多
            Intent intent = new Intent(getActivity(), TaoBaoKeSearchActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platType", "3");
            getActivity().startActivity(intent);
            finish();
        } else if (v == mLlWph) {
            // 唯品会
            Intent intent = new Intent(getActivity(), TaoBaoKeSearchActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platType", "6");
            getActivity().startActivity(intent);
            finish();
        } else if (v == mLlDy) {
            // 抖音
            Intent intent = new Intent(getActivity(), TaoBaoKeSearchActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platType", "7");
            getActivity().startActivity(intent);
            finish();
        } else if (v == mLlShare || v == mLlBuy) {
            // 分享赚 打折购
            if (AppJumper.isTaobao(mInfo.getUserType())) {
                // 淘宝
                // 判断授权
                EasyHttp.post(this)
                        .api(new TBKAuthInfoTBApi())
                        .request(new HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(this) {

                            @Override
                            public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> data) {
                                // An empty relationId opens the authorisation dialog with the
                                // returned auth URL. Nothing retries afterwards, so the user has
                                // to tap share or buy again. With a relationId present, the link
                                // request goes ahead.
                                if (TextUtils.isEmpty(data.getData().getRelationId())) {
                                    new TbAuthDialogs.TbAuthDialog(ClipboardInfoActivity.this)
                                            .setAutoDismiss(true)
                                            .setPageUrl(data.getData().getRelationAuthUrl())
                                            .show();
                                } else {
                                    getTbClickUrl(data.getData().getRelationId(), v == mLlShare);
                                }
                            }
                        });
            } else if (AppJumper.isJd(mInfo.getUserType())) {
                // 京东
                getJdClickUrl(v == mLlShare);
            } else if (AppJumper.isPdd(mInfo.getUserType())) {
                // 拼多多
                getPddClickUrl(v == mLlShare);
            } else if (AppJumper.isWph(mInfo.getUserType())) {
                // 唯品会
                getWphClickUrl(v == mLlShare);
            } else if (AppJumper.isDy(mInfo.getUserType())) {
                // 抖音
                Intent intent;
                // This branch makes no request: share hands the whole record to the share screen,
                // and buy opens linkUrl with ACTION_VIEW. Unlike the other platforms, this screen
                // stays open afterwards.
                if (v == mLlShare) {
                    // 分享赚
                    intent = new Intent(this, TaoBaoKeShareActivity.class);
                    intent.putExtra("data", mInfo);
                    intent.putExtra("platType", mInfo.getUserType());
                } else {
                    // 打折购
                    Uri uri = Uri.parse(mInfo.getLinkUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                startActivity(intent);
            }
        } else if (v == mTvKeep) {
            // Passes the platform code under the key "platform", not "platType" as the other
            // screens use.
            Intent intent = new Intent(getActivity(), TaoBaoKeMineBatchChainActivity.class);
            intent.putExtra("content", mContent);
            intent.putExtra("platform", mInfo.getUserType());
            getActivity().startActivity(intent);
            finish();
        } else if (v == mIvClose) {
            // 关闭
            finish();
        } else if (v == mIvIcon || v == mTvName) {
            // 详情
            // 查看详情
            Intent intent = new Intent(getActivity(), TaoBaoKeGoodDetailActivity.class);
            // itemUrl, taken from materialId, is added only for the platform AppJumper.isTaobao
            // accepts. Every platform gets the id and platType.
            if (AppJumper.isTaobao(mInfo.getUserType())) {
                intent.putExtra("itemUrl", mInfo.getMaterialId());
            }
            intent.putExtra("id", mInfo.getTaoId());
            intent.putExtra("platType", mInfo.getUserType());
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取淘宝 点击推广链接
     *
     * @param relationId 推广位 relationId
     * @param share      分享赚
     */
    private void getTbClickUrl(String relationId, boolean share) {
        // Requests the click URL for mInfo's taoId under the given relationId. Success needs a
        // non-empty coupon_click_url. This method has no onFail override, so failures get the
        // callback's default handling.
        EasyHttp.post(this)
                .api(new TBKPromoteUrlTBApi().setTaoId(mInfo.getTaoId()).setRelationId(relationId))
                .request(new HttpCallback<HttpData<TaoBaoKeGoodClickUrlInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeGoodClickUrlInfo> data) {
                        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getCoupon_click_url())) {
                            if (share) {
                                // 分享
                                Intent intent = new Intent(getActivity(), TaoBaoKeShareActivity.class);
                                intent.putExtra("data", mInfo);
                                // platType is fixed to "0" here rather than taken from mInfo,
                                // unlike the share paths of the other platforms.
                                intent.putExtra("platType", "0");
                                intent.putExtra("url", data.getData().getCoupon_click_url());
                                getActivity().startActivity(intent);
                            } else {
                                // 购买
                                AppJumper.openTaobaoUrl(getActivity(), data.getData().getCoupon_click_url());
                            }
                            // The screen closes only after a usable link has been handed on. An
                            // empty link leaves it open with a toast.
                            finish();
                        } else {
                            toast("获取商品链接失败, 请联系客服");
                        }
                    }
                });
    }

    // 京东
    private void getJdClickUrl(boolean share) {
        // materialId and linkUrl are optional and set only when non-empty, so the request carries
        // just the fields this record has.
        TBKPromoteUrlJDApi api = new TBKPromoteUrlJDApi();
        api.setTaoId(mInfo.getTaoId());
        if (!TextUtils.isEmpty(mInfo.getMaterialId())) {
            api.setMaterialId(mInfo.getMaterialId());
        }
        if (!TextUtils.isEmpty(mInfo.getLinkUrl())) {
            api.setLinkUrl(mInfo.getLinkUrl());
        }

        // No onFail override here, so request failures go to the callback's default handling and
        // the screen stays open.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                // Success is judged on shortURL alone, although the share path passes the url
                // field instead.
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getShortURL())) {
                    if (share) {
                        // 分享
                        Intent intent = new Intent(ClipboardInfoActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", mInfo.getUserType());
                        // JD sharing passes the url field, while buying opens shortURL; only
                        // shortURL is checked for emptiness.
                        intent.putExtra("url", data.getData().getUrl());
                        startActivity(intent);
                    } else {
                        // 购买
                        AppJumper.openJdUrl(ClipboardInfoActivity.this, data.getData().getShortURL());
                    }
                    finish();
                } else {
                    toast("获取商品链接失败, 请联系客服");
                }
            }
        });
    }

    /**
     * 拼多多 点击推广链接
     *
     * @param share 分享赚
     */
    private void getPddClickUrl(boolean share) {
        // Only the taoId is sent; the response's url field serves both sharing and buying.
        EasyHttp.post(this)
                .api(new TBKPromoteUrlPDDApi().setTaoId(mInfo.getTaoId()))
                .request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {

                    @Override
                    public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                        // Pinduoduo uses the url field for both sharing and buying, so that is the
                        // field checked.
                        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getUrl())) {
                            if (share) {
                                // 分享
                                Intent intent = new Intent(ClipboardInfoActivity.this, TaoBaoKeShareActivity.class);
                                intent.putExtra("data", mInfo);
                                intent.putExtra("platType", mInfo.getUserType());
                                intent.putExtra("url", data.getData().getUrl());
                                startActivity(intent);
                            } else {
                                // 购买
                                AppJumper.openPddUrl(ClipboardInfoActivity.this, data.getData().getUrl());
                            }
                            finish();
                        } else {
                            toast("获取商品链接失败, 请联系客服");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The loading dialog is hidden before branching, so it also comes down
                        // when the authorisation dialog replaces the default error handling.
                        hideDialog();
                        // A PddAuthException means Pinduoduo is not authorised; the auth dialog
                        // replaces the default error handling.
                        if (e instanceof PddAuthException) {
                            showPddAuthDialog(share);
                        } else {
                            super.onFail(e);
                        }
                    }
                });
    }

    // 唯品会
    private void getWphClickUrl(boolean share) {
        // Like the request in getJdClickUrl, materialId is added only when present, but no linkUrl
        // is sent for this platform.
        TBKPromoteUrlWPHApi api = new TBKPromoteUrlWPHApi();
        api.setTaoId(mInfo.getTaoId());
        if (!TextUtils.isEmpty(mInfo.getMaterialId())) {
            api.setMaterialId(mInfo.getMaterialId());
        }
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<TaoBaoKeGoodOtherClickUrlInfo>>(this) {
            @Override
            public void onSucceed(HttpData<TaoBaoKeGoodOtherClickUrlInfo> data) {
                if (data.getData() != null && !TextUtils.isEmpty(data.getData().getShortURL())) {
                    if (share) {
                        // 分享
                        Intent intent = new Intent(ClipboardInfoActivity.this, TaoBaoKeShareActivity.class);
                        intent.putExtra("data", mInfo);
                        intent.putExtra("platType", mInfo.getUserType());
                        intent.putExtra("url", data.getData().getShortURL());
                        startActivity(intent);
                    } else {
                        // 购买
                        if (AppUtils2.isVipShopInstalled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getData().getDeeplinkUrl()));
                            startActivity(intent);
                        } else {
                            BrowserActivity.start(ClipboardInfoActivity.this, data.getData().getShortURL(), 4);
                        }
                    }
                    // Reached after either share or buy, so the screen closes once a non-empty
                    // shortURL has been handed on.
                    finish();
                } else {
                    toast("获取商品链接失败, 请联系客服");
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                super.onFail(e);
            }
        });
    }

    // 拼多多授权
    private void showPddAuthDialog(boolean share) {
        // Both variants dismiss themselves when used; only the buy variant shows mInfo's taoId as
        // tip text.
        if (share) {
            // 分享赚
            new PddAuthDialogs.PddAuthDialog(this)
                    .setAutoDismiss(true)
                    .show();
        } else {
            // 打折购
            new PddAuthDialogs.PddAuthDialog(this)
                    .setAutoDismiss(true)
                    .setTipText(mInfo.getTaoId())
                    .show();
        }
    }

}
