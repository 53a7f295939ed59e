package com.telsaria.jtrw.mzqjtrw.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.telsaria.jtrw.bean.AliPayInfoH5;
import com.telsaria.jtrw.bean.AppMonitorRecodeBean;
import com.telsaria.jtrw.bean.DownloadStatusH5;
import com.telsaria.jtrw.bean.PreferenceBean;
import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.impl.OnSaveImageListener;
import com.telsaria.jtrw.impl.PayResultCallback;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.bean.AppInfo;
import com.telsaria.jtrw.mzqjtrw.bean.AppUseData;
import com.telsaria.jtrw.mzqjtrw.bean.TaskStatusBean;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;
import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.telsaria.jtrw.sobot.SobotMainActivity;
import com.telsaria.jtrw.user.UserInfo;
import com.telsaria.jtrw.utils.JsonUtils;

import app.task.sdk.platform.AliPayHelper;
import app.task.sdk.platform.MiniProgramHelper;
import app.task.sdk.share.ShareUtil;
import app.core.common.AppMonitor;
import app.download2.AppMonitorTracker;
import app.core.common.AuthCallback;
import app.core.common.BaseDownloadTask;
import app.download2.BitmapRequest;
import app.download2.CommonUtils2;
import app.core.common.DownloadListener;
import app.download2.DownloadTask;
import app.download2.OverlayPermission;
import app.download2.FloatingTaskWindow;
import app.core.common.ImageLoader;
import app.download2.LocalStorage;
import app.core.common.PermissionItem;
import app.download2.PermissionManager;
import app.core.common.ScreenShotHelperManager;
import app.download2.SdkConfig;
import app.download2.SdkState;
import app.download2.StatusBarUtil;
import app.core.common.UsageStatsPermission;
import app.core.common.UseRecode;
import app.core.common.WebUrlHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MzqJavascriptInterface {

    /**
     * 当前宿主
     */
    public            Activity         activity;
    /**
     * 加载H5的容器接口
     */
    private           IWebView         mIWebView;
    /**
     * 获取js方法名
     */
    public            String           mJavascriptInterfaceMethod;
    /**
     * 拦截返回事件，由H5接管处理
     */
    public            boolean          mBackPressIntercept = false;
    /**
     * H5点击事件返回名称
     */
    public            String           mFuncSymbol;
    /**
     * H5回调js名称
     */
    public            String           mFuncName;
    public            String           mJsToken;
    /**
     * Request code for goCreditFunc. It persists between calls.
     */
    private           int              result;
    /**
     * service连接
     */
    private           ServiceConnection connection;
    /**
     * 判断是否绑定服务
     */
    private           boolean          isBindService;
    /**
     * 定时任务监控绑定
     */
    private           AppMonitorService.LocalBinder taskBinder;

    /**
     * host must be an Activity; any other Context fails this cast with ClassCastException.
     */
    public MzqJavascriptInterface(Context host, IWebView mIWebView) {
        this.activity = (Activity) host;
        this.mIWebView = mIWebView;
        this.mUseRecode = new UseRecode();
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder comes from AppMonitorService. This connection is
                // only ever passed to bindService with AppMonitorService intents.
                taskBinder = (AppMonitorService.LocalBinder) service;
                // isBindService turns true only when the connection arrives, not when bindService
                // is called. An unbind requested before then is skipped.
                isBindService = true;
            }

            // Nothing is reset on disconnect, so taskBinder keeps the last binder and
            // isBindService stays true.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }


    private ScreenShotHelperManager mScreenShotHelperManager;

    private DownloadManager downloadManager;

    private long mTaskId;

    public String downloadFuncName;
    /**
     * 需要分享导出的平台
     */
    private String sharePlatfrom;


    /**
     * 分享的导出任务名称
     */
    private String shareTaskName;

    private long timeOld;

    String permissionFun;

    String permissionName;

    @JavascriptInterface
    public void addOperateStepTime(String func) {
        addStepTime(func);
    }


    /**
     * 步骤和时间记录
     *
     * @param s
     */
    private void addStepTime(String s) {
        // Each step goes on its own line as "MM-dd HH:mm:ss <text>", without a year. Nothing is
        // recorded once release() has emptied the buffer or if the buffer is null.
        if (mUseRecode != null) {
            long currentTime = System.currentTimeMillis();
            String dateString = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(currentTime));
            if (mUseRecode.steps != null) {
                mUseRecode.steps.append("\n");
                mUseRecode.steps.append(dateString + " " + s);
            }
        }
    }


    @JavascriptInterface
    public void addOperateStep(String func) {
        addStep(func);
    }

    private void addStep(String func) {

        // Same buffer as addStepTime but without a timestamp.
        if (mUseRecode != null && mUseRecode.steps != null) {
            mUseRecode.steps.append("\n");
            mUseRecode.steps.append(func);
        }
    }

    @JavascriptInterface
    public void getAppInfo(String json) {
        if (activity == null) return;

        if (activity.isFinishing()) return;

        try {
            // Malformed JSON is caught. An empty or unknown paramName sends no reply, so the
            // page's jsToken request goes unanswered.
            JSONObject object = new JSONObject(json);
            String paramName = object.optString("paramName");
            String jsToken = object.optString("jsToken");

            if (TextUtils.isEmpty(paramName)) return;

            switch (paramName) {
                case "appInfo":
                    JSONObject mInfo = new JSONObject();
                    // jsToken is echoed so the page can match this reply to its request; it
                    // becomes "" when absent.
                    mInfo.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                    mInfo.put("result", new JSONObject(SdkConfig.getDeviceInfoJson(activity)));
                    postToH5Msg(mInfo.toString());
                    break;

                case "userInfo":
                    JSONObject mResult = new JSONObject();
                    mResult.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                    JSONObject mAppInfoObject = new JSONObject();
                    mAppInfoObject.put("userId", UserInfo.getInstance().getThirdUserId(activity.getApplicationContext()));
                    mAppInfoObject.put("appId", UserInfo.getInstance().getAppId(activity.getApplicationContext()));

                    // Writes the same key again; the result holds only userId and appId.
                    mAppInfoObject.put("userId", UserInfo.getInstance().getThirdUserId(activity.getApplicationContext()));

                    mResult.put("result", mAppInfoObject);

                    postToH5Msg(mResult.toString());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UseRecode mUseRecode;

    @JavascriptInterface
    public void browser(final String url) {
        try {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // A null url or a URI no app handles throws, and the catch swallows it.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void startPage(final String url) {
        if (activity == null) return;
        // "" + url turns null into the text "null". Request code 0 routes the result back through
        // onActivityResult.
        Intent intent = new Intent(activity, MzqJtrwWebActivity.class);
        intent.putExtra("openType", "jump");
        intent.putExtra("url", "" + url);
        activity.startActivityForResult(intent, 0);
        addStepTime("startPage-" + url);
    }

    @JavascriptInterface
    public void startPage(final String url, final int requestCode) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        Intent intent = new Intent(activity, MzqJtrwWebActivity.class);
        intent.putExtra("url", "" + url);
        intent.putExtra("openType", "jump");
        // The result comes back to onActivityResult with this requestCode, which also forwards it
        // to the page.
        activity.startActivityForResult(intent, requestCode);

    }

    @JavascriptInterface
    public void finishMe() {
        if (activity != null) activity.finish();

    }


    @JavascriptInterface
    public void finishMeRecode(final int returnCode) {
        if (activity != null) {
            // setResult must come before finish or the caller does not receive the code.
            activity.setResult(returnCode);
            activity.finish();
        }
    }


    @JavascriptInterface
    public void refresh() {
        if (mIWebView == null) return;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIWebView.reload();
            }
        });
    }


    @JavascriptInterface
    public void openAPP(final String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.launchApp(activity, packageName);
            }
        });
    }

    @JavascriptInterface
    public void toMiniProgram(final String idInfo, final String userName, final String configInfo) {

        if (activity == null) return;
        if (activity.isFinishing()) return;
        String mWxId = idInfo;
        // An empty id falls back to the WeChat app id kept in UserInfo.
        if (!CommonUtils2.isNotEmpty(mWxId)) {
            mWxId = UserInfo.getInstance().getWxAppId(activity);
        }

        final String finalMWxId = mWxId;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                MiniProgramHelper.getInstance().launch(finalMWxId, userName, configInfo, activity);
            }
        });
    }

    @JavascriptInterface
    public void goBack() {


        if (activity == null) return;


        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // canGoBack and goBack are called on the main thread, as WebView requires.
                String canGoBackFlag = "" + mIWebView.canGoBack();
                if (mIWebView.canGoBack()) mIWebView.goBack();
                else finishPage();
            }
        });

    }


    @JavascriptInterface
    public void finishPage() {
        if (activity != null) activity.finish();
    }


    @JavascriptInterface
    public void qrScan(String func) {

    }

    @JavascriptInterface
    public void setActivityResult(final int requestCode) {
        setActivityResultH5(requestCode);
    }


    @JavascriptInterface
    public void openQQLinkMan(final String qqNumber) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                String toastMessage = "";
                // An empty number shows a toast without trying to launch. A missing handler throws
                // and shows a different toast.
                if (!TextUtils.isEmpty(qqNumber)) {
                    try {

                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastMessage = "没有安装qq";
                    }
                } else {
                    toastMessage = "QQ号不存在，请联系客服!";
                }
                CommonUtils2.showToast(context, toastMessage);
            }
        });
    }


    @JavascriptInterface
    public void openQQGroup(final String groupKey) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;

                Intent intents = new Intent();
                // groupKey is appended after an already-encoded URL and is not encoded itself.
                intents.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));
                try {
                    context.startActivity(intents);
                } catch (Exception e) {
                    CommonUtils2.showToast(context, "未安装手Q或安装的版本不支持自动加群");
                }

            }
        });
    }


    /**
     * Runs on the UI thread because it may start an activity. The symbol "backPressIntercept" only
     * records funcName and opens nothing.
     */
    @JavascriptInterface
    public void goCreditFunc(final String params) {
        if (activity == null) return;
        mJavascriptInterfaceMethod = "goCreditFunc";

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map paramMap = JsonUtils.getMap(params);

                    if (paramMap == null) return;

                    // "" + null gives the text "null", so a missing symbol or jsToken is stored as
                    // "null", not as empty.
                    mFuncSymbol = "" + paramMap.get("symbol");

                    mJsToken = paramMap.get("jsToken") + "";

                    try {
                        // If "result" is missing or not a number, the field keeps the value from
                        // the last successful parse (0 initially). That value becomes the request
                        // code below.
                        result = Integer.parseInt(paramMap.get("result") + "");
                    } catch (Exception e) {

                    }

                    if (TextUtils.equals(mFuncSymbol, "backPressIntercept")) {
                        mFuncName = paramMap.get("funcName") + "";
                        return;
                    }
                    Intent intent = new Intent(activity, MzqJtrwWebActivity.class);
                    intent.putExtra("url", paramMap.get("url") + "");
                    intent.putExtra("openType", "jump");
                    activity.startActivityForResult(intent, result);

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 申请悬浮窗权限
     *
     * @param funcName 返回的js名字
     */
    @JavascriptInterface
    public void goSetFloatPermission(final String funcName) {
        if (activity == null) return;
        mJavascriptInterfaceMethod = "goSetFloatPermission";
        mFuncName = funcName;
        // No callback is passed to the manager; mFuncName only records which page function asked.
        PermissionManager.getInstance().requestPermission(activity, new OverlayPermission(), null);

    }


    /**
     * 跳转系统设置
     *
     * @param permissionName
     */
    @JavascriptInterface
    public void goSystemSetting(String permissionName) {
        if (activity == null) return;

        if (activity.isFinishing()) return;

        // A named permission opens its own settings page, and an unknown name does nothing. An
        // empty name opens the general system settings.
        if (CommonUtils2.isNotEmpty(permissionName)) {
            PermissionManager permissionManager = PermissionManager.getInstance();
            PermissionItem permissionItem = permissionManager.findPermission(permissionName);
            if (permissionItem != null) permissionItem.openSettings(activity);

        } else {
            CommonUtils2.openSystemSettings(activity);
        }
    }


    @JavascriptInterface
    public void shareSystemImageToWxByBase64(final String content) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Undecodable Base64 makes this return with no toast and no callback.
        Bitmap bitmap = CommonUtils2.decodeBase64Bitmap(content);
        if (bitmap == null) return;
        CommonUtils2.saveBitmapToGallery(activity, bitmap, new OnSaveImageListener() {
            @Override
            public void onSaveSuccess(final String result) {
                String threadFlag = "saveImageForUrl-" + result;
                if (activity == null) return;

                if (activity.isFinishing()) return;

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils2.shareFile(activity, new File(result));
                    }
                });

            }

            @Override
            public void onSaveFailure(String errMsg) {

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils2.showToast(activity, "分享失败,图片加载失败");
                    }
                });

            }
        });


    }

    @JavascriptInterface
    public void shareImageToWxByBase64(final String content) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        Bitmap bitmap = CommonUtils2.decodeBase64Bitmap(content);
        if (bitmap == null) return;
        CommonUtils2.shareBitmapToWx(activity, bitmap);

    }

    @JavascriptInterface
    public void shareSystemImageByUrl(final String url) {
        if ((activity == null) || TextUtils.isEmpty(url)) return;

        if (activity.isFinishing()) return;


        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(activity.getApplicationContext(), url, new BitmapRequest.Callback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                if (activity == null) return;

                if (activity.isFinishing()) return;

                final Context context = activity.getApplicationContext();

                String threadFlag = "saveImageForUrl-" + bitmap;
                // The application context is used so the save does not depend on the page's
                // activity.
                CommonUtils2.saveBitmapToGallery(context, bitmap, new OnSaveImageListener() {
                    @Override
                    public void onSaveSuccess(final String result) {

                        String threadFlag = "saveImageForUrl-" + result;
                        if (activity == null) return;

                        if (activity.isFinishing()) return;

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils2.shareFile(activity, new File(result));
                            }
                        });

                    }

                    @Override
                    public void onSaveFailure(String errMsg) {

                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils2.showToast(context, "分享失败,图片加载失败");
                            }
                        });

                    }
                });

            }
        });


    }


    @JavascriptInterface
    public void shareSystemText(final String content) {
        if (activity == null) return;
        if (activity.isFinishing()) return;

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                String shareContent = content;
                // A null text shares nothing.
                if (context == null || shareContent == null) return;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);

                context.startActivity(Intent.createChooser(sharingIntent, "Choose a channel to share your text..."));
            }
        });

    }

    @JavascriptInterface
    public void shareImageToCircleByBase64(final String content, final String callBackName) {

        if (activity == null) return;

        if (activity.isFinishing()) return;


        Bitmap bitmap = CommonUtils2.decodeBase64Bitmap(content);
        if (bitmap == null) return;

        CommonUtils2.shareBitmapToCircle(activity, bitmap, callBackName);
    }


    @JavascriptInterface
    public void shareImageToCircle(final String url, final String callBackName) {


        if (activity == null) return;

        if (activity.isFinishing()) return;

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(activity.getApplicationContext(), url, new BitmapRequest.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (activity == null) return;
                if (activity.isFinishing()) return;
                CommonUtils2.shareBitmapToCircle(activity, bitmap, callBackName);
            }
        });

    }

    @JavascriptInterface
    public void shareImageToWx(final String url) {

        if (activity == null) return;
        if (activity.isFinishing()) return;

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(activity.getApplicationContext(), url, new BitmapRequest.Callback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {

                if (activity == null) return;
                if (activity.isFinishing()) return;

                CommonUtils2.shareBitmapToWx(activity, bitmap);
            }
        });


    }


    @JavascriptInterface
    public void saveImageForUrl(String url, String callbackName) {
        if (activity == null || TextUtils.isEmpty(url)) return;

        if (activity.isFinishing()) return;

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(activity.getApplicationContext(), url, new ImageSaveWithContextRequest(this, callbackName));

    }


    /**
     * The empty callback name means no result is ever sent to the page.
     */
    @JavascriptInterface
    public void saveImageForUrl(String url) {
        saveImageForUrl(url, "");
    }


    @JavascriptInterface
    public void openWxScan() {
        openWeiXinEwm();
    }


    @JavascriptInterface
    public void saveImageForBase64WxQrCode(final String base64Content, final String callbackName) {

        try {
            if (activity == null) return;
            Bitmap bitmap = CommonUtils2.decodeBase64Bitmap(base64Content);
            if (bitmap == null) return;
            CommonUtils2.saveBitmapToGallery(activity, bitmap, new OnSaveImageListener() {
                @Override
                public void onSaveSuccess(String msg) {
                    // On success WeChat is opened first, then "1" is reported. On failure the
                    // failure message is reported instead.
                    openWeiXinEwm();
                    callBack2H5(callbackName, "1");
                }

                @Override
                public void onSaveFailure(String msg) {
                    callBack2H5(callbackName, "" + msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void saveImageForBase64WxQrCode(final String base64Content) {
        saveImageForBase64WxQrCode(base64Content, "");
    }


    /**
     * 跳转微信扫一扫
     */

    final void openWeiXinEwm() {
        // A null launch intent, when the app is absent, throws on putExtra; the catch then tries
        // StatusBarUtil.launchApp. Launch intents already carry NEW_TASK, which an
        // application-context start needs.
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                if (context == null) return;
                try {
                    context = context.getApplicationContext();

                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage("com.tencent.mm");

                    intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    context.startActivity(intent);
                } catch (Exception e) {
                    StatusBarUtil.launchApp(context, "com.tencent.mm");
                }

            }
        });

    }

    @JavascriptInterface
    public void saveImageWxQrCode(final String url, final String callbackName) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        if (activity.isFinishing()) return;

        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(activity.getApplicationContext(), url, new ImageSaveRequest(this, callbackName));

    }

    @JavascriptInterface
    public void saveImageWxQrCode(final String url) {
        saveImageWxQrCode(url, "");
    }

    @JavascriptInterface
    public void saveImageForBase64(final String base64Content, final String callbackName) {

        try {
            if (activity == null) return;

            Bitmap bitmap = CommonUtils2.decodeBase64Bitmap(base64Content);
            if (bitmap == null) return;
            CommonUtils2.saveBitmapToGallery(activity, bitmap, new OnSaveImageListener() {
                @Override
                public void onSaveSuccess(String msg) {

                    if (activity == null) return;

                    if (activity.isFinishing()) return;

                    // The toast is posted to the UI thread, while the callback is sent regardless
                    // of thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils2.showToast(activity.getApplicationContext(), "图片已保存成功");
                        }
                    });


                    callBack2H5(callbackName, "1");
                }

                @Override
                public void onSaveFailure(String msg) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils2.showToast(activity.getApplicationContext(), "图片保存失败");

                        }
                    });
                    callBack2H5(callbackName, "" + msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void saveImageForBase64(final String base64Content) {
        saveImageForBase64(base64Content, "");
    }


    @JavascriptInterface
    public void copyToClipboard(String content) {
        if (activity == null) return;
        SdkConfig.copyText(activity.getApplicationContext(), content);
    }

    @JavascriptInterface
    public void clearWebCache() {
        if (activity == null || mIWebView == null) return;
        mIWebView.clearWebCache();
    }

    @JavascriptInterface
    public void allowScreen() {
        if (activity == null) return;
        if (activity.isFinishing()) return;


        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context = activity;
                try {
                    // Clearing FLAG_SECURE allows screenshots and screen recording again. Window
                    // flags must change on the UI thread.
                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void notScreen() {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context = activity;
                try {
                    // FLAG_SECURE blocks screenshots and hides the content in the recents screen.
                    context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void saveImageOpenWxScan(final String content, boolean isBase64) {

    }

    @JavascriptInterface
    public void saveImageOpenApp(final String content, String packageName) {
    }

    @JavascriptInterface
    public void setStatusBarColor(final String hexColor) {
        if (activity == null) return;
        if (activity.isFinishing()) return;


        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity context = activity;

                    // parseColor accepts "#RRGGBB" or "#AARRGGBB"; any other text throws and is
                    // only logged.
                    StatusBarUtil.setStatusBarColor(context, Color.parseColor(hexColor));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @JavascriptInterface
    public void setStatusBarTextColor(final int colorValue) {  // 0 表示黑色 其他表示白色
        if (activity == null) return;

        if (activity.isFinishing()) return;


        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context;

                //黑色
                if (colorValue == 0) {
                    context = activity;
                    if (context != null) {
                        // The referent is held strongly by context, so get() cannot be null here.
                        WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
                        StatusBarUtil.setStatusBarTextDark(mActivity.get().getWindow(), true);
                    }


                }

                //白色
                else {
                    context = activity;
                    if (context != null) {
                        WeakReference<Activity> mActivity = new WeakReference<Activity>(context);
                        StatusBarUtil.setStatusBarTextDark(mActivity.get().getWindow(), false);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void showToast(String msg) {
        showToastH5(msg);
    }

    @JavascriptInterface
    public void clearPreferencesCache() {
        if (activity == null) return;
        Context context = activity.getApplicationContext();
        LocalStorage.clear(context);
    }

    @JavascriptInterface
    public String getString(String key) {
        if (activity == null) return "";
        Context context = activity.getApplicationContext();
        return LocalStorage.getString(context, key, "");
    }

    @JavascriptInterface
    public void putString(String key, String value) {
        if (activity == null) return;
        Context context = activity.getApplicationContext();
        LocalStorage.putString(context, key, value);
    }

    @JavascriptInterface
    public int getInt(String key) {
        if (activity == null) return 0;
        Context context = activity.getApplicationContext();

        // A missing key gives 0. The key must have been stored as an int, or SharedPreferences
        // throws ClassCastException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    @JavascriptInterface
    public void putInt(String key, int value) {
        if (activity == null) return;
        Context context = activity.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply() writes asynchronously; the in-memory value is visible to reads at once.
        editor.apply();
    }

    @JavascriptInterface
    public boolean getBoolean(String key) {
        if (activity == null) return false;
        Context context = activity.getApplicationContext();
        return context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getBoolean(key, false);
    }


    @JavascriptInterface
    public int getNetType() {
        if (activity == null) return 0;
        if (activity.isFinishing()) return 0;
        Context context = activity.getApplicationContext();
        return CommonUtils2.getNetworkType(context);
    }

    @JavascriptInterface
    public int getSystemBarHeight() {
        if (activity == null) return 0;
        if (activity.isFinishing()) return 0;
        Context context = activity.getApplicationContext();

        Context resourceContext = activity.getApplicationContext();
        int density = 0;
        // 0 when the system has no status_bar_height dimension. Pixels are converted to dp and
        // rounded: 84 px at density 3.0 gives 28.5, truncated to 28.
        int resourceId = resourceContext.getApplicationContext().getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            density = resourceContext.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        //把像素px转换成dp值
        return (int) (density / context.getResources().getDisplayMetrics().density + 0.5f);
    }


    @JavascriptInterface
    public void putBoolean(String key, boolean value) {
        if (activity == null) return;
        Context context = activity.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    @JavascriptInterface
    public String getUserInfo() {
        if (activity == null) return "";
        Context context = activity;
        // Returns null, not "", when the key was never written.
        String json = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("mzq_task_info", null);
        return json;
    }


    @JavascriptInterface
    public void deleteFile(String content) {
        try {
            // The path is passed on unchanged; activity is not checked.
            if (TextUtils.isEmpty(content)) return;
            CommonUtils2.deleteFileOrDirectory(activity, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void openSobot(String params) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SobotMainActivity.class);
        intent.putExtra("url", "" + params);
        activity.startActivityForResult(intent, 0);
    }


    @JavascriptInterface
    public String getDeviceInfo(String key) {
        try {
            if (activity == null) return "";
            Context context = activity.getApplicationContext();
            String result = "";

            // A null key throws in the switch; this is caught and "" returned. Unknown keys also
            // give "". Numbers and booleans come back as text, e.g. "true" or "0".
            switch (key) {
                case "oaId":

                    result = UserInfo.getInstance().getOaId(context);
                    break;
                case "versionCode":
                    result = CommonUtils2.getSdkVersionCode(context) + "";
                    break;
                case "hostVersionCode":

                    result = StatusBarUtil.getHostVersionCode(context) + "";
                    break;

                case "cacheOaid":
                    result = UserInfo.getInstance().getCacheOaid(context);

                    break;

                case "imei1":
                    result = SdkConfig.getImei1(context);
                    break;

                case "imei2":
                    result = SdkConfig.getImei2(context);
                    break;

                case "imei":
                    result = StatusBarUtil.getImei(context);
                    break;

                case "androidId":
                    result = SdkConfig.getAndroidId(context);
                    break;

                case "sysApiVersion":
                    result = Build.VERSION.SDK_INT + "";

                    break;

                case "deviceBrand":
                    result = Build.BRAND;
                    break;

                case "deviceModel":
                    result = Build.MODEL;
                    break;

                case "netType":

                    result = CommonUtils2.getNetworkType(context) + "";

                    break;

                case "developModeFlag":

                    result = SdkConfig.isDevelopModeEnabled(context) + "";
                    break;

                case "simOperatorName":

                    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    result = SdkConfig.getSimOperatorName(context, manager);
                    break;

                case "simState":
                    manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    result = CommonUtils2.getSimState(context, manager);
                    break;

                case "width":
                    // getScreenSize gives width at index 0 and height at index 1.
                    int[] width = CommonUtils2.getScreenSize(context);

                    result = width[0] + "";
                    break;

                case "height":

                    width = CommonUtils2.getScreenSize(context);
                    result = width[1] + "";
                    break;

                case "rootFlag":


                    result = SdkConfig.isRooted() + "";
                    break;

                case "drmId":

                    result = SdkConfig.getDrmId() + "";
                    break;

                case "simulatorFlag":

                    // Negated, so "true" means the device is not judged a real one.
                    result = !SdkConfig.isRealDevice() + "";

                    break;

                case "mzqId":
                    result = CommonUtils2.getMzqId(activity);

                    break;

                case "appPackageName":
                    result = context.getPackageName() + "";
                    break;

                case "vpn":
                    result = SdkConfig.getVpnState(activity) + "";
                    break;

                case "proxy":
                    result = SdkConfig.getProxyState(activity) + "";

                    break;

                case "flightMode":

                    int flightMode = 0;
                    try {
                        // Reads airplane_mode_on from Settings.System: "1" means on, "0" means off
                        // or unreadable.
                        flightMode = Settings.System.getInt(
                                activity.getContentResolver(),
                                "airplane_mode_on", 0);
                    } catch (Exception e) {
                    }
                    result = flightMode + "";


                    break;

                case "batteryStatus":
                    result = SdkConfig.getBatteryStatus(activity) + "";


                    break;

                // The key spelling must match what the page sends.
                case "batterLevel":

                    result = SdkConfig.getBatteryLevel(activity) + "";

                    break;

                case "batteryTechnology":
                    result = SdkConfig.getBatteryTechnology(activity) + "";

                    break;


                case "batteryVoltage":
                    result = SdkConfig.getBatteryVoltage(activity) + "";

                    break;

                case "batteryTemperature":
                    result = SdkConfig.getBatteryTemperature(activity) + "";

                    break;

                case "dnsServiceAddress":
                    result = SdkConfig.getDnsServerAddress(activity);

                    break;
                case "netLinkAddress":
                    result = SdkConfig.getNetLinkAddress(activity);

                    break;

                case "netInterfaceName":
                    result = SdkConfig.getNetInterfaceName(activity);

                    break;

                default:
                    break;
            }

            return result;
        } catch (Exception e) {

        }

        return "";

    }

    @JavascriptInterface
    public String getDeviceInfoSimple() {

        return SdkConfig.getSimpleDeviceInfoJson(activity);
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return SdkConfig.getDeviceInfoJson(activity);
    }

    @JavascriptInterface
    public void closeTaskHelper() {
        if (activity == null) return;
        Intent intent = new Intent(activity, ScreenShotHelperService.class);
        activity.stopService(intent);
    }

    @JavascriptInterface
    public int openTaskHelper(String title) {

        // Return codes: 0 service started, 1 no overlay permission, 2 no activity, 3 activity
        // finishing.
        if (activity == null) return 2;

        if (activity.isFinishing()) return 3;

        Context context = activity.getApplicationContext();
        PermissionManager permissionManager = PermissionManager.getInstance();

        boolean hasPermission = permissionManager.isGranted(context, new OverlayPermission());

        if (!hasPermission) return 1;

        Intent intent = new Intent(activity, ScreenShotHelperService.class);

        intent.putExtra("title", title);
        activity.startService(intent);
        return 0;
    }

    @JavascriptInterface
    public boolean checkFloatPermission() {
        // Reports true when there is no activity.
        if (activity == null) return true;
        return PermissionManager.getInstance().isGranted(activity.getApplicationContext(), new OverlayPermission());
    }

    @JavascriptInterface
    public void payByAli(String payInfo, final String callBackName) {

        if (activity == null) return;

        if (activity.isFinishing()) return;

        AliPayHelper.pay(activity, payInfo, new PayResultCallback() {
            @Override
            public void postPayFinish() {
                // Success sends payStatus "1". Errors send "0" together with the SDK's errorCode
                // and message.
                AliPayInfoH5 aliPayInfo = new AliPayInfoH5();
                aliPayInfo.setMsg("支付成功");
                aliPayInfo.setPayStatus("1");

                String json = JsonUtils.objToJson(aliPayInfo);
                callBack2H5(callBackName, json);

            }

            @Override
            public void postPayStart() {

            }

            @Override
            public void postPayError(String errorCode, String msg) {
                AliPayInfoH5 aliPayInfo = new AliPayInfoH5();
                aliPayInfo.setMsg(msg);
                aliPayInfo.setPayStatus("0");
                aliPayInfo.errorCode = errorCode;

                String json = JsonUtils.objToJson(aliPayInfo);
                callBack2H5(callBackName, json);
            }
        });

    }


    @JavascriptInterface
    public void authByAli(String authInfo, String callBackName) {
        if (activity == null) return;

        if (activity.isFinishing()) return;

        AliPayHelper.auth(activity, authInfo, new AuthCallback() {
        });
    }


    /**
     * The host calls these lifecycle hooks only to extend the step log.
     */
    public void onCreate(String action) {
        addStepTime("onCreate-" + action);
    }

    public void onPageStarted(String action) {
        addStepTime("onPageStarted-" + action);
    }

    public void shouldOverrideUrlLoading(String url) {
        addStepTime("shouldOverrideUrlLoading-" + url);
    }

    public void onPageFinished(String action) {
        addStepTime("onPageFinished-" + action);
    }

    @JavascriptInterface
    public void openLink(String action) {
        openListH5(action);
        addStepTime("openLink-" + action);
    }

    /**
     * 打开链接，非http/https/ftp链接先确认有可处理的页面
     */
    private void openListH5(String url) {
        if (activity == null) return;
        if (!CommonUtils2.isNotEmpty(url)) return;

        // Non-web schemes are launched only if some activity resolves them, which avoids
        // ActivityNotFoundException. A "http" prefix test also matches any scheme that starts with
        // those letters.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is set because the target belongs to another app.
                if (!activity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {

            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到应用市场页面
     *
     * @param packageName  需要查找的包名
     * @param markPageName 需要跳转到应用市场的包名
     */
    @JavascriptInterface
    public void openAppMarketDetails(String packageName, String markPageName) {
        if (activity == null) return;
        if (!CommonUtils2.isNotEmpty(packageName)) return;


        // setPackage stays on the intent when the data falls back to the Play web URL. The web URL
        // must therefore also be handled by that same store package, otherwise the method returns
        // without opening anything.
        if (CommonUtils2.isNotEmpty(markPageName)) {
            Context context = activity;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("" + markPageName);
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                //验证是否有应用市场
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null)
                    return;
            }


            context.startActivity(intent);
        } else {

            Context context = activity;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                //验证是否有应用市场
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null)
                    return;
            }


            context.startActivity(intent);
        }
    }

    /**
     * 跳转到应用市场搜索
     *
     * @param packageName 应用市场包名
     * @param content     搜索内容
     */
    @JavascriptInterface
    public void openMarketSearch(String packageName, String content) {
        Context context = activity;
        if (context == null) return;
        try {
            // With no search text, just launches the store app. If the restricted search fails,
            // the store's launch intent is tried. A null launch intent makes startActivity throw,
            // and that is caught.
            if (TextUtils.isEmpty(content)) {
                StatusBarUtil.launchApp(context, packageName);
                return;
            }

            // content is appended as is, so the caller must pass it already URL-encoded; a '&' or
            // '#' would split the query.
            Uri uri = Uri.parse("market://search?q=" + content);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("" + packageName);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(launchIntent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }


    /**
     * 跳转到应用市场搜索
     *
     * @param content 搜索内容
     */
    @JavascriptInterface
    public void openMarketSearch(String content) {
        if (activity == null) return;
        if (!CommonUtils2.isNotEmpty(content)) return;
        Context context = activity;
        try {


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=" + content));
            // Falls back to the Play web search. If nothing resolves either URI, no activity is
            // started.
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/search?q=" + content));
                //验证是否有应用市场
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null)
                    return;
            }


            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public int checkApkExist(final String pckName) {
        if (activity == null) return 2;

        // The literal text "null" is treated as no package. Returns 2 for invalid input or no
        // activity, 1 if installed, 0 if not.
        if (TextUtils.isEmpty(pckName) || "null".equals(pckName)) return 2;

        Context context = activity.getApplicationContext();

        boolean isExist = StatusBarUtil.isAppInstalled(context, pckName);

        return isExist ? 1 : 0;
    }


    @JavascriptInterface
    public String getAppRuningTime(String pckName, long startTime) {

        return getAppRuningTimeH5(pckName, startTime);
    }

    private String getAppRuningTimeH5(String pckName, long startTime) {
        // Returns null when the package has no usage entry, on any exception, and when activity is
        // null (the resulting NullPointerException is caught).
        if (TextUtils.isEmpty(pckName)) return null;
        try {
            List<AppUseData> mList = StatusBarUtil.getAppUseData(activity.getApplicationContext(), startTime);
            for (int i = 0; i < mList.size(); i++) {
                if (pckName.equals(mList.get(i).packageName)) {
                    return JsonUtils.objToJson(mList.get(i));
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @JavascriptInterface
    public void exportFile(final String url, final String fileName, final String platform) {

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                downloadExportFile(url, fileName, platform);
            }
        });

    }


    @JavascriptInterface
    public String getClipContent() {

        if (activity == null) return "";
        // Only a plain-text first item is returned; anything else gives "".
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == clipboard) return "";
        // 检查是否有内容
        if (!clipboard.hasPrimaryClip()) return "";
        String clipboardText = "";
        final ClipDescription clipDesc = clipboard.getPrimaryClipDescription();
        if (clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            final ClipData clipData = clipboard.getPrimaryClip();
            final ClipData.Item item = clipData.getItemAt(0);
            if (null != item.getText()) {
                clipboardText = item.getText().toString();
            }
        }
        return clipboardText;
    }

    @JavascriptInterface
    public String getBarrierApps() {

        if (activity == null) return "";

        if (activity.isFinishing()) return "";

        Context mAppContext = activity.getApplicationContext();

        JSONArray mJsonArray = new JSONArray();
        try {
            //获取辅助功能开关状态
            int accessibilityEnabled = 0;
            try {
                accessibilityEnabled = Settings.Secure.getInt(
                        mAppContext.getApplicationContext().getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);
            } catch (Settings.SettingNotFoundException e) {
            }
            // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of component names, e.g.
            // "a.b/.S:c.d/.T" gives two entries. Entries StatusBarUtil cannot resolve are skipped,
            // so the result can be "[]".
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(
                        mAppContext.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessibilityService = mStringColonSplitter.next();
                        //查找对应应用
                        JSONObject mJsonObject = StatusBarUtil.getAccessibilityServiceInfo(mAppContext, accessibilityService);
                        if (mJsonObject != null) mJsonArray.put(mJsonObject);
                    }
                }
            }
        } catch (Exception e) {
        }

        return mJsonArray.toString();
    }

    /**
     * Expects a JSON array of package names. Returns the first installed one in array order, null
     * if none is installed or the array is empty, and "" on a parse error.
     */
    @JavascriptInterface
    public String getMarketPackageNameForList(String pckNames) {
        if (activity == null) return "";
        try {
            JSONArray pkgArray = new JSONArray(pckNames);
            List<String> mArray = new ArrayList<>();
            for (int i = 0; i < pkgArray.length(); i++) {
                mArray.add(pkgArray.optString(i));
            }
            Context context = activity.getApplicationContext();


            if (mArray.size() > 0) {
                for (int i = 0; i < mArray.size(); i++) {
                    boolean isInstalled = StatusBarUtil.isAppInstalled(context, mArray.get(i));

                    if (isInstalled) {
                        return mArray.get(i);
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @JavascriptInterface
    public String getOperateStep() {
        if (mUseRecode == null) return "";
        if (mUseRecode.steps == null) return "";

        return mUseRecode.steps.toString();
    }


    /**
     * Returns the installed subset in input order as a JSON array. An empty input array gives
     * null, and malformed JSON gives "".
     */
    @JavascriptInterface
    public String checkApkListExist(String pckNames) {
        if (activity == null) return "";

        if (activity.isFinishing()) return "";

        try {
            JSONArray pkgArray = new JSONArray(pckNames);
            List<String> mArray = new ArrayList<>();
            for (int i = 0; i < pkgArray.length(); i++) {
                mArray.add(pkgArray.optString(i));
            }
            Context context = activity;


            if (mArray.size() > 0) {

                JSONArray mInstalledArray = new JSONArray();

                for (int i = 0; i < mArray.size(); i++) {
                    boolean isInstalled = StatusBarUtil.isAppInstalled(context, mArray.get(i));

                    if (isInstalled) {
                        mInstalledArray.put(mArray.get(i));
                    }
                }

                return mInstalledArray.toString();
            }

            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On Android 11 and later, getInstalledPackages returns only packages visible to this app. An
     * exception part-way through keeps the apps already collected.
     */
    @JavascriptInterface
    public String getAllAppList() {
        List<AppInfo> appList = null;
        if (activity != null) {
            appList = new ArrayList<>();
            try {
                PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    appList.add(appInfo);
                }
            } catch (Exception e) {
            }
        }
        return dealAppJson(appList);
    }

    /**
     * 获取非系统应用列表
     */
    @JavascriptInterface
    public String getAllOtherAppList() {
        List<AppInfo> appList = null;
        if (activity != null) {
            appList = new ArrayList<>();
            try {
                PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    // Updated system apps still carry FLAG_SYSTEM, so they fall into the system
                    // list.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        appList.add(appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
        return dealAppJson(appList);
    }

    /**
     * 获取系统应用列表
     */
    @JavascriptInterface
    public String getAllSystemAppList() {
        List<AppInfo> appList = null;
        if (activity != null) {
            appList = new ArrayList<>();
            try {
                PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appList.add(appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
        return dealAppJson(appList);
    }

    /**
     * A null list (no activity) gives "", while an empty list gives "[]".
     */
    private String dealAppJson(List<AppInfo> appList) {
        if (appList == null) return "";
        try {
            JSONArray mJsonArray = new JSONArray();
            for (AppInfo appInfo : appList) {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("appName", appInfo.appName);
                mJsonObject.put("packageName", appInfo.packageName);
                mJsonObject.put("versionName", appInfo.versionName);
                mJsonObject.put("versionCode", appInfo.versionCode);
                mJsonArray.put(mJsonObject);
            }
            return mJsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true even when pckName is empty and nothing opens. With no activity, the
     * NullPointerException is caught and false is returned.
     */
    @JavascriptInterface
    public boolean goAppSettingDetials(String pckName) {
        try {
            Context context = activity.getApplicationContext();
            if (CommonUtils2.isNotEmpty(pckName)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", pckName, null));
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * pckName is only checked for being non-empty. The APK installed is always directory plus
     * fileName of the task last set up by initDownloadManager.
     */
    @JavascriptInterface
    public void installApk(final String pckName) {
        if (TextUtils.isEmpty(pckName))
            return;
        if (mMzqBaseDownloadTask == null) return;
        DownloadTask downloadTask = (DownloadTask) mMzqBaseDownloadTask;
        if (TextUtils.isEmpty(downloadTask.directory + downloadTask.fileName))
            return;
        Context context = activity.getApplicationContext();
        String sddPath = downloadTask.directory + downloadTask.fileName;
        try {
            File file = new File(sddPath);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上
                contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".mzqTask.fileProvider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                contentUri = Uri.fromFile(file);
            }

            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } catch (Exception e) {
        }


    }

    @JavascriptInterface
    public void deleteApp(final String pckName) {

        if (activity == null) return;
        Context context = activity.getApplicationContext();
        try {

            // ACTION_DELETE opens the system uninstall prompt; the user must confirm.
            String packageUrl = "package:" + pckName;

            Uri uri = Uri.parse(packageUrl);
            Intent it = new Intent(Intent.ACTION_DELETE, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);

        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void goSystemSetingForAction(final String action) {
        if (TextUtils.isEmpty(action)) return;
        if (activity == null) return;

        if (activity.isFinishing()) return;

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                try {
                    // Any action string from the page is tried. If nothing handles it, the general
                    // settings screen opens instead.
                    Intent intent = new Intent(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception ee) {
                        ee.printStackTrace();

                    }
                }

            }
        });
    }


    /**
     * The names built here must match the path rebuilt in checkDownloadStatus, so both places use
     * the same nowTime and the same getFileExtension(url, "xls") call. In "dd-mm-ss", mm is
     * minutes. For example, fileName "report", a stamp of "07-05-09" and extension "xls" give
     * "report_07-05-09.xls".
     */
    private void downloadExportFile(String url, String fileName, String platfrom) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        downloadUrl = url;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(true);

        // 指定下载的文件格式
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        // 状态栏显示下载信息
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        request.setVisibleInDownloadsUi(true);
        String fileType = CommonUtils2.getFileExtension(url, "xls");
        long time = System.currentTimeMillis();
        String nowTime = new SimpleDateFormat("dd-mm-ss").format(new Date(time));
        String downloadFileFile = fileName + "_" + nowTime + "." + fileType;

        // 应用外部文件目录下的Download文件夹
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, downloadFileFile);

        // 将下载请求放入队列. 返回值是下载ID。
        // 可以通过此ID查询下载信息或者操作这个下载。
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the most recent enqueue id is kept. checkDownloadStatus queries this id alone,
        // whichever download triggered the broadcast.
        mTaskId = downloadManager.enqueue(request);

        sharePlatfrom = platfrom;
        shareTaskName = "" + fileName + "_" + nowTime;


        // A new receiver is registered on every export, and the field keeps only the latest one.
        receiveBroadCast = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(receiveBroadCast, intentFilter);
    }

    @JavascriptInterface
    public String getAppUseStatus(long startTime) {
        // Entries with no last run time and no total time are left out. An empty list gives "",
        // and a list where every entry is left out gives "[]".
        List<AppUseData> mList = StatusBarUtil.getAppUseData(activity
                .getApplicationContext(), startTime);
        if (mList.size() > 0) {
            try {
                JSONArray mJsonArray = new JSONArray();
                for (AppUseData mAppUserData : mList) {
                    if (mAppUserData.lastRuningTime <= 0 && mAppUserData.totalTime <= 0)
                        continue;
                    JSONObject mJsonObject = new JSONObject();

                    mJsonObject.put("packageName", mAppUserData.packageName);
                    mJsonObject.put("lastRuningTime", mAppUserData.lastRuningTime);
                    mJsonObject.put("totalTime", mAppUserData.totalTime);
                    mJsonArray.put(mJsonObject);
                }

                return mJsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Returns "" when the service is not bound or has no monitor. Otherwise it returns a JSON
     * array of openAppTime, runTime and packageName; records that fail to serialize are skipped.
     */
    @JavascriptInterface
    public String getAppTryReocde() {
        String recode = "";
        if (taskBinder != null) {
            AppMonitor monitor = taskBinder.getService().monitor;
            if (monitor != null) {
                AppMonitorTracker tracker = (AppMonitorTracker) monitor;
                JSONArray mJsonArray = new JSONArray();
                for (AppMonitorRecodeBean recodeBean : tracker.records) {
                    try {
                        JSONObject mJsonObject = new JSONObject();
                        mJsonObject.put("openAppTime", recodeBean.openAppTime);
                        mJsonObject.put("runTime", recodeBean.runTime);
                        mJsonObject.put("packageName", recodeBean.packageName);
                        mJsonArray.put(mJsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recode = mJsonArray.toString();
            }
        }
        return recode;
    }

    @JavascriptInterface
    public boolean checkAppPermission(String pckNames) {
        // With no activity returns true. A permission name the manager doesn't know returns false.
        if (activity == null) return true;
        Context context = activity.getApplicationContext();


        PermissionManager permissionManager = PermissionManager.getInstance();
        PermissionItem permissionItem = permissionManager.findPermission(pckNames);
        if (permissionItem != null) {
            return permissionManager.isGranted(context, permissionItem);

        }
        return false;
    }

    @JavascriptInterface
    public void requestAppPermission(String pckNames) {
        requestPermission(pckNames, null);
    }


    @JavascriptInterface
    public void requestAppPermission(String pckNames, String callBackFunc) {
        requestPermission(pckNames, callBackFunc);
    }

    @JavascriptInterface
    public boolean deleteCacheApkFile() {

        if (activity == null) return false;
        try {
            // Clears the "mzq_app_tmp" location resolved by CommonUtils2. true means no exception
            // was thrown.
            CommonUtils2.deleteFileOrDirectory(activity.getApplicationContext(), "mzq_app_tmp");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @JavascriptInterface
    public String checkDrainageTaskStatus(String idInfo) {

        return checkTaskStatus(idInfo);
    }


    @JavascriptInterface
    public void downloadStop() {
        downloadStopH5();
    }

    @JavascriptInterface
    public void downloadApk(String url, String callBackName) {
        downloadApkH5(callBackName, url);
    }

    @JavascriptInterface
    public String getDownloadStatus(String url) {
        return getDownloadStatusH5(null, url);
    }

    @JavascriptInterface
    public String getThirdConfigInfo() {
        return UserInfo.toJson();
    }


    @JavascriptInterface
    public String getWebUrl() {
        return WebUrlHolder.currentUrl;
    }

    @JavascriptInterface
    public void setCurrentWebUrl(String url) {
        WebUrlHolder.currentUrl = url;
    }

    /**
     * While true, the back key is handed to the page's onBackPressed function instead of
     * navigating or closing.
     */
    @JavascriptInterface
    public void setBackPressIntercept(boolean mBackPressIntercept) {
        // Plain setter; later back presses read this flag in onBackPressed.
        this.mBackPressIntercept = mBackPressIntercept;
    }


    @JavascriptInterface
    public void reportError(final String errorCode, final String errorMsg) {
        if (activity == null) return;
        CommonUtils2.reportError(activity.getApplicationContext(), errorCode, errorMsg);
    }


    @JavascriptInterface
    public String getHostAppInfi() {

        if (activity == null) return "{}";
        JSONObject mJsonObject = new JSONObject();
        try {

            //sdk版本
            mJsonObject.put("mzqSdkversionCode", CommonUtils2.getSdkVersionCode(activity));
            //sdk版本名
            mJsonObject.put("mzqSdkversionName", CommonUtils2.getSdkVersionName(activity));
            //宿主版本
            mJsonObject.put("hostVersionCode", StatusBarUtil.getHostVersionCode(activity));
            //宿主版本名
            mJsonObject.put("hostVersionName", StatusBarUtil.getHostVersionName(activity));
            //系统版本
            mJsonObject.put("sysApiVersion", Build.VERSION.SDK_INT + "");
            //app名称
            mJsonObject.put("hostAppName", StatusBarUtil.getHostAppName(activity));
            //当前包名
            String packageName = activity.getPackageName();
            mJsonObject.put("appPackageName", packageName + "");
            //md5签名
            String signature = StatusBarUtil.getAppMd5Sign(activity, packageName);


            mJsonObject.put("appMd5Sign", signature);

        } catch (Exception e) {
        }


        return mJsonObject.toString();
    }


    /**
     * Sends a reply to the page's global callBackJava function. The payload goes inside a
     * single-quoted JavaScript string with no escaping, so json must not contain a single quote,
     * backslash or raw line break. Any of these would end the literal early or make the script
     * invalid. Replies to jsToken requests all go through here.
     */
    public synchronized void postToH5Msg(String json) {

        if (mIWebView == null || TextUtils.isEmpty(json) || activity == null) return;

        json = json + "";
        final String finalJson = json;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists from API 19. Older releases run the same script
                // through a javascript: URL instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    mIWebView.evaluateJavascript("(function(){callBackJava('" + finalJson + "')})()");
                } else {
                    mIWebView.loadUrl("javascript:(function(){callBackJava('" + finalJson + "')})()");
                }
            }
        });

    }


    /**
     * Runs on the UI thread. Action "0" writes with commit, which is synchronous, so the echoed
     * value is already stored. Action "1" reads through LocalStorage. A null action throws and is
     * caught.
     */
    @JavascriptInterface
    public void preferenceAction(final String params) {
        if (activity == null) return;

        if (TextUtils.isEmpty(params)) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map paramMap = JsonUtils.getMap(params);
                    PreferenceBean preferenceBean = (PreferenceBean) JsonUtils.mapToBean(paramMap, PreferenceBean.class);
                    if (preferenceBean == null) return;
                    String action = preferenceBean.getAction();
                    String key = preferenceBean.getKey();
                    String jsToken = preferenceBean.getJsToken();
                    JSONObject mJsonObject;
                    Context context;
                    switch (action) {
                        case "0":
                            String value = preferenceBean.getValue();
                            context = activity.getApplicationContext();
                            SharedPreferences sp = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();// 获取编辑器
                            editor.putString(key, value);
                            editor.commit();// 提交修改

                            mJsonObject = new JSONObject();
                            mJsonObject.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("key", key);
                            mJSONObject.put("value", value);
                            mJSONObject.put("action", action);
                            mJsonObject.put("result", mJSONObject);

                            postToH5Msg(mJsonObject.toString());
                            break;

                        case "1":

                            context = activity.getApplicationContext();

                            String valueResult = LocalStorage.getString(context, key, "");

                            mJsonObject = new JSONObject();
                            mJsonObject.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                            mJSONObject = new JSONObject();
                            mJSONObject.put("key", key);
                            mJSONObject.put("value", valueResult);
                            mJSONObject.put("action", action);
                            mJsonObject.put("result", mJSONObject);

                            postToH5Msg(mJsonObject.toString());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * refreshPermission runs first so a permission requested from a settings page is reported as
     * soon as the user returns, before the page sees onPageResume.
     */
    public void onResume() {
        refreshPermission();
        callBack2H5("onPageResume");
        addStepTime("onResume");
    }

    public void onPause() {
        callBack2H5("onPageOnPause");
        addStepTime("onPause");
    }

    public void onStop() {
        callBack2H5("onPageOnStop");
        addStepTime("onStop");
    }

    /**
     * Forwards the child page's result up to this activity's caller, except for request code 100.
     * The page is told about every result regardless.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null && !activity.isFinishing() && requestCode != 100)
            activity.setResult(resultCode, data);

        onActivityResultH5(requestCode, resultCode);


    }

    private void onActivityResultH5(int requestCode, int resultCode) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("requestCode", requestCode);
            mJsonObject.put("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Payload example: {"requestCode":0,"resultCode":-1}. A JSON error leaves the object
        // partly filled but it is still sent.
        callBack2H5("onActivityResult", mJsonObject.toString());
    }

    private void setActivityResultH5(final int resultCode) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) return;
                if (activity.isFinishing()) return;
                activity.setResult(resultCode);
            }
        });
    }


    /**
     * Returns true when the press is consumed. While mBackPressIntercept is set, the page gets
     * onBackPressed and the activity never closes from the back key.
     */
    public boolean onBackPressed() {
        String log = "onBackPressed=" + mIWebView + "-" + mIWebView.canGoBack();
        if (mBackPressIntercept) {

            callBack2H5("onBackPressed");
            return true;
        } else if (mIWebView != null && mIWebView.canGoBack()) {
            mIWebView.goBack();//返回上一页面
            return true;
        }
        return false;
    }

    /**
     * Order matters. onPageDestroy is sent while activity is still set, because callBack2H5 needs
     * it. Unbinding and receiver removal also need the activity. activity is cleared only after
     * all of these.
     */
    public void release() {
        callBack2H5("onPageDestroy");
        if (connection != null && isBindService) {
            activity.unbindService(connection);
            isBindService = false;
        }
        if (receiveBroadCast != null && activity != null) {
            activity.unregisterReceiver(receiveBroadCast);
        }
        downloadRelease();
        releaseDownloader();
        // Drops the manager's callback so the singleton stops pointing back at this page's
        // callback.
        PermissionManager.getInstance().callback = null;
        activity = null;
        // The step log is emptied, so getOperateStep returns "" after release.
        if (mUseRecode != null && mUseRecode.steps != null) {
            mUseRecode.steps.setLength(0);
        }
    }

    /**
     * Only detaches the listener; the task keeps running and stays in DownloadTask.tasks for later
     * reuse.
     */
    private void downloadRelease() {
        if (mMzqBaseDownloadTask != null) {
            ((DownloadTask) mMzqBaseDownloadTask).listener = null;
        }
    }

    /**
     * Pauses the download as well as detaching the listener. release() calls both methods.
     */
    private void releaseDownloader() {
        if (mMzqBaseDownloadTask != null) {
            ((DownloadTask) mMzqBaseDownloadTask).pause();
            ((DownloadTask) mMzqBaseDownloadTask).listener = null;
        }
    }


    /**
     * 回调H5 无参数
     */
    public synchronized void callBack2H5(final String funcName) {
        // funcName is inserted directly as JavaScript code, so it must be a callable name or
        // expression on the page. The WebView is only touched on the UI thread.
        if ((activity == null) || mIWebView == null || TextUtils.isEmpty(funcName))
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    mIWebView.evaluateJavascript("(function(){" + funcName + "()})()");
                } else {
                    mIWebView.loadUrl("javascript:(function(){" + funcName + "()})()");
                }
            }
        });
    }

    /**
     * 回调参数json返回给H5  有参数
     */
    public synchronized void callBack2H5(String funcName, String result) {

        // Both the function name and the result are required. An empty result drops the call
        // entirely, so the one-argument save overloads that pass "" as the callback never reach
        // the page.
        if ((activity == null) || mIWebView == null || TextUtils.isEmpty(result) || TextUtils.isEmpty(funcName))
            return;

        if (TextUtils.isEmpty(funcName)) return;
        final String finalFunName = funcName;
        final String finalResult = result;

        String log = finalFunName + "-" + finalResult;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity can start finishing between posting and running, so it is checked
                // again on the UI thread.
                if (activity.isFinishing()) return;
                if (Build.VERSION.SDK_INT >= 19) {
                    if (mIWebView != null)
                        mIWebView.evaluateJavascript("(function(){" + finalFunName + "('" + finalResult + "')})()");
                } else {
                    if (mIWebView != null)
                        mIWebView.loadUrl("javascript:(function(){" + finalFunName + "('" + finalResult + "')})()");

                }
            }
        });


    }

    /**
     * Sends {"funcName":<name>,"permissionStatus":"1" or "0"} to the page function with that same
     * name.
     */
    final void dealPermissonStatus(String funcname, boolean result) {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("funcName", funcname);
            mJSONObject.put("permissionStatus", result ? "1" : "0");
            callBack2H5(funcname, mJSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds this bridge to exactly one download at a time. A repeat call for the same URL keeps
     * the existing task, status object and listener. A new URL replaces the status object and
     * attaches a fresh listener. A null or empty callback name keeps the previous
     * downloadFuncName, which lets getDownloadStatus pass null without losing the page's callback.
     */
    private void initDownloadManager(String callBackJsName, String url) {
        if (activity == null) return;
        if (!TextUtils.isEmpty(callBackJsName)) downloadFuncName = callBackJsName;
        if (TextUtils.isEmpty(url)) return;

        if (url.equals(downloadUrlH5) && mMzqBaseDownloadTask != null) return;

        mDownloadStatusH5 = new DownloadStatusH5();
        downloadUrlH5 = url;


        Context context = activity.getApplicationContext();

        // 优先复用已存在的同地址下载任务
        Map<String, DownloadTask> mDownloadTaskMap = DownloadTask.tasks;
        BaseDownloadTask baseDownloadTask;
        DownloadTask existTask;
        // A task already registered for this URL in DownloadTask.tasks is reused. A download
        // started from another page therefore keeps its progress and reports to this page from now
        // on.
        if (mDownloadTaskMap != null && (existTask = mDownloadTaskMap.get(url)) != null) {
            baseDownloadTask = existTask;
        } else {
            baseDownloadTask = SdkState.createTask(context, url, 1000);
        }
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onError(String error) {
                if (activity == null) return;

                if (activity.isFinishing()) return;

                if (mDownloadStatusH5 == null) return;
                // Status codes sent to the page: "1" running, "2" completed, "3" error, "0"
                // anything else.
                mDownloadStatusH5.setStatus("3");
                mDownloadStatusH5.setErrorMsg(error);

                try {
                    JSONObject mJsonObject = new JSONObject();

                    mJsonObject.put("currentProgress", mDownloadStatusH5.getCurrentProgress());

                    mJsonObject.put("totalProgress", mDownloadStatusH5.getTotalProgress());

                    mJsonObject.put("status", "3");
                    mJsonObject.put("errorMsg", error);
                    callBack2H5(downloadFuncName, mJsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onComplete(String ap, File path) {
                try {
                    if (activity == null) return;

                    if (activity.isFinishing()) return;
                    if (mDownloadStatusH5 == null) return;
                    mDownloadStatusH5.setStatus("2");

                    JSONObject mJsonObject = new JSONObject();

                    try {
                        mJsonObject.put("currentProgress", mDownloadStatusH5.getCurrentProgress());
                        mJsonObject.put("totalProgress", mDownloadStatusH5.getTotalProgress());
                        mJsonObject.put("status", "2");
                        mJsonObject.put("errorMsg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callBack2H5(downloadFuncName, mJsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(long current, long total) {
                if (activity == null || activity.isFinishing() || mDownloadStatusH5 == null) return;
                mDownloadStatusH5.setStatus("1");
                mDownloadStatusH5.setCurrentProgress(current);
                mDownloadStatusH5.setTotalProgress(total);
                try {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("currentProgress", current);
                    mJsonObject.put("totalProgress", total);
                    mJsonObject.put("status", "1");
                    mJsonObject.put("errorMsg", "");
                    callBack2H5(downloadFuncName, mJsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        DownloadTask downloadTask = (DownloadTask) baseDownloadTask;
        // The internal callback is created only once per task. The listener is a single slot, so
        // assigning it replaces whatever page was listening before.
        if (downloadTask.callback == null) {
            downloadTask.callback = downloadTask.new TaskListener();
        }
        downloadTask.listener = downloadListener;

        mMzqBaseDownloadTask = downloadTask;
    }


    public DownloadStatusH5 mDownloadStatusH5;

    private String downloadUrlH5;

    private String downloadUrl;

    public BaseDownloadTask mMzqBaseDownloadTask = null;


    private void downloadApkH5(String callBackJsName, String url) {
        if (TextUtils.isEmpty(url)) return;


        initDownloadManager(callBackJsName, url);

        if (mMzqBaseDownloadTask != null) {
            // Acts as a toggle: calling downloadApk while the task is RUNNING pauses it, and any
            // other state starts or resumes it.
            if ("RUNNING".equals(((DownloadTask) mMzqBaseDownloadTask).getStatus())) {
                ((DownloadTask) mMzqBaseDownloadTask).pause();
            } else {
                ((DownloadTask) mMzqBaseDownloadTask).start();
            }
        } else {
            ((DownloadTask) mMzqBaseDownloadTask).start();

        }


    }


    private void downloadStopH5() {

        if (mMzqBaseDownloadTask != null) ((DownloadTask) mMzqBaseDownloadTask).pause();

    }


    private String getDownloadStatusH5(String callBackJsName, String url) {
        if (TextUtils.isEmpty(url)) return "0";

        initDownloadManager(callBackJsName, url);

        if (mMzqBaseDownloadTask != null && mDownloadStatusH5 != null) {
            DownloadTask downloadTask = (DownloadTask) mMzqBaseDownloadTask;
            // IDLE is reported as "3", the same code the listener uses for an error, so the page
            // cannot tell a never-started task from a failed one.
            if ("RUNNING".equals(downloadTask.getStatus())) {
                mDownloadStatusH5.setStatus("1");
            } else if ("IDLE".equals(downloadTask.getStatus())) {
                mDownloadStatusH5.setStatus("3");
            } else if ("COMPLETED".equals(downloadTask.getStatus())) {
                mDownloadStatusH5.setStatus("2");
            } else {
                mDownloadStatusH5.setStatus("0");
            }
            return mDownloadStatusH5.getStatus();

        }

        return "0";
    }


    /**
     * 状态栏监控任务
     *
     * @param tyReocde 是否尝试记录次数
     * @return 0  成功
     * 2  没有使用情况访问权限
     * 3  任务ID为空
     * 4  包名为空
     * 5  时间小于等于0
     * 6  出现异常
     * 7  页面已释放
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packagename, int timeInfo, String title, long timeOut, boolean showFloat, String finshTitle, boolean tyReocde) {
        // The step is logged before validation so rejected calls also leave a trace. Return codes
        // are listed above; 0 only means the bind was requested, and taskBinder arrives later
        // through the connection.
        addStepTime("startMonitorService-" + idInfo + "-" + packagename + "-" + timeInfo + "-" + title + "-" + timeOut + "-" + showFloat + "-" + finshTitle);
        if (activity == null) return 7;
        if (!CommonUtils2.isNotEmpty(idInfo)) return 3;
        if (!CommonUtils2.isNotEmpty(packagename)) return 4;
        if (timeInfo <= 0) return 5;
        Context context = activity;

        UsageStatsPermission mStatsPermission = new UsageStatsPermission();

        PermissionManager ppermissionManager = PermissionManager.getInstance();

        boolean hasUsageStatsPermission = ppermissionManager.isGranted(context, mStatsPermission);


        if (!hasUsageStatsPermission) return 2;
        try {
            Intent intent = new Intent(activity, AppMonitorService.class);
            intent.putExtra("taskid", idInfo);
            intent.putExtra("packagename", packagename);
            intent.putExtra("time", timeInfo);
            intent.putExtra("title", title);
            intent.putExtra("finishTitle", finshTitle);
            intent.putExtra("timeOut", timeOut);
            intent.putExtra("showFloat", showFloat);
            intent.putExtra("tryReocde", tyReocde);
            // The service is bound, not started, with BIND_AUTO_CREATE. It lives while bound, and
            // stopMonitorService or release ends that binding.
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            addStepTime("startMonitorService-ok");
            return 0;
        } catch (Exception e) {
            addStepTime("startMonitorService-" + e.getMessage());
            e.printStackTrace();
            return 6;
        }


    }


    /**
     * 状态栏监控任务
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packagename, int timeInfo, String title, long timeOut, boolean showFloat, String finshTitle) {
        // Overloads fill in defaults: showFloat true, tryReocde true, finshTitle null, timeOut 0,
        // title null. The bridge picks an overload by the number of arguments the page passes.
        return startMonitorService(idInfo, packagename, timeInfo, title, timeOut, showFloat, finshTitle, true);
    }

    /**
     * 状态栏监控任务
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packagename, int timeInfo, String title, long timeOut, String finshTitle) {
        return startMonitorService(idInfo, packagename, timeInfo, title, timeOut, true, finshTitle, true);
    }

    /**
     * 状态栏监控任务
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packagename, int timeInfo, String title, long timeOut) {
        return startMonitorService(idInfo, packagename, timeInfo, title, timeOut, true, null, true);
    }


    /**
     * 状态栏监控任务
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packagename, int timeInfo, String title) {
        return startMonitorService(idInfo, packagename, timeInfo, title, 0L);
    }

    /**
     * 状态栏监控任务
     */
    @JavascriptInterface
    public int startMonitorService(String idInfo, String packageName, int timeInfo) {
        return startMonitorService(idInfo, packageName, timeInfo, null);
    }

    /**
     * Plain countdown: no package name and no usage-stats check. Returns 7 without an activity, 3
     * for an empty id, 5 for a non-positive time, 6 on exception, 0 when the bind was requested.
     */
    @JavascriptInterface
    public int startCountDownService(String idInfo, int secondInfo, String title, long timeOut, boolean showFloat) {
        String taskFlag = idInfo + "-" + secondInfo + "-" + title;
        addStepTime("startCountDownService-" + idInfo + "-" + secondInfo + "-" + title + "-" + timeOut + "-" + showFloat);
        if (activity == null) return 7;
        if (!CommonUtils2.isNotEmpty(idInfo)) return 3;
        if (secondInfo <= 0) return 5;

        try {
            Intent intent = new Intent(activity, AppMonitorService.class);
            intent.putExtra("taskid", idInfo);
            intent.putExtra("time", secondInfo);
            intent.putExtra("title", title);
            intent.putExtra("timeOut", timeOut);
            intent.putExtra("showFloat", showFloat);
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 6;
        }


    }


    @JavascriptInterface
    public int startCountDownService(String idInfo, int secondInfo, String title, long timeOut) {

        return startCountDownService(idInfo, secondInfo, title, timeOut, true);
    }

    @JavascriptInterface
    public int startCountDownService(String idInfo, int secondInfo, String title) {
        return startCountDownService(idInfo, secondInfo, title, 0L);
    }

    /**
     * Does nothing until the connection has arrived, because isBindService is still false.
     */
    @JavascriptInterface
    public void stopMonitorService() {
        if (activity == null || connection == null) return;

        if (!isBindService) return;
        activity.unbindService(connection);
        isBindService = false;
    }


    /**
     * serviceStatus 1 means monitoring the given task, with times filled in. 2 means no monitor,
     * an empty taskId, or a different monitored task. 3 means not bound, expired or no longer
     * running. Expiry is checked before running.
     */
    @JavascriptInterface
    public String checkTaskStatus(String taskId) {

        if (taskBinder != null) {
            TaskStatusBean mTaskStatusBean = new TaskStatusBean();
            AppMonitorService service = taskBinder.getService();
            AppMonitor monitor = service.monitor;
            if (monitor == null) {
                mTaskStatusBean.serviceStatus = 2;
                mTaskStatusBean.msg = "mIAppMonitorPresent=null";
            } else {
                AppMonitorTracker tracker = (AppMonitorTracker) monitor;
                if (tracker.expired) {
                    mTaskStatusBean.serviceStatus = 3;
                    mTaskStatusBean.msg = "监控服务已过期，检查任务过期时间是否有问题!";
                } else if (!tracker.running) {
                    mTaskStatusBean.serviceStatus = 3;
                    mTaskStatusBean.msg = "监控服务挂掉了";
                } else if (CommonUtils2.isNotEmpty(taskId)) {
                    if (!taskId.equals(service.taskId)) {
                        mTaskStatusBean.serviceStatus = 2;
                        mTaskStatusBean.msg = "任务id与当前监控id不一致:当前任务id=" + taskId + "--监控的任务id=" + service.taskId;
                    } else {
                        FloatingTaskWindow floatWindow = service.floatView;
                        // isClick is false when the service has no floating window.
                        boolean isClick = floatWindow != null ? floatWindow.moved : false;
                        mTaskStatusBean.taskTime = tracker.taskTime;
                        mTaskStatusBean.offlineTime = tracker.offlineTime;
                        mTaskStatusBean.isClick = isClick;
                        mTaskStatusBean.serviceStatus = 1;
                        mTaskStatusBean.totalTime = tracker.totalTime;
                        mTaskStatusBean.msg = "监控服务正常";
                    }
                } else {
                    mTaskStatusBean.serviceStatus = 2;
                    mTaskStatusBean.msg = "taskId=null";
                }
            }
            return JsonUtils.objToJson(mTaskStatusBean);
        } else {
            TaskStatusBean mTaskStatusBean = new TaskStatusBean();
            mTaskStatusBean.serviceStatus = 3;
            mTaskStatusBean.msg = "监控服务未绑定";
            return JsonUtils.objToJson(mTaskStatusBean);
        }


    }

    /**
     * 停止服务
     */
    public void unBindService() {
        // activity is not checked here. After release, isBindService is already false, so the
        // method returns before reaching it.
        if (connection != null && isBindService) {
            activity.unbindService(connection);
            isBindService = false;
        }

    }

    private void showToastH5(final String msg) {
        if (activity == null) return;


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                CommonUtils2.showToast(context, msg);
            }
        });

    }


    /**
     * "qq" shares by content URI and "wx" by file. Any other platform value shares nothing.
     */
    private void shareExport(String filePath, String plafrom) {
        if (activity == null) return;

        if (activity.isFinishing()) return;
        try {
            File file = new File(filePath);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0以上
                fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mzqTask.fileProvider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            if ("qq".equals(plafrom)) {
                if (fileUri == null) {
                    Log.i("qjiowrqw--", "null");
                    return;
                }
                ShareUtil.shareToQq(activity, fileUri);


            } else if ("wx".equals(plafrom)) {
                ShareUtil.shareToWx(activity, file);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler mHandler;

    /**
     * Created lazily on the main looper without locking. Two threads racing here would both post
     * to the same main looper.
     */
    public Handler getHandler() {
        if (this.mHandler == null)
            this.mHandler = new Handler(Looper.getMainLooper());
        return mHandler;
    }


    /**
     * Only STATUS_SUCCESSFUL leads to sharing; pending, running and failed downloads are ignored.
     * The path mirrors setDestinationInExternalFilesDir(activity, DIRECTORY_DOWNLOADS, name), i.e.
     * <external files dir>/Download/<shareTaskName>.<ext>.
     */
    private void checkDownloadStatus() {
        String msgFlag = "3" + "-" + downloadManager;
        // This toast is shown before the activity null check.
        if (downloadManager == null) {
            CommonUtils2.showToast(activity, "文件下载失败!");
            return;
        }

        if (activity == null) return;

        if (activity.isFinishing()) return;

        DownloadManager.Query query = new DownloadManager.Query();
        //按任务ID查询下载状态
        query.setFilterById(mTaskId);
        Cursor cursor = downloadManager.query(query);
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:

                        String exportType = CommonUtils2.getFileExtension(downloadUrl, "xls");

                        String fileExportPath = activity.getExternalFilesDir(null).getPath()
                                + File.separator + Environment.DIRECTORY_DOWNLOADS
                                + File.separator + shareTaskName + "." + exportType;

                        msgFlag += "-" + fileExportPath;
                        shareExport(fileExportPath, sharePlatfrom);

                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so a failed column lookup or missing row does not
            // leak it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private DownloadCompleteReceiver receiveBroadCast;

    /**
     * 接收下载完成广播
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Broadcasts arriving within 1500 ms of the last handled one are dropped, so
                // several registered receivers share a file only once. timeOld starts at 0, so the
                // first broadcast always passes. The broadcast's download id is not read.
                if ((System.currentTimeMillis() - timeOld) > 1500) {
                    checkDownloadStatus();
                    timeOld = System.currentTimeMillis();
                }
            }
        }
    }


    /**
     * Name and callback are stored even without an activity, and refreshPermission reports them on
     * the next resume. The request itself is posted to the main thread.
     */
    private void requestPermission(String permissionName, String callBackFunc) {
        this.permissionFun = callBackFunc;
        this.permissionName = permissionName;
        if (activity == null) return;

        PermissionRequestRunnable mPermissionRequestRunnable = new PermissionRequestRunnable(this, permissionName, callBackFunc);
        getHandler().post(mPermissionRequestRunnable);

    }

    /**
     * One-shot: the pending callback is reported once and then cleared. A permission name the
     * manager doesn't know is reported as "0".
     */
    private void refreshPermission() {

        if (activity == null) return;
        if (activity.isFinishing()) return;

        if (!TextUtils.isEmpty(permissionFun)
                && !TextUtils.isEmpty(permissionName)) {
            PermissionManager permissionManager = PermissionManager.getInstance();
            Context context = activity;
            PermissionItem permissionItem = permissionManager.findPermission(permissionName);
            boolean isGranted = false;
            if (permissionItem != null) {
                isGranted = permissionManager.isGranted(context, permissionItem);

            }
            dealPermissonStatus(permissionFun, isGranted);
            permissionFun = null;
            permissionName = null;
        }
    }

    private long authTime;


    /**
     * A task is created for the URL only to resolve its file path. true means a delete was
     * attempted on a non-null file, not that File.delete succeeded.
     */
    @JavascriptInterface
    public boolean deleteApkFile(final String url) {
        //手机中检索对应文件 删除文件

        if(activity==null) return false;

        Context context = activity.getApplicationContext();

        boolean isSuccess=false;

        Map<String, DownloadTask> mDownloadTaskMap = DownloadTask.tasks;

        DownloadTask downloadTask = null;

        if (mDownloadTaskMap != null) {
            downloadTask = mDownloadTaskMap.get(url);
            if (downloadTask == null)
                downloadTask = (DownloadTask) SdkState.createTask(context, url, 1000);
        } else {
            downloadTask = (DownloadTask) SdkState.createTask(context, url, 1000);
        }

        try {
            if(downloadTask.file!=null){
                downloadTask.file.delete();
                isSuccess=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return isSuccess;

    }


    /**
     * The first result is cached process-wide in SdkConfig.aliPayStatus, including a failure, so
     * later calls return it without probing again. Reflection lets the payment SDK be absent at
     * build time.
     */
    @JavascriptInterface
    public String checkAliPaySdk() {
        Activity activity = this.activity;

        String aliPayStatus = SdkConfig.aliPayStatus;
        if (aliPayStatus != null) return aliPayStatus;

        JSONObject object = new JSONObject();
        String msg;

        try {
            Class<?> payTask = Class.forName("com.alipay.sdk.app.PayTask");
            Constructor<?> constructor = payTask.getConstructor(Activity.class);
            constructor.newInstance(activity);

            try {
                // Status codes: 1 constructed, 2 IllegalAccess, 3 Instantiation, 4
                // InvocationTarget, 5 no Activity constructor, 6 class missing, 7
                // NullPointerException. Other runtime exceptions are not caught and leave nothing
                // cached.
                object.put("status", 1);
            } catch (Exception e) {
            }
            msg = "success";

        } catch (NoSuchMethodException e) {

            try {
                object.put("status", 5);
            } catch (Exception ee) {
            }
            msg = "" + e.getMessage();

        } catch (ClassNotFoundException e) {
            try {
                object.put("status", 6);
            } catch (Exception ee) {
            }
            msg = "" + e.getMessage();

        } catch (IllegalAccessException e) {
            try {
                object.put("status", 2);
            } catch (Exception ee) {
            }
            msg = e.getMessage() + "";

        } catch (InstantiationException e) {
            try {
                object.put("status", 3);
            } catch (Exception ee) {
            }
            msg = e.getMessage() + "";

        } catch (InvocationTargetException e) {
            try {
                object.put("status", 4);
            } catch (Exception ee) {
            }
            msg = e.getMessage() + "";

        } catch (NullPointerException exception) {
            try {
                object.put("status", 7);
            } catch (Exception ee) {
            }
            msg = "" + exception.getMessage();
        }

        try {
            object.put("msg", msg);
        } catch (Exception e) {
        }
        aliPayStatus = object.toString();
        SdkConfig.aliPayStatus = aliPayStatus;
        return aliPayStatus;
    }


}
