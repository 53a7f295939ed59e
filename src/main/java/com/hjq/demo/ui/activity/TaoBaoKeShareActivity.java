package com.hjq.demo.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKShareContentApi;
import com.hjq.demo.http.api.tbk.TBKShareContentTBApi;
import com.hjq.demo.http.entity.TaoBaoKeGoodDetailInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import app.core.main.util.AppJumper;

/**
 * Share-to-earn page of one goods item: picture, title, price and commission, and the share text
 * the server writes for the item's platform (with the promotion link passed in). The text can be
 * edited, copied, sent to another app, and for Taobao goods turned into a WeChat-friendly text.
 * Extras: "data" the goods (TaoBaoKeGoodDetailInfo), "platType" its platform code, "url" the
 * promotion link (absent for Douyin goods, whose own link is used).
 */
public final class TaoBaoKeShareActivity extends AppActivity {

    /**
     * Extra keys; the screen that starts this page must put the goods, platform code and link
     * under these names.
     */
    private static final String INTENT_KEY_DATA = "data";
    private static final String INTENT_KEY_PLAT_TYPE = "platType";
    private static final String INTENT_KEY_URL = "url";

    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mPriceView;
    private TextView mProfitView;
    private EditText mContentView;
    private TextView mCopyView;
    private TextView mWechatView;
    private TextView mSendView;

    private TaoBaoKeGoodDetailInfo mInfo;
    private String mPlatType;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.taobaoke_share_activity;
    }

    @Override
    protected void initView() {
        mImageView = findViewById(R.id.iv_share_image);
        mTitleView = findViewById(R.id.tv_share_title);
        mPriceView = findViewById(R.id.tv_share_price);
        mProfitView = findViewById(R.id.tv_share_profit);
        mContentView = findViewById(R.id.et_share_content);
        mCopyView = findViewById(R.id.tv_share_copy);
        mWechatView = findViewById(R.id.tv_share_wechat);
        mSendView = findViewById(R.id.tv_share_send);
        setOnClickListener(mCopyView, mWechatView, mSendView);
    }

    @Override
    protected void initData() {
        // All three extras are read before the null check, so the platform and link stay null if
        // the goods are missing.
        mInfo = getSerializable(INTENT_KEY_DATA);
        mPlatType = getString(INTENT_KEY_PLAT_TYPE);
        mUrl = getString(INTENT_KEY_URL);
        // Without the goods there is nothing to show or request, so the page closes before any
        // view or request uses mInfo.
        if (mInfo == null) {
            toast(R.string.appui_share_no_data);
            finish();
            return;
        }
        // A missing platform code falls back to the goods' own user type, so the API choice and
        // the WeChat button still follow a platform.
        if (TextUtils.isEmpty(mPlatType)) {
            mPlatType = mInfo.getUserType();
        }
        Glide.with(this).load(mInfo.getPictUrl()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(mImageView);
        mTitleView.setText(mInfo.getTitle());
        mPriceView.setText(getString(R.string.appui_share_price, nonEmpty(mInfo.getQuanhouJiage())));
        mProfitView.setText(getString(R.string.appui_share_profit, nonEmpty(mInfo.getProfit())));
        // The WeChat text conversion is offered only for Taobao and Tmall goods.
        mWechatView.setVisibility(isTaobao(mPlatType) ? View.VISIBLE : View.GONE);
        // Runs last, after the views are filled, so a quick answer cannot be overwritten by the
        // binding above.
        requestShareContent();
    }

    /**
     * Taobao and Tmall goods are those of no other platform, as in the share API's own choice.
     */
    private static boolean isTaobao(String platType) {
        // Any code that none of the four checks accept counts as Taobao, so an unknown code also
        // shows the WeChat button.
        return !AppJumper.isJd(platType) && !AppJumper.isPdd(platType)
                && !AppJumper.isWph(platType) && !AppJumper.isDy(platType);
    }

    /**
     * Empty or null becomes "0", so a price or commission reads 0 rather than leaving a gap in the
     * format.
     */
    private static String nonEmpty(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * The endpoint is picked by platform. mUrl may be empty, and the goods' own link is sent
     * alongside it in setLinkUrl.
     */
    private void requestShareContent() {
        EasyHttp.post(this)
                .api(new TBKShareContentApi()
                        .chooseApiByPlatform(mPlatType)
                        .setTaoId(mInfo.getTaoId())
                        .setMaterialId(mInfo.getMaterialId())
                        .setTitle(mInfo.getTitle())
                        .setText(mInfo.getJianjie())
                        .setLogo(mInfo.getPictUrl())
                        .setQuanhouJiage(mInfo.getQuanhouJiage())
                        .setSize(mInfo.getSize())
                        .setUrl(mUrl)
                        .setLinkUrl(mInfo.getLinkUrl()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        String content = data.getData();
                        // An empty text from the server is treated like a failure, so the field is
                        // never left blank.
                        mContentView.setText(TextUtils.isEmpty(content) ? fallbackContent() : content);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Keeps the base callback's failure handling, then fills the field so the
                        // user still has something to share.
                        super.onFail(e);
                        mContentView.setText(fallbackContent());
                    }
                });
    }

    /**
     * Without the server's text the share still carries the title, the price and the link.
     */
    private String fallbackContent() {
        StringBuilder builder = new StringBuilder();
        // StringBuilder would write "null" for a null title, so it becomes an empty first line
        // instead.
        builder.append(mInfo.getTitle() == null ? "" : mInfo.getTitle());
        builder.append('\n').append(getString(R.string.appui_share_price, nonEmpty(mInfo.getQuanhouJiage())));
        // The passed link wins over the goods' link. With neither, the text is only the title and
        // the price, for example "Shoes" and then the price line.
        String link = !TextUtils.isEmpty(mUrl) ? mUrl : mInfo.getLinkUrl();
        if (!TextUtils.isEmpty(link)) {
            builder.append('\n').append(link);
        }
        return builder.toString();
    }

    /**
     * Read at tap time, so copy, send and the WeChat conversion all use the user's edits.
     */
    private String content() {
        return mContentView.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (view == mCopyView) {
            copy(content());
        } else if (view == mWechatView) {
            requestWechatContent();
        } else if (view == mSendView) {
            // Empty text is refused before the chooser opens.
            if (TextUtils.isEmpty(content())) {
                toast(R.string.appui_share_empty);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content());
            // The chooser is shown on every send, so no default app is remembered.
            startActivity(Intent.createChooser(intent, getString(R.string.appui_share_to)));
        }
    }

    private void requestWechatContent() {
        // Empty text is not sent to the server for conversion.
        if (TextUtils.isEmpty(content())) {
            toast(R.string.appui_share_empty);
            return;
        }
        EasyHttp.post(this)
                .api(new TBKShareContentTBApi().setContent(content()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // An empty result leaves the current text untouched.
                        if (TextUtils.isEmpty(data.getData())) {
                            toast(R.string.appui_share_empty);
                            return;
                        }
                        // The converted text replaces the field and goes to the clipboard in one
                        // step.
                        mContentView.setText(data.getData());
                        copy(data.getData());
                    }
                });
    }

    private void copy(String text) {
        if (TextUtils.isEmpty(text)) {
            toast(R.string.appui_share_empty);
            return;
        }
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no "copied" toast appears.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("share", text));
            toast(R.string.appui_share_copied);
        }
    }
}
