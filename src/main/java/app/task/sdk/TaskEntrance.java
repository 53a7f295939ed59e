/*
 * Entry object that a host app configures through chained setters, then uses to open
 * MzqJtrwWebActivity with different extras or to fetch task data. Settings go into instance
 * fields, which checkConfigured reads, and into the UserInfo singleton, which the requests and
 * getTokenParams read. Changing a stored appId, appSecret or userId clears LocalStorage and resets
 * SdkPresenter's static flags. Loads run in two steps: a load method passes a tag to
 * SdkPresenter.init, and onInitSuccess switches on that tag to start the request. Each request
 * builds its URL and headers on BackgroundExecutor, runs an HttpRequestTask on
 * ThreadPools.executor, and reports to apiCallback on the main thread or directly, as
 * runInUiThread says.
 */
package app.task.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.telsaria.jtrw.impl.IMzqEntrance;
import com.telsaria.jtrw.impl.MzqPrivacyConfig;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.user.UserInfo;
import com.telsaria.jtrw.utils.JsonUtils;

import app.task.callback.ApiCallback;
import app.download2.HttpRequestTask;
import app.download2.InitCallback;
import app.download2.RequestCallback;
import app.download2.CommonUtils2;
import app.download2.SdkConfig;
import app.download2.SdkPresenter;
import app.download2.ThreadPools;
import app.download2.UrlBuilder;
import app.download2.LocalStorage;
import app.download2.BackgroundExecutor;
import app.download2.Presenter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TaskEntrance
 * 主要用于提供任务大厅入口，设置入口信息
 */
public class TaskEntrance implements IMzqEntrance, InitCallback {
    /**
     * 任务类型
     */
    public static final int TASK_TYPE_TASK = 1;
    /**
     * 发布类型
     */
    public static final int TASK_TYPE_RELEASE = 2;
    /**
     * 语句上下文
     */
    private Context context;
    /**
     * OAid
     */
    private String oaId;

    /**
     * Starts true, so checkConfigured passes the privacy check until agreePrivacyStrategy(false)
     * is called.
     */
    private boolean privacyAgreed = true;
    /**
     * 1-based page number, sent as "current" by the record-list request; setPage keeps it at 1 or
     * more.
     */
    private int page = 1;
    /**
     * Sent as "cursor" by the order-list request, which pages by cursor instead of page; setCursor
     * keeps it at 0 or more.
     */
    private int cursor = 0;
    /**
     * Sent as "size" by both requests.
     */
    private int pageSize = 10;
    /**
     * When true, each request callback posts to the main Looper; when false, apiCallback is called
     * on whatever thread the HttpRequestTask reports from.
     */
    private boolean runInUiThread = true;
    /**
     * Added to the order-list headers as "" + taskOrderType, so an unset value goes out as the
     * text "null".
     */
    private String taskOrderType;
    /**
     * Created lazily by ensureTaskManager, which only ever assigns an SdkPresenter, so release and
     * the load methods cast it to that type.
     */
    private Presenter taskApi;
    /**
     * app注册时的id
     */
    private String appId;
    /**
     * app注册时的秘钥
     */
    private String appSecret;
    /**
     * 第三方用户id
     */
    private String userId;
    /**
     * Both request methods return at once while this is null, and each response handler checks it
     * again, so release() or setting null stops delivery of later results.
     */
    private ApiCallback apiCallback;
    /**
     * 谷歌广告id
     */
    private String gaid;
    /**
     * 合集筛选,任务合集ID
     */
    private int taskCollectionId;
    /**
     * 平台ID筛选
     */
    private int taskPlatformId;
    /**
     * 旧版本过滤
     */
    private int taskOldFlag;
    /**
     * 排序筛选
     */
    private int taskSortStyle;
    /**
     * 任务提交申请状态筛选
     */
    private int taskSubmitStatus;

    /**
     * 返回Base64编码的token参数
     */
    @Override
    public String getTokenParams() {
        // With no context, no stored token info can be read, so an empty string is returned. The
        // same happens when the stored token info does not parse into a map.
        if (context == null) {
            return "";
        }
        String base64 = "";
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            applicationContext = applicationContext.getApplicationContext();
            // Starts from the token info JSON held by SdkConfig and adds the current nickName,
            // avatarUrl and oaId from UserInfo, overwriting any keys of the same name.
            String jsonString = SdkConfig.getTokenInfo(applicationContext);
            Map<String, Object> map = JsonUtils.getMap(jsonString);
            if (map != null) {
                map.put("nickName", UserInfo.getInstance().getNickName(applicationContext));
                map.put("avatarUrl", UserInfo.getInstance().getHeadPortrait(applicationContext));
                map.put("oaId", UserInfo.getInstance().getOaId(applicationContext));
                // 创建一个JSONObject对象作为外层JSON的根对象
                JSONObject params = new JSONObject();
                // 遍历Map，将每一项添加到JSON对象中
                for (String key : map.keySet()) {
                    Object value = map.get(key);
                    try {
                        // A value that JSONObject rejects is logged and skipped, so the rest of
                        // the map still goes into the output.
                        params.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Base64.DEFAULT inserts line breaks and ends with a newline, so callers get
                    // the UTF-8 JSON text with those breaks in the encoding.
                    base64 = Base64.encodeToString(params.toString().getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * 释放回调
     */
    @Override
    public void release() {
        // Detaches the presenter's callback so that later init results no longer reach this
        // entrance. Clearing apiCallback makes every pending request handler return without
        // delivering.
        if (taskApi != null) {
            ((SdkPresenter) taskApi).callback = null;
        }
        apiCallback = null;
    }


    @Override
    public IMzqEntrance setPrivacyConfig(MzqPrivacyConfig config) {
        // Stored in a static field of SdkConfig, so the config is shared by all instances and
        // stays after this object is released.
        SdkConfig.privacyConfig = config;
        return this;
    }

    /**
     * 保存上下文
     */
    public TaskEntrance(Context context) {
        // A null context leaves the field null; getTokenParams, getMzqId, checkConfigured and both
        // request methods then return early.
        if (context != null) {
            this.context = context;
        }
    }

    public void loadApplyingTasks() {
    }

    /**
     * 获取我的任务记录列表
     */
    @Override
    public void loadMyTaskRecode() {
        // Only starts presenter initialization. onInitSuccess starts the record request for the
        // tag "loadMyTaskRecode", the same string passed here.
        ensureTaskManager();
        ((SdkPresenter) taskApi).init(context, "loadMyTaskRecode", 1);
    }

    private void ensureTaskManager() {
        // Keeps one presenter per entrance, so repeated loads share it and release can clear its
        // callback.
        if (taskApi == null) {
            taskApi = new SdkPresenter(this);
        }
    }

    /**
     * page and pageSize are read when the background runnable runs, not when the load was asked
     * for, so setter calls made in between take effect.
     */
    private void loadMyTaskRecords() {
        if (apiCallback == null) {
            return;
        }
        if (context == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //请求参数
                HashMap headerMap = new HashMap<>();
                //获取url
                String url = UrlBuilder.buildUrl("/order/api/mission/mission-record/myRecordList");

                //拼接链接参数
                HashMap<String, Object> paramsMap = new HashMap<>();
                // The records endpoint pages by a 1-based "current" plus "size"; for example, page
                // 2 with pageSize 10 adds current=2 and size=10 to the query.
                paramsMap.put("current",page);
                paramsMap.put("size",pageSize);
                url = CommonUtils2.appendParams(url, paramsMap);
                // Identity headers come from the values stored in UserInfo, not from this
                // instance's fields; the paging values are repeated as headers below.
                headerMap.put("appId", UserInfo.getInstance().getAppId(context));

                headerMap.put("appSecret", UserInfo.getInstance().getAppSecret(context));

                headerMap.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));

                headerMap.put("userId", UserInfo.getInstance().getUserId(context));

                //添加参数
                headerMap.put("current", page);
                headerMap.put("size", pageSize);
                RequestCallback requestCallback = new RequestCallback() {
                    // Forwards its oaId argument, not result, as the result text. An empty oaId is
                    // then also reported as event 10007 with the type.
                    @Override
                    public void onResponse(int type, String result, String oaId) {
                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            // Posting to the main Looper delays delivery, so notifyResult reads
                            // apiCallback again in case release ran in between.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyResult(type, oaId);
                                }
                            });
                        } else {
                            apiCallback.onResult(type, oaId);
                        }
                        // The event report runs after delivery on both the posted and the direct
                        // path.
                        if (!CommonUtils2.isNotEmpty(oaId)) {
                            CommonUtils2.reportEvent(context, "10007", type + "");
                            return;
                        }

                    }

                    // Delivers the response body. An empty body is still delivered and is also
                    // reported as event 10007.
                    @Override
                    public void onSuccess(int type, String result) {
                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyResultOnMain(type, result);
                                }
                            });
                        } else {
                            apiCallback.onResult(type, result);
                        }
                        if (!CommonUtils2.isNotEmpty(result)) {

                            CommonUtils2.reportEvent(context, "10007", type + "");
                            return;
                        }
                    }

                    // Failures reach the callback as onFailure with an empty second argument and
                    // are reported as httpCode-code-msg; for example, 404, "E1" and "gone" give
                    // "404-E1-gone".
                    @Override
                    public void onFailure(int httpCode, String code, String msg, Exception exception) {
                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyError(exception);
                                }
                            });
                        } else {
                            apiCallback.onFailure(exception, "");
                        }
                        CommonUtils2.reportEvent(context, "10007", httpCode + "-" + code + "-" + msg);


                    }

                    // Each of the three helpers copies apiCallback into a local once, so the null
                    // check and the call use the same reference.
                    private void notifyResult(int type, String result) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onResult(type, result);
                        }
                    }

                    private void notifyResultOnMain(int type, String result) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onResult(type, result);
                        }
                    }

                    private void notifyError(Exception exception) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onFailure(exception, "");
                        }
                    }

                };
                //开启网络请求
                HttpRequestTask httpPostRequest1Task = new HttpRequestTask(url, context, headerMap, requestCallback);
                // When ThreadPools.executor is null, the task is built but never run, and no
                // callback fires.
                if (ThreadPools.executor != null) {
                    ThreadPools.executor.execute(httpPostRequest1Task);
                }
            }
        });
    }

    /**
     * 订单列表
     */
    @Override
    public void loadTaskList() {
        // Like loadMyTaskRecode, this only initializes the presenter; requestOrderList runs from
        // onInitSuccess for the tag "loadTaskList".
        ensureTaskManager();
        ((SdkPresenter) taskApi).init(context, "loadTaskList", 1);

    }

    @Override
    public void onInitError(int errorCode, String extra, String msg) {
        // Init errors arrive as onResult, with errorCode as the type and msg as the text, not as
        // onFailure.
        if (apiCallback == null) {
            return;
        }
        apiCallback.onResult(errorCode, msg);
    }

    @Override
    public void onInitFail(Exception throwable, String extra) {
        // Init exceptions arrive as onFailure, and the extra tag is dropped.
        if (apiCallback == null) {
            return;
        }
        apiCallback.onFailure(throwable, "");
    }

    @Override
    public void onInitSuccess(String extra) {
        // An empty tag is ignored, and any tag without a case falls to the empty default, so
        // nothing is loaded.
        if (!CommonUtils2.isNotEmpty(extra)) {
            return;
        }
        switch (extra) {
            case "loadApplyingTask":
                loadApplyingTasks();
                break;
            case "loadCollectionList":
                loadCollections();
                break;
            case "loadMyTaskRecode":
                loadMyTaskRecords();
                break;
            case "loadTaskList":
                requestOrderList();
                break;
            default:
        }
    }

    private void loadCollections() {
    }

    /**
     * 进入我的任务
     */
    @Override
    public void openMyTask() {
        // On a missing setting, checkConfigured shows a toast naming the first one and returns
        // false, so nothing opens.
        if (!checkConfigured()) {
            return;
        }
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        // Sends the same extras as openTask plus isMyTask true; openMyReleaseTask sends this set
        // with taskType 2.
        intent.putExtra("taskType", TASK_TYPE_TASK);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask", true);
        // An Activity context can start the screen in its own task. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside
        // an Activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开任务列表
     */
    @Override
    public void openTask() {
        if (!checkConfigured()) {
            return;
        }
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_TASK);
        intent.putExtra("openType", "sdk");
        // Activity contexts use startActivityForResult with request code 0, so the host's
        // onActivityResult is called when the screen closes. Other contexts get no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openTaskDetailsByAPI(String detailUrl, String token) {
        // The token is checked first, so when both arguments are empty only the token message is
        // logged.
        if (!CommonUtils2.isNotEmpty(token)) {
            Log.e("MZQTASK","token不能是空");
            return;
        } else if (CommonUtils2.isNotEmpty(detailUrl)) {
            // A token that differs from the stored one is treated as a new identity. All local
            // storage is cleared, the cached UserInfo singleton and SdkPresenter's static
            // registered and initialized flags are reset, and then the new token is stored.
            if (!token.equals(UserInfo.getInstance().getToken(context.getApplicationContext()))) {

                JSONObject object = new JSONObject();
                try {
                    object.put("id", "");
                    object.put("token", token);
                    // The clear must come before the writes below, or it would erase the task info
                    // and token just written.
                    LocalStorage.clear(context.getApplicationContext());
                    UserInfo.mUserInfo = null;
                    SdkPresenter.registered = false;
                    SdkPresenter.initialized = false;
                    // The stored task info has an empty id and the given token, for example
                    // {"id":"","token":"abc"}.
                    LocalStorage.put(context.getApplicationContext(), "mzq_task_info", object.toString());
                    UserInfo.getInstance().setToken(context.getApplicationContext(), token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Any #{token} placeholder in the URL is filled before the URL is passed as the "url"
            // extra with openType "api".
            detailUrl = replaceTokenPlaceholder(detailUrl, token);
            Intent intent = new Intent(context, MzqJtrwWebActivity.class);
            intent.putExtra("url", "" + detailUrl);
            intent.putExtra("openType", "api");
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 0);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        // Reached only when the token is present but detailUrl is empty.
        Log.e("MZQTASK","detailUrl不能是空");
    }

    @Override
    public void openTaskDetailsBySDK(String detailUrl) {
        if (!CommonUtils2.isNotEmpty(detailUrl)) {
            Log.e("MZQTASK","detailUrl不能是空");
            return;
        }
        // The stored token fills the placeholder here, while the API path uses its token argument.
        detailUrl = replaceTokenPlaceholder(detailUrl, UserInfo.getInstance().getToken(context));
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("url", "" + detailUrl);
        // Marks this entry with openType "jump"; the API path sends "api" and the list screens
        // send "sdk".
        intent.putExtra("openType", "jump");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Scans for "#{name" placeholders, and only when one is named token does it replace each
     * "#{token}" in the text with the token. For example, "detail?t=#{token}&u=#{uid}" with token
     * "abc" gives "detail?t=abc&u=#{uid}". Input without a token placeholder comes back unchanged.
     */
    public static String replaceTokenPlaceholder(final String str, final String token) {
        String newStr = str;
        final Pattern pattern = Pattern.compile("#\\{([^}]+)");
        final Matcher matcher = pattern.matcher(newStr);
        while (matcher.find()) {
            // Each captured placeholder name is printed to standard output during the scan.
            System.out.println(matcher.group(1));
            if ("token".equals(matcher.group(1))) {
                newStr = newStr.replaceAll("#\\{[token}]+\\}", token);
                // One replaceAll covers every occurrence, so the scan stops at the first token
                // match.
                break;
            }
        }
        return newStr;
    }

    /**
     * 发布任务
     */
    @Override
    public void releaseTask() {
        // checkConfigured also returns false for a null context, so this early return only skips
        // that call.
        if (context == null) {
            return;
        }
        if (!checkConfigured()) {
            return;
        }
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        // taskType 2 (TASK_TYPE_RELEASE) without isMyTask; openMyReleaseTask sends the same extras
        // plus isMyTask true.
        intent.putExtra("taskType", TASK_TYPE_RELEASE);
        intent.putExtra("openType", "sdk");
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 设置一个回调用以获取接口请求的返回数据
     *
     * @param apiCallback 接口回调
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setApiDataCallBackListener(ApiCallback apiCallback) {
        // Stored as given. Passing null stops delivery just as release does and makes later loads
        // return without sending a request.
        this.apiCallback = apiCallback;
        return this;
    }

    /**
     * 设置app的id
     *
     * @param appId 后台用于标识app的id
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setAppId(String appId) {
        // The old stored value is read before anything is written, so the comparison below sees
        // the previous app id.
        String appIdOld = UserInfo.getInstance().getAppId(context.getApplicationContext());
        this.appId = appId;
        // Storage is cleared only when the old and new ids are both non-empty and differ. For
        // example, stored "a1" and new "a2" clears everything, while a first set with nothing
        // stored only saves the value. The new id is written after the clear.
        if (CommonUtils2.isNotEmpty(appId) && CommonUtils2.isNotEmpty(appIdOld) && !appId.equals(appIdOld)) {
            LocalStorage.clear(context);
            SdkPresenter.initialized = false;
            SdkPresenter.registered = false;

        }
        UserInfo.getInstance().setAppId(context.getApplicationContext(), appId);
        return this;
    }

    /**
     * 设置app的secret
     *
     * @param appSecret 后台用于标识app的secret
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setAppSecret(String appSecret) {
        // Same rule as setAppId: a changed non-empty secret over a stored non-empty one clears
        // LocalStorage and resets the presenter flags before the new secret is saved.
        String appSecretOld = UserInfo.getInstance().getAppSecret(context.getApplicationContext());
        this.appSecret = appSecret;
        if (CommonUtils2.isNotEmpty(this.appSecret) && CommonUtils2.isNotEmpty(appSecretOld) && !this.appSecret.equals(appSecretOld)) {

            LocalStorage.clear(context);
            SdkPresenter.initialized = false;
            SdkPresenter.registered = false;
        }
        UserInfo.getInstance().setAppSecret(context.getApplicationContext(), appSecret);
        return this;
    }

    /**
     * 设置第三方的id
     *
     * @param userId 用于区分用户的唯一id
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setUserId(String userId) {
        String userid = UserInfo.getInstance().getThirdUserId(context.getApplicationContext());
        this.userId = userId;

        // A different non-empty third-party user id clears storage and resets the flags in the
        // same way, so state kept for the previous user is wiped.
        if (CommonUtils2.isNotEmpty(userId) && CommonUtils2.isNotEmpty(userid) && !userId.equals(userid)) {

            LocalStorage.clear(context);
            SdkPresenter.initialized = false;
            SdkPresenter.registered = false;
        }
        UserInfo.getInstance().setThirdUserId(context.getApplicationContext(), userId);
        return this;
    }

    /**
     * 设置一个gaid，有则填，没有则不需要，可以默认不填
     *
     * @param gaid 谷歌广告id
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setGaid(String gaid) {
        // Saved with no comparison, so a changed gaid does not clear stored data.
        this.gaid = gaid;
        UserInfo.getInstance().setGaId(context.getApplicationContext(), this.gaid);
        return this;
    }

    /**
     * 设置是否在主线程中回调
     *
     * @param boo 是否在主线程中使用回调
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setRunInUiThread(boolean boo) {
        // Read when each response arrives, not when the request starts.
        this.runInUiThread = boo;
        return this;
    }

    /**
     * 设置页码
     */
    @Override
    public IMzqEntrance setPage(int page) {
        // Values below 1 become 1; for example, setPage(0) and setPage(-5) both store 1.
        if (page < 1) {
            page = 1;
        }
        this.page = page;
        return this;
    }

    /**
     * 设置分页标识
     */
    @Override
    public IMzqEntrance setCursor(int cursor) {
        // Negative cursors become 0; for example, setCursor(-1) stores 0.
        this.cursor = cursor < 0 ? 0 : cursor;
        return this;
    }


    /**
     * 设置每页数据量
     */
    @Override
    public IMzqEntrance setPageSize(int size) {
        this.pageSize = size;
        return this;
    }

    @Override
    public IMzqEntrance setForegroundService(boolean enabled) {
        // Goes only to the UserInfo singleton and needs no context.
        UserInfo.getInstance().setEnabledForegroundService(enabled);
        return this;
    }

    @Override
    public IMzqEntrance setHeadPortrait(String avatarUrl) {
        // getTokenParams reads this value back from UserInfo as avatarUrl.
        UserInfo.getInstance().setHeadPortrait(context.getApplicationContext(), avatarUrl);
        return this;
    }

    @Override
    public IMzqEntrance setNickName(String nickName) {
        // getTokenParams reads this value back from UserInfo as nickName.
        UserInfo.getInstance().setNickName(context.getApplicationContext(), nickName);
        return this;
    }

    @Override
    public IMzqEntrance setOaId(String oaId) {
        // Kept both on the instance and in UserInfo; getTokenParams reads the UserInfo copy.
        this.oaId = oaId;
        UserInfo.getInstance().setOaId(context.getApplicationContext(), oaId);
        return this;
    }

    @Override
    public IMzqEntrance agreePrivacyStrategy(boolean isAgree) {

        // checkConfigured reads this field, so false blocks openTask, openMyTask, releaseTask and
        // openMyReleaseTask with a privacy toast until agreement is set again.
        this.privacyAgreed = isAgree;
        UserInfo.getInstance().setAgreePrivacyStrategy(context.getApplicationContext(), this.privacyAgreed);
        return this;
    }


    @Override
    public IMzqEntrance enabledX5Core(boolean boo) {
        // Assigns a static field, so the setting applies across the process rather than to this
        // entrance alone.
        WebViewFactory.enableX5 = boo;
        return this;
    }

    @Override
    public String getMzqId() {
        if (context == null) {
            return "";
        }
        // Returns an empty string when there is no context; otherwise returns what CommonUtils2
        // derives from the application context.
        return CommonUtils2.getMzqId(context.getApplicationContext());
    }

    /**
     * 设置微信id
     *
     * @param wxAppId 微信appId
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setWxAppId(String wxAppId) {
        // Stored only in UserInfo; nothing in this class checks the value.
        UserInfo.getInstance().setWxAppId(context.getApplicationContext(), wxAppId);
        return this;
    }

    /**
     * 设置任务合集ID
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskCollectionId(int id) {
        // Stored on this instance only; nothing is written to UserInfo.
        this.taskCollectionId = id;
        return this;
    }

    /**
     * 设置平台ID筛选
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskPlatformId(int id) {
        this.taskPlatformId = id;
        return this;
    }

    /**
     * 设置旧版本过滤
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskOldFlag(int id) {
        this.taskOldFlag = id;
        return this;
    }

    /**
     * 设置排序筛选
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskSortStyle(int id) {
        this.taskSortStyle = id;
        return this;
    }

    /**
     * 设置任务提交申请状态筛选
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskSubmitStatus(int id) {
        this.taskSubmitStatus = id;
        return this;
    }

    /**
     * 设置订单类型
     *
     * @return 入口实例
     */
    @Override
    public IMzqEntrance setTaskOrderType(String id) {
        // requestOrderList sends this as the "orderType" header.
        this.taskOrderType = id;
        return this;
    }


    /**
     * 进入我发布的任务
     */
    @Override
    public void openMyReleaseTask() {
        if (context == null) {
            return;
        }
        if (!checkConfigured()) {
            return;
        }
        // Same extras as releaseTask plus isMyTask true, after the same context and configuration
        // checks.
        Intent intent = new Intent(context, MzqJtrwWebActivity.class);
        intent.putExtra("taskType", TASK_TYPE_RELEASE);
        intent.putExtra("openType", "sdk");
        intent.putExtra("isMyTask", true);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The checks run in a fixed order (privacy, appId, appSecret, userId), and only the first
     * failure is shown. They test this instance's fields, so values saved by an earlier instance
     * count only after the setters are called again. For example, with privacy agreed, appId set
     * and appSecret empty, the toast is "未配置appSecret".
     */
    private boolean checkConfigured() {
        if (context == null) {
            return false;
        }
        String tips;
        if (!privacyAgreed) {
            tips = "请先阅读并同意app隐私政策内容!";

        } else if (!CommonUtils2.isNotEmpty(appId)) {
            tips = "未配置appId";
        } else if (!CommonUtils2.isNotEmpty(appSecret)) {
            tips = "未配置appSecret";
        } else if (!CommonUtils2.isNotEmpty(userId)) {
            tips = "未配置userId";
        } else {
            return true;
        }
        CommonUtils2.showToast(context, tips);
        return false;
    }

    /**
     * Pages by cursor rather than page, and like the record list it needs apiCallback and context
     * to be set.
     */
    private void requestOrderList() {
        if (apiCallback == null) {
            return;
        }
        if (context == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //请求参数
                HashMap headerMap = new HashMap<>();
                //获取url
                String url = UrlBuilder.buildUrl("/order/api/order/general-order/apiOrderList");

                //拼接链接参数
                HashMap<String, Object> paramsMap = new HashMap<>();
                // For example, cursor 20 with pageSize 10 adds cursor=20 and size=10 to the query.
                paramsMap.put("cursor", cursor);
                paramsMap.put("size", pageSize);
                url = CommonUtils2.appendParams(url, paramsMap);
                headerMap.put("appId", UserInfo.getInstance().getAppId(context));

                headerMap.put("appSecret", UserInfo.getInstance().getAppSecret(context));


                headerMap.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));

                headerMap.put("userId", UserInfo.getInstance().getUserId(context));

                //添加参数
                headerMap.put("orderType", "" + taskOrderType);
                // Order type, size and cursor are also sent as headers.
                headerMap.put("size", pageSize);
                headerMap.put("cursor", cursor);
                RequestCallback requestCallback = new RequestCallback() {
                    // Handled the same way as the record-list callbacks, but failures and empty
                    // results are reported as event 10005 instead of 10007.
                    @Override
                    public void onResponse(int type, String result, String oaId) {
                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyResult(type, oaId);
                                }
                            });
                        } else {
                            apiCallback.onResult(type, oaId);
                        }
                        if (!CommonUtils2.isNotEmpty(oaId)) {
                            CommonUtils2.reportEvent(context, "10005", type + "");
                            return;
                        }

                    }

                    @Override
                    public void onSuccess(int type, String result) {
                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyResultOnMain(type, result);
                                }
                            });
                        } else {
                            apiCallback.onResult(type, result);
                        }
                        if (!CommonUtils2.isNotEmpty(result)) {
                            CommonUtils2.reportEvent(context, "10005", type + "");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, String code, String msg, Exception exception) {

                        if (apiCallback == null) {
                            return;
                        }
                        if (runInUiThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyError(exception);
                                }
                            });
                        } else {
                            apiCallback.onFailure(exception, "");
                        }
                        CommonUtils2.reportEvent(context, "10005", httpCode + "-" + code + "-" + msg);
                    }

                    private void notifyResult(int type, String result) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onResult(type, result);
                        }
                    }

                    private void notifyResultOnMain(int type, String result) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onResult(type, result);
                        }
                    }

                    private void notifyError(Exception exception) {
                        ApiCallback callback = apiCallback;
                        if (callback != null) {
                            callback.onFailure(exception, "");
                        }
                    }

                };
                //开启网络请求
                HttpRequestTask httpPostRequest1Task = new HttpRequestTask(url, context, headerMap, requestCallback);
                // As in the record list, a null executor means the request is never sent and no
                // callback fires.
                if (ThreadPools.executor != null)
                    ThreadPools.executor.execute(httpPostRequest1Task);
            }
        });
    }

}
