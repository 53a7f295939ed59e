package app.adlaunch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.duoyou.task.openapi.DyAdApi;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.hjq.demo.http.api.DouYinFocusApi;
import com.hjq.demo.http.api.WeChatReadApi;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.third.ThirdTaskAppListActivity;
import com.hjq.demo.ui.activity.third.ThirdTaskListActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jalnolio.workwall.AdDetailActivity;
import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.module.TaskHomeNewActivity;

import java.util.List;

import app.adlaunch.tag.GameTag;
import app.common.base.task.channel.ChannelInfo;
import app.core.share.MiniProgramLauncher;
import app.core.utils.ToastUtils;
import app.task.DeviceIdUtil;
import app.task.callback.ApiCallback;
import app.task.sdk.TaskEntrance;
import sdk.voice.core.activity.LiveVideoActivity;

/**
 * Opens the task channels of the home and task pages: each entry starts the SDK screen or the
 * app's own list screen of its channel. An entry whose SDK is not part of the app says so.
 */
public final class AdLauncher {

    /** Credentials of the SDKs (not filled in by the project). */
    private static final String MOKU_APP_ID = "YOUR_MOKU_APP_ID";
    private static final String MOKU_APP_SECRET = "YOUR_MOKU_APP_SECRET";
    private static final String MOKU_TEST_APP_ID = "YOUR_MOKU_TEST_APP_ID";
    private static final String MOKU_TEST_APP_SECRET = "YOUR_MOKU_TEST_APP_SECRET";
    private static final String XW_APP_ID = "YOUR_XW_APP_ID";
    private static final String XW_APP_KEY = "YOUR_XW_APP_KEY";
    private static final String MZQ_APP_ID = "YOUR_MZQ_APP_ID";
    private static final String MZQ_APP_SECRET = "YOUR_MZQ_APP_SECRET";

    /**
     * Toast texts for a channel that cannot open and for a task detail that cannot open.
     */
    private static final String NOT_AVAILABLE = "该任务暂未开放";
    private static final String DETAIL_NOT_AVAILABLE = "任务详情暂不可用";

    private AdLauncher() {
    }

    /** True in a debuggable build: the SDKs then use their test credentials. */
    public static boolean isDebugEnv() {
        // Decides between test and live Moku credentials.
        return AppConfig.isDebug();
    }

    // ---- Moku (keyword search tasks, "ssz") ----

    public static void launchSszSdk(Activity activity) {
        String userId = userId();
        // userId() has already told the user to sign in.
        if (userId == null) {
            return;
        }
        try {
            MokuHelper.startSdk(activity, mokuOptions(activity, userId));
        } catch (MokuException e) {
            ToastUtils.show(NOT_AVAILABLE);
        }
    }

    public static void showSszTask(Activity activity) {
        launchSszSdk(activity);
    }

    /** Opens one Moku task's detail. */
    public static void openMogu(Activity activity, Integer type, String thirdId) {
        String userId = userId();
        if (userId == null) {
            return;
        }
        try {
            // No options means the SDK was not started in this process; it is started first so the
            // detail call has credentials.
            if (MokuHelper.getOptions() == null) {
                MokuHelper.startSdk(activity, mokuOptions(activity, userId));
            }
            // A null type becomes 0; a null or non-numeric thirdId throws NumberFormatException
            // and ends in the toast.
            MokuHelper.startMokuDetailActivity(activity, type == null ? 0 : type, Integer.parseInt(thirdId));
        } catch (MokuException | NumberFormatException e) {
            ToastUtils.show(DETAIL_NOT_AVAILABLE);
        }
    }

    public static void startMokuDetail(Activity activity, Integer type, String thirdId) {
        openMogu(activity, type, thirdId);
    }

    private static MokuOptions mokuOptions(Activity activity, String userId) {
        MokuOptions options = new MokuOptions();
        options.putString("userId", userId);
        options.putString("appId", isDebugEnv() ? MOKU_TEST_APP_ID : MOKU_APP_ID);
        options.putString("appSecret", isDebugEnv() ? MOKU_TEST_APP_SECRET : MOKU_APP_SECRET);
        options.putString("oaid", DeviceIdUtil.getDeviceId(activity.getApplication()));
        options.putString("wxAppId", MiniProgramLauncher.WX_APP_ID);
        return options;
    }

    // ---- Duoyou ("yxz") ----

    public static void openDuoyou(Activity activity, String advertId) {
        String userId = userId();
        if (userId != null) {
            // advertId goes to the SDK as given, without a check.
            DyAdApi.getDyAdApi().jumpAdDetail(activity, userId, advertId);
        }
    }

    public static void jumpDyAdDetail(Activity activity, String advertId) {
        openDuoyou(activity, advertId);
    }

    public static void jumpDyAdList(Activity activity) {
        openList(activity, ChannelInfo.DUOYOU);
    }

    public static void showYxzSdk(Activity activity) {
        jumpDyAdList(activity);
    }

    // ---- Taojin ("ylz") ----

    public static void showTjWall(Activity activity) {
        openList(activity, ChannelInfo.TAOJIN);
    }

    /** The Taojin offer list has no detail page in the app. */
    public static void showTjDetail(Activity activity, String taskId) {
        // Always a toast; no screen opens.
        ToastUtils.show(DETAIL_NOT_AVAILABLE);
    }

    public static void openTaojin(Activity activity, String taskId) {
        showTjDetail(activity, taskId);
    }

    // ---- Xianwan ("xwz") ----

    public static void jumpToAdPage(Activity activity) {
        openList(activity, ChannelInfo.XIANWAN);
    }

    /** Opens one Xianwan offer's H5 detail. */
    public static void jumpToAdDetailPage(Activity activity, String adId) {
        String userId = userId();
        if (userId == null) {
            return;
        }
        long id;
        // A null or non-numeric adId shows a toast and opens nothing.
        try {
            id = Long.parseLong(adId);
        } catch (NumberFormatException | NullPointerException e) {
            ToastUtils.show(DETAIL_NOT_AVAILABLE);
            return;
        }
        // The provider authority is built from the package name, so it follows the application id.
        AdDetailActivity.startWithDeviceIds(activity, XW_APP_ID, XW_APP_KEY, userId,
                DeviceIdUtil.getDeviceId(activity.getApplication()),
                DeviceIdUtil.getOaid(activity.getApplication()), id,
                activity.getPackageName() + ".fileprovider");
    }

    // ---- Aibianxian ("wwz" apps, "yyz" games) ----

    public static void initIbxSdk(Activity activity) {
        openAppList(activity, ChannelInfo.AIBIANXIAN);
    }

    public static void initIbxSdkHighCost(Activity activity) {
        openList(activity, ChannelInfo.AIBIANXIANYX);
    }

    // ---- ZB SDK ("bbz") ----

    public static void startSdkManager(Activity activity) {
        String userId = userId();
        if (userId == null) {
            return;
        }
        // The SDK's task hall opens once the SDK has a session for the user.
        SDKManager.get().apiInit(userId, DeviceIdUtil.getDeviceId(activity.getApplication()), success -> {
            if (!success) {
                ToastUtils.show(NOT_AVAILABLE);
            } else if (!activity.isFinishing()) {
                activity.startActivity(new Intent(activity, TaskHomeNewActivity.class));
            }
        });
    }

    // ---- Obrevel task hall ("dtz") ----

    public static void launchObrevelSdk(Activity activity) {
        String userId = userId();
        if (userId == null) {
            return;
        }
        Intent intent = SDKHomeActivity.intentFor(activity, userId,
                DeviceIdUtil.getOaid(activity.getApplication()));
        // A null intent from the SDK means it cannot open; the user gets a toast.
        if (intent == null) {
            ToastUtils.show(NOT_AVAILABLE);
            return;
        }
        activity.startActivity(intent);
    }

    // ---- task-publishing hall ("mtz", home nav "release") ----

    public static void openTaskSdk(Activity activity) {
        TaskEntrance entrance = taskEntrance(activity);
        if (entrance != null) {
            entrance.openTask();
        }
    }

    public static void releaseTaskSdk(Activity activity) {
        TaskEntrance entrance = taskEntrance(activity);
        if (entrance != null) {
            entrance.releaseTask();
        }
    }

    /** The hall's open tasks, answered through the callback (the task list screen's grid). */
    public static void loadTaskSdkList(Activity activity, ApiCallback callback) {
        TaskEntrance entrance = taskEntrance(activity);
        if (entrance != null) {
            // The callback is set before loading so the answer reaches it.
            entrance.setApiDataCallBackListener(callback);
            entrance.loadTaskList();
        }
    }

    /** One task of that list: its detail page in the hall. */
    public static void openTaskSdkDetail(Activity activity, String detailUrl) {
        TaskEntrance entrance = taskEntrance(activity);
        if (entrance != null) {
            entrance.openTaskDetailsBySDK(detailUrl);
        }
    }

    /**
     * Builds a new entrance on each call, so a callback set on one call does not carry over to the
     * next.
     */
    private static TaskEntrance taskEntrance(Activity activity) {
        String userId = userId();
        if (userId == null) {
            return null;
        }
        // userId() being non-null means the stored user is non-null here.
        UserData user = AppSession.getInstance().getUser();
        TaskEntrance entrance = new TaskEntrance(activity);
        entrance.setAppId(MZQ_APP_ID);
        entrance.setAppSecret(MZQ_APP_SECRET);
        entrance.setUserId(userId);
        entrance.setOaId(DeviceIdUtil.getOaid(activity.getApplication()));
        entrance.setNickName(user.getNickname());
        entrance.setHeadPortrait(user.getAvatar());
        return entrance;
    }

    // ---- server-configured tasks ----

    /** "关注赚": the server gives the Douyin page to follow; it opens in the browser's Douyin mode (its H5 bridge). */
    public static void showDouYinFocusTask(Activity activity) {
        EasyHttp.get(owner(activity)).api(new DouYinFocusApi())
                .request(new OnHttpListener<HttpData<DouYinFocusApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<DouYinFocusApi.Bean> result) {
                        DouYinFocusApi.Bean bean = result == null ? null : result.getData();
                        // A null isEnable counts as off; an empty page link also ends in the
                        // toast.
                        if (bean == null || !Boolean.TRUE.equals(bean.getIsEnable())
                                || TextUtils.isEmpty(bean.getThirdData())) {
                            ToastUtils.show(NOT_AVAILABLE);
                            return;
                        }
                        BrowserActivity.start(activity, bean.getThirdData(), BrowserActivity.TYPE_DOUYIN_FOCUS);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /** "阅读赚": the server names the WeChat mini program to open. */
    public static void openWeChatMiniProgram(Activity activity) {
        EasyHttp.get(owner(activity)).api(new WeChatReadApi())
                .request(new OnHttpListener<HttpData<WeChatReadApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<WeChatReadApi.Bean> result) {
                        WeChatReadApi.Bean bean = result == null ? null : result.getData();
                        List<WeChatReadApi.Bean.ThirdDataBean> list = bean == null ? null : bean.getThirdData();
                        if (bean == null || !Boolean.TRUE.equals(bean.getIsEnable()) || list == null || list.isEmpty()) {
                            ToastUtils.show(NOT_AVAILABLE);
                            return;
                        }
                        // Only the first item is used; a mini program id wins over an open link.
                        WeChatReadApi.Bean.ThirdDataBean item = list.get(0);
                        if (!TextUtils.isEmpty(item.getXcxId())) {
                            MiniProgramLauncher.launch(activity, item.getXcxId(), item.getXcxUrl());
                        } else if (!TextUtils.isEmpty(item.getOpenLink())) {
                            openLink(activity, item.getOpenLink());
                        } else {
                            ToastUtils.show(NOT_AVAILABLE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    // ---- channels whose SDK is not part of the app ----

    /** "jdz". */
    public static void launchXswSdk(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "xsz". */
    public static void initXssdkShow(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "xgwz". */
    public static void launchAdSdk(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "xzz" and the red-packet voice ad: the voice-ad SDK's live-stream ad page. */
    public static void showVoiceAd2(Activity activity) {
        String userId = userId();
        if (userId != null) {
            LiveVideoActivity.start(activity, userId);
        }
    }

    /** "zql" and the home's second tab. */
    public static void showAdTask(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "hwz". */
    public static void openMaobeyPage(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "dwz". */
    public static void initPromoSdk(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    /** "分享赚". */
    public static void showShareRewardTask(Activity activity) {
        ToastUtils.show(NOT_AVAILABLE);
    }

    // ---- helpers ----

    private static void openList(Activity activity, ChannelInfo channel) {
        // The list screens also require a signed-in user.
        if (userId() != null) {
            ThirdTaskListActivity.start(activity, GameTag.NEW, channel);
        }
    }

    private static void openAppList(Activity activity, ChannelInfo channel) {
        if (userId() != null) {
            ThirdTaskAppListActivity.start(activity, GameTag.DW, channel);
        }
    }

    /** The signed-in user's id; null (after telling the user) when nobody is signed in. */
    private static String userId() {
        // A stored user counts only while the login flag is set; an empty user id counts as signed
        // out too.
        UserData user = AppSession.getInstance().isLogin() ? AppSession.getInstance().getUser() : null;
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            ToastUtils.show("请先登录");
            return null;
        }
        return user.getUserId();
    }

    private static LifecycleOwner owner(Activity activity) {
        // Null when the activity is not a LifecycleOwner.
        return activity instanceof LifecycleOwner ? (LifecycleOwner) activity : null;
    }

    private static void openLink(Activity activity, String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            ToastUtils.show(NOT_AVAILABLE);
        }
    }
}
