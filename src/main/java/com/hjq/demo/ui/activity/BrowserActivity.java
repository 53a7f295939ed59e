/*
 * Shows a web page in a BrowserView inside a pull-to-refresh layout and lets that page call native
 * code. The start methods put a URL and an optional type into an Intent. initView reads the type
 * to show a bottom bar, or to register this activity as a JavaScript bridge under one of two
 * names. initData attaches the clients and loads the URL, adding user id and token for the app's
 * own server. WebViewClient2 filters custom-scheme links, and the @JavascriptInterface methods
 * open other apps, save or share images, start auth dialogs, or close the page.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoTBApi;
import com.hjq.demo.http.entity.CommonItemBean;
import com.hjq.demo.http.entity.TaoBaoKeAuthUrlInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.demo.widget.BrowserView;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.hjq.demo.aop.CheckNet;
import app.common.base.aop.Log2;
import app.adlaunch.AppConfig;
import app.adlaunch.AppSession;
import app.ui.dialog.PddAuthDialogs;
import app.ui.dialog.ShareDialog;
import app.ui.dialog.TbAuthDialogs;
import app.core.main.util.AppJumper;
import app.core.main.util.AppUtils2;
import app.lib.common.util.CustomerServiceHelper;
import app.lib.common.util.ImageUtils;
import app.share.poster.PathUtils2;
import app.core.share.ShareTarget;
import app.core.share.MiniProgramLauncher;
import app.core.share.ShareCallbacks.ShareListener;
import app.lib.share.ShareHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.http.EasyHttp;

/**
 * <p>
 * Description: 優惠券 h5頁
 * </p>
 **/

public final class BrowserActivity extends AppActivity implements OnRefreshListener {

    /**
     * Values for the type extra that initView switches on. TYPE_XSZ has no case there, so it
     * behaves like a missing type: no bottom bar and no JavaScript bridge.
     */
    public final static int TYPE_FEED_BACK = 1; //意見反饋
    public final static int TYPE_DOUYIN_FOCUS = 2; //抖音webview
    public final static int TYPE_XSZ = 3;
    public final static int TYPE_TBK = 4;// 綁定淘寶
    /**
     * Extra keys written by both start methods and read back in initView and initData.
     */
    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TYPE = "type";
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    /**
     * The clients are kept in fields so checkVersion and callAuthTB can hand them, with the view,
     * to the auth dialog. onDestroy clears them.
     */
    private WebViewClient2 mWebViewClient;
    private ChromeClient mChromeClient;
    private LinearLayout mLlBottom;
    private DrawableTextView mTvFeedBack;
    private DrawableTextView mTvCustomerService;
    /**
     * Set only for TYPE_TBK, from the "isJumpApp" extra, and defaults to false. For every other
     * type, links of the matching scheme in shouldOverrideUrlLoading are blocked without opening
     * anything.
     */
    private boolean isJumpApp; //是否允许跳转App 主要针对拼多多
    /**
     * Result of downloadPicture. Every caller passes the onSuccess string to
     * BitmapFactory.decodeFile, so they treat it as a local file path.
     */
    public interface DownloadCallback {
        void onSuccess(String imgUrl);

        void onFailure();
    }

    /**
     * 启动浏览器
     */
    @CheckNet
    @Log2
    public static void start(Context context, String url) {
        // A null or empty URL makes the call do nothing, so no page opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A non-Activity context such as the application has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 意见反馈 抖音绑定 type=1   2  3
    @CheckNet
    @Log2
    public static void start(Context context, String url, int type) {
        // Works like the one-argument start but also stores the type. Nothing here sets the
        // "isJumpApp" extra, so TYPE_TBK pages opened this way keep it false.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sl_browser_refresh);
        mBrowserView = (BrowserView) findViewById(R.id.wv_browser_view);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTvFeedBack = findViewById(R.id.tv_feed_back);
        mTvCustomerService = findViewById(R.id.tv_customer_service);
        setOnClickListener(mTvFeedBack, mTvCustomerService);

        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
        //告诉浏览器不进行缓存
        mBrowserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A missing type reads as 0 and falls through to the default case.
        int type = getInt(INTENT_KEY_IN_TYPE, 0);
        switch (type) {
            case TYPE_FEED_BACK:
                mLlBottom.setVisibility(View.VISIBLE);
                break;
            case TYPE_DOUYIN_FOCUS:
                //支持H5的缓存
                WebSettings settings = mBrowserView.getSettings();
                // Only this type turns on AppCache, with no size limit and stored under the app's
                // cache directory.
                settings.setAppCacheMaxSize(Long.MAX_VALUE);
                settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
                settings.setAllowFileAccess(true);
                settings.setAppCacheEnabled(true);
                // Registers the activity itself, so every @JavascriptInterface method below
                // becomes callable from page script. The bridge name differs between
                // TYPE_DOUYIN_FOCUS and TYPE_TBK, so a page must use the name that matches its
                // type.
                mBrowserView.addJavascriptInterface(this, "flssdk");
                break;
            case TYPE_TBK:
                isJumpApp = getIntent().getBooleanExtra("isJumpApp", false);
                mBrowserView.addJavascriptInterface(this, "shengqianapp");
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

        // Both clients are attached before loadUrl, so the first page's callbacks already reach
        // them.
        mWebViewClient = new WebViewClient2();
        mChromeClient = new ChromeClient(mBrowserView);

        mBrowserView.setBrowserViewClient(mWebViewClient);
        mBrowserView.setBrowserChromeClient(mChromeClient);
        // These headers are passed to this one loadUrl call only.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("appKey", "666");
        extraHeaders.put("versionNum", String.valueOf(AppConfig.getVersionCode()));
        // The start methods never store an empty URL. This read still assumes the extra is
        // present.
        String url = getString(INTENT_KEY_IN_URL).trim();
        // The user id and token are added only when the URL begins with the server prefix and a
        // logged-in user exists. For example, "<server>/p?a=1" with user 7 and token T becomes
        // "<server>/p?a=1&userId=7&authorization=T". Without a "?", the first separator is "?"
        // instead.
        if (url.startsWith(UrlManager.getServer()) && AppSession.getInstance().isLogin() && AppSession.getInstance().getUser() != null) {
            if (url.contains("?")) {
                url = url + "&userId=" + AppSession.getInstance().getUser().getUserId() + "&authorization=" + AppSession.getInstance().getToken();
            } else {
                url = url + "?userId=" + AppSession.getInstance().getUser().getUserId() + "&authorization=" + AppSession.getInstance().getToken();
            }
        }
        mBrowserView.loadUrl(url, extraHeaders);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the page. The spinner stops in WebViewClient2.onPageFinished.
        reload();
    }

    @CheckNet
    private void reload() {
        // Also called from authorizeResult after it is posted to the UI thread.
        mBrowserView.reload();
    }

    @Override
    public void onRightClick(View view) {
        // The right title button closes the page outright, while the left one first steps back
        // through web history.
        finishPage();
    }

    @Override
    public void onLeftClick(View view) {
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goback
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrowserView.canGoBack()) {
            // The back key is consumed while the web view has history. Otherwise the superclass
            // handles it.
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // 内部类 ChromeClient，用以对网页标题等事件进行监听
    public class ChromeClient extends BrowserView.BrowserChromeClient {
        /**
         * Copies the page title into the activity title. The progress and icon callbacks are left
         * empty.
         */
        private ChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title keeps whatever title is already shown.
            if (title == null) {
                return;
            }
            setTitle(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }
    }

    public class WebViewClient2 extends BrowserView.BrowserViewClient {
        private WebViewClient2() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished load, so it ends the spinner whether or not a pull started
            // it.
            mRefreshLayout.finishRefresh();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL. Every branch below returns
            // true, so matching links never load in the page, and only some are handed to another
            // app. An .apk link opens externally only when the current page title equals the fixed
            // string; other .apk links are dropped.
            if (url.endsWith(".apk")) {
                if (view.getTitle().equals("游戏详情")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("tel:")) {
                return true;
            } else if (url.startsWith("mailto:")) {
                return true;
            } else if (url.startsWith("baidu")) {
                return true;
            } else if (url.startsWith("tbopen")) {
                // Opened through ACTION_VIEW only when the AppUtils2 installed check passes.
                // Otherwise the link is dropped silently. The branches below follow the same
                // pattern.
                if (AppUtils2.isTaobaoInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("tmast") || url.startsWith("openapp.jdmobile") || url.startsWith("dianping")) {
                return true;
            } else if (url.startsWith("alipays")) {
                return true;
            } else if (url.startsWith("eleme")) {
                return true;
            } else if (url.startsWith("imeituan")) {
                if (AppUtils2.isMeituanInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("pinduoduo")) {
                // Needs both the TYPE_TBK-only flag and the installed check.
                if (isJumpApp) {
                    if (AppUtils2.isPinduoduoInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }
                }
                return true;
            } else if (url.startsWith("weixin")) {
                if (AppUtils2.isWeixinInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("vipshop")) {
                if (AppUtils2.isVipshopInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                return true;
            }
            // Any URL that matches none of the branches, such as plain http(s), goes to
            // BrowserView's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // 第三方分享  h5直接调 shareMeituan，两张图的url以 , 分隔
    @JavascriptInterface
    public void shareMeituan(String urlsStr) {

        // Expects at least two comma-separated image URLs and uses only the first two. For
        // example, "u1,u2" gives image1 u1 and image2 u2.
        if (!TextUtils.isEmpty(urlsStr)) {
            // 第一张图url
            String image1 = urlsStr.split(",")[0];
            // 第二张图url
            String image2 = urlsStr.split(",")[1];
            // The second download starts only inside the first one's success callback, so the two
            // run one after the other. A failure at either step ends silently.
            downloadPicture(image1, new DownloadCallback() {
                @Override
                public void onSuccess(String imgUrl1) {
                    downloadPicture(image2, new DownloadCallback() {
                        @Override
                        public void onSuccess(String imgUrl2) {
                            // The poster is composed and the share dialog shown only when both
                            // downloaded paths are non-empty.
                            if (!TextUtils.isEmpty(imgUrl1) && !TextUtils.isEmpty(imgUrl2)) {
                                String composePath = PathUtils2.composePoster(imgUrl1, imgUrl2);
                                showShareDialog(BitmapFactory.decodeFile(composePath));
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });
        }


    }

    @JavascriptInterface
    public void andTao(String objjj) {
        if (TextUtils.isEmpty(objjj)) {
            return;
        }
        // The JSON is parsed into CommonItemBean, and only its url field is used. A null bean or
        // an empty url does nothing.
        CommonItemBean commonItemBean = new Gson().fromJson(objjj, CommonItemBean.class);
        if (commonItemBean != null && !TextUtils.isEmpty(commonItemBean.url)) {
            AppJumper.openTaobaoUrl(this, commonItemBean.url);
        }
    }

    @JavascriptInterface
    public void andJD(String objjj) {
        if (TextUtils.isEmpty(objjj)) {
            return;
        }
        // Same flow as andTao, but opens through AppJumper.openJdUrl.
        CommonItemBean commonItemBean = new Gson().fromJson(objjj, CommonItemBean.class);
        if (commonItemBean != null && !TextUtils.isEmpty(commonItemBean.url)) {
            AppJumper.openJdUrl(this, commonItemBean.url);
        }
    }

    @JavascriptInterface
    public void andPDD(String objjj) {
        if (TextUtils.isEmpty(objjj)) {
            return;
        }
        // Same flow as andTao, but opens through AppJumper.openPddUrl.
        CommonItemBean commonItemBean = new Gson().fromJson(objjj, CommonItemBean.class);
        if (commonItemBean != null && !TextUtils.isEmpty(commonItemBean.url)) {
            AppJumper.openPddUrl(this, commonItemBean.url);
        }
    }

    @JavascriptInterface
    public void openBrowser(String link) {
        // Posts to the UI thread. Any exception while starting the view intent, such as no app
        // able to handle it, is caught and printed, so the bridge call returns normally.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Uri issuedUri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, issuedUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @JavascriptInterface
    // value：1代表授权成功，其他代表授权失败
    public void authorizeResult(String value, String message, String tbMemberId) {
        // Only the exact string "1" counts as success. Any other value, null included, does
        // nothing, and message and tbMemberId are not used.
        if ("1".equals(value)) {
            // bridge calls come on the JavaBridge thread; the web view is used on the UI thread
            runOnUiThread(this::reload);
        }
    }

    @JavascriptInterface
    // 通过 url 跳转外部应用或浏览器
    public void callByUrl(String appUrl) {
        // Unlike openBrowser, this runs on the calling thread, sets no NEW_TASK flag and catches
        // nothing.
        if (!TextUtils.isEmpty(appUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void finishPage() {
        // Also the handler for the right title button, so the page and the toolbar close the
        // activity the same way.
        this.finish();
    }

    @JavascriptInterface
    public void checkVersion(String leunchType) {
        // The launch-type argument is unused. The request starts on the UI thread. On success it
        // shows TbAuthDialog with the returned auth URL, this page's web view and both clients. If
        // the activity is no longer alive, it shows a toast instead.
        runOnUiThread(() -> EasyHttp.post(this)
                .api(new TBKAuthInfoTBApi())
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> data) {
                        if (ActivityUtils.isActivityAlive(BrowserActivity.this)) {
                            new TbAuthDialogs.TbAuthDialog(BrowserActivity.this)
                                    .setPageUrl(data.getData().getRelationAuthUrl())
                                    .setWebViews(mBrowserView, mWebViewClient, mChromeClient)
                                    .show();
                        } else {
                            toast("请刷新页面重试");
                        }
                    }
                }));
    }

    @JavascriptInterface
    // 啟動淘寶授權 dialog
    public void callAuthTB(String leunchType) {
        // Runs the same request and dialog as checkVersion, so the page can reach the auth flow
        // under either name.
        runOnUiThread(() -> EasyHttp.post(this)
                .api(new TBKAuthInfoTBApi())
                .request(new com.hjq.http.listener.HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> data) {
                        if (ActivityUtils.isActivityAlive(BrowserActivity.this)) {
                            new TbAuthDialogs.TbAuthDialog(BrowserActivity.this)
                                    .setPageUrl(data.getData().getRelationAuthUrl())
                                    .setWebViews(mBrowserView, mWebViewClient, mChromeClient)
                                    .show();
                        } else {
                            toast("请刷新页面重试");
                        }
                    }
                }));
    }

    @JavascriptInterface
    public void callAuthPDD(String leunchType) {
        // 拼多多授权
        runOnUiThread(() -> {
            // Shows the auth dialog directly, with no network request first. The alive check
            // guards against showing it on a finished activity.
            if (ActivityUtils.isActivityAlive(this)) {
                PddAuthDialogs.PddAuthDialog pddDialog = new PddAuthDialogs.PddAuthDialog(BrowserActivity.this);
                pddDialog.show();
            } else {
                toast("请刷新页面重试");
            }
        });

    }

    @JavascriptInterface
    // 未登录时跳转登录页
    public void callLogin() {
        // Does nothing when a user is already logged in.
        if (!AppSession.getInstance().isLogin()) {
            startActivity(new Intent(BrowserActivity.this, LoginActivity.class));
        }

    }

    // 启动小程序，参数以 , 分隔
    @JavascriptInterface
    public void miniProgram(String codeId) {
        // Expects "first,second". The two parts are passed to MiniProgramLauncher.launch only when
        // the AppUtils2 installed check passes.
        if (!TextUtils.isEmpty(codeId)) {
            if (AppUtils2.isWeixinInstalled()) {
                MiniProgramLauncher.launch(this, codeId.split(",")[0], codeId.split(",")[1]);
            }
        }
    }

    // 下载图片
    public void downloadPicture(String imgUrl, DownloadCallback callback) {
        // Not annotated with @JavascriptInterface, so page script cannot call it. A new
        // OkHttpClient is built for each call. The request is queued asynchronously, and the
        // result reaches the callback through PictureCallback, which also gets this activity.
        Request request = new Request.Builder().url(imgUrl).build();
        new OkHttpClient().newCall(request).enqueue(new PictureCallback(this, callback));
    }

    @JavascriptInterface
    public void toDownloadImg(String objjj) {
        if (TextUtils.isEmpty(objjj)) {
            return;
        }
        // Only the bean's imgUrl is used. On success the file is decoded and saved as a PNG at
        // quality 100 through the top activity, then a toast confirms. Failures are silent.
        CommonItemBean commonItemBean = new Gson().fromJson(objjj, CommonItemBean.class);
        if (commonItemBean != null && !TextUtils.isEmpty(commonItemBean.imgUrl)) {
            downloadPicture(commonItemBean.imgUrl, new DownloadCallback() {
                @Override
                public void onSuccess(String shareImgUrl) {
                    Bitmap bitmap = BitmapFactory.decodeFile(shareImgUrl);
                    ImageUtils.saveBitmap(AppUtils2.getTopActivity(), bitmap, Bitmap.CompressFormat.PNG, null, 100);
                    toast("图片已保存到相册");
                }

                @Override
                public void onFailure() {

                }
            });
        }

    }

    @JavascriptInterface
    public void lanuchMiniProgram(String id) {
        if (id.length() != 0) {
            Intent intent = new Intent();
            // Only a data URI is set on the intent, with no action, so the target is chosen from
            // that URI alone.
            intent.setData(Uri.parse("" + id));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the activity's references to both clients, then destroys the web view before the
        // superclass teardown.
        if (mWebViewClient != null) {
            mWebViewClient = null;
        }
        if (mChromeClient != null) {
            mChromeClient = null;
        }

        if (mBrowserView != null) {
            mBrowserView.destroy();
        }
        super.onDestroy();
    }

    private void showShareDialog(Bitmap bitmap) {
        // Inside the anonymous ShareListener, this refers to the listener, so ShareHelper.share
        // receives the listener rather than the activity. The other callbacks are empty.
        new ShareDialog.SimpleShareBuilder(this,bitmap)
                .setCallback(new ShareListener() {
                    @Override
                    public void onStart(ShareTarget target) {

                    }

                    @Override
                    public void onShow(ShareTarget target) {
                        ShareHelper.share(this, target);
                    }

                    @Override
                    public void onComplete(ShareTarget target) {

                    }

                    @Override
                    public void onError(ShareTarget target, Throwable e) {
                    }
                })
                .show();
    }
    @Override
    public void onClick(View v) {
        // These buttons sit in the bottom bar, which initView shows only for TYPE_FEED_BACK.
        if (v == mTvFeedBack) {
            FeedBackActivity.start(this);
        } else if (v == mTvCustomerService) {
            CustomerServiceHelper.openCustomerService(this);
        }
    }
}
