package com.hjq.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.MainTaskListActivity;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.manager.MzqJavascriptInterface;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;
import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.telsaria.jtrw.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.adlaunch.AdLauncher;
import app.download2.DownloadConfig;
import app.download2.DownloadInfo2;
import app.download2.DownloadRecord;
import app.download2.DownloadRequest;
import app.download2.DownloadRunnable;
import app.download2.SdkPresenter;
import app.task.callback.ApiCallback;
import app.task.sdk.TaskEntrance;
import server.Store;

/** The mzq H5 task hall: entrance, hall page and its JavaScript bridge, try-play monitor, APK downloads. */
public class MzqTest extends AppTestCase {

    private static int users;
    private Store.User user;
    private JsonArray savedModels;

    @Before
    public void signInAndForgetTheSdk() {
        user = signIn("1390150" + String.format("%04d", ++users));
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        UserInfo.mUserInfo = null;
        SdkPresenter.registered = false;
        SdkPresenter.initialized = false;
        savedModels = server.store().content.getAsJsonArray("model/info").deepCopy();
    }

    @After
    public void putBack() {
        server.store().content.add("model/info", savedModels);
        ShadowSettings.setCanDrawOverlays(false);
        System.clearProperty("robolectric.bindRealServices");
    }

    // ---- helpers ----

    private TaskEntrance entrance(Activity host) {
        return (TaskEntrance) new TaskEntrance(host).setAppId("YOUR_MZQ_APP_ID").setAppSecret("YOUR_MZQ_APP_SECRET")
                .setUserId(user.userId);
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the hall page for the intent and waits until the page is loaded. */
    private static MzqJtrwWebActivity hall(Intent intent) throws InterruptedException {
        MzqJtrwWebActivity activity = open(MzqJtrwWebActivity.class, intent);
        waitUntil(() -> web(activity).getLastLoadedUrl() != null);
        return activity;
    }

    private static org.robolectric.shadows.ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mzq_web_view));
    }

    private static MzqJavascriptInterface bridge(Activity activity) {
        return (MzqJavascriptInterface) web(activity).getJavascriptInterface(MzqJtrwWebActivity.JS_NAME);
    }

    /** The page as the WebView gets it. */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String link(String html, String id) {
        String tail = html.substring(html.indexOf("id=\"" + id + "\" href=\"") + id.length() + 12);
        return tail.substring(0, tail.indexOf('"')).replace("&amp;", "&");
    }

    private static String lastJs(Activity activity) {
        String last = web(activity).getLastEvaluatedJavascript();
        return last == null ? "" : last;
    }

    /** The JSON a page callback "(function(){fn('json')})()" was given. */
    private static JsonObject arg(String js) {
        return JsonParser.parseString(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"))).getAsJsonObject();
    }

    private static final class Answer implements ApiCallback {
        volatile Integer code;
        volatile String result;

        @Override
        public void onResult(int type, String result) {
            this.result = result;
            this.code = type;
        }

        @Override
        public void onFailure(Exception exception, String extra) {
            this.result = String.valueOf(exception);
            this.code = -1;
        }
    }

    private Answer load(TaskEntrance entrance, boolean records) throws InterruptedException {
        Answer answer = new Answer();
        entrance.setApiDataCallBackListener(answer);
        if (records) {
            entrance.loadMyTaskRecode();
        } else {
            entrance.loadTaskList();
        }
        waitUntil(() -> answer.code != null);
        return answer;
    }

    private static void grantUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private static void setUsageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    // ---- entrance ----

    @Test
    public void theHomeTaskGridOpensTheTaskHall() throws Exception {
        server.store().content.add("model/info", new Gson().fromJson("[{\"position\": 1, \"positionName\": \"首页\","
                + " \"models\": [{\"id\": 1, \"name\": \"功能\", \"position\": 1, \"sort\": 1, \"modelTask\": [{\"id\": 31,"
                + " \"appType\": 2, \"cnName\": \"任务大厅\", \"name\": \"mtz\", \"imgUrl\": \"\", \"cssInfo\": \"\","
                + " \"tags\": []}]}]}]", JsonArray.class));
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView grid = home.findViewById(R.id.rv_task);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        layOut(grid, 2400);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextScreen(home);
        assertEquals(MzqJtrwWebActivity.class.getName(), next.getComponent().getClassName());

        MzqJtrwWebActivity activity = hall(next);
        String url = web(activity).getLastLoadedUrl();
        assertTrue(url, url.contains("page=taskHall"));
        assertTrue(get(url).contains("下载试玩消消乐"));
    }

    @Test
    public void anotherAccountSignedInOpensTheHallToo() throws Exception {
        Activity host = host();
        AdLauncher.openTaskSdk(host);
        hall(nextScreen(host));
        signIn("13901509999");
        AdLauncher.openTaskSdk(host);
        MzqJtrwWebActivity hall = hall(nextScreen(host));
        assertTrue(String.valueOf(lastToast()), get(web(hall).getLastLoadedUrl()).contains("下载试玩消消乐"));
    }

    @Test
    public void theReleaseNavOpensTheReleasePageAndAPublishedTaskShowsInMyReleases() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView nav = home.findViewById(R.id.rv_home_navigation);
        layOut(nav, 200);
        nav.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        MzqJtrwWebActivity release = hall(nextScreen(home));
        String url = web(release).getLastLoadedUrl();
        assertTrue(url, url.contains("page=release"));
        String token = android.net.Uri.parse(url).getQueryParameter("token");

        String base = server.url() + "h5/release?token=" + token;
        assertTrue(get(base + "&showName=x&price=0&total=5").contains("发布失败"));
        assertTrue(get(base + "&showName=%E8%AF%95%E7%8E%A9&price=1.2&total=5").contains("发布成功"));

        entrance(home).openMyReleaseTask();
        MzqJtrwWebActivity mine = hall(nextScreen(home));
        assertTrue(get(web(mine).getLastLoadedUrl()).contains("试玩 剩余5份"));
    }

    @Test
    public void theTaskListScreenShowsTheHallsTasksAndATapOpensItsPage() throws Exception {
        MainTaskListActivity activity = Robolectric.buildActivity(MainTaskListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_mtz);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        layOut(grid, 2400);
        assertEquals("下载试玩消消乐", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        String url = nextScreen(activity).getStringExtra("url");
        assertTrue(url, url.contains("orderId=9001") && !url.contains("#{token}"));
        assertTrue(get(url).contains("立即报名"));
    }

    @Test
    public void listsLoadThroughTheApiCallbackPageByPage() throws Exception {
        TaskEntrance entrance = entrance(host());
        entrance.setPageSize(2);
        Answer first = load(entrance, false);
        assertEquals(200, (int) first.code);
        JsonObject page = JsonParser.parseString(first.result).getAsJsonObject();
        assertEquals(2, page.getAsJsonArray("orderList").size());
        assertTrue(page.get("hasMore").getAsBoolean());

        entrance.setCursor(page.get("cursor").getAsInt());
        JsonObject rest = JsonParser.parseString(load(entrance, false).result).getAsJsonObject();
        assertFalse(rest.get("hasMore").getAsBoolean());
        assertEquals(page.get("total").getAsInt() - 2, rest.getAsJsonArray("orderList").size());

        JsonObject records = JsonParser.parseString(load(entrance, true).result).getAsJsonObject();
        assertEquals(0, records.get("total").getAsInt());
    }

    @Test
    public void aWrongAppSecretReachesTheCallbackAndTheHallSaysSo() throws Exception {
        Activity host = host();
        TaskEntrance entrance = entrance(host);
        entrance.setAppSecret("wrong");
        Answer answer = load(entrance, false);
        assertEquals(401, (int) answer.code);
        assertEquals("appId或appSecret错误", answer.result);

        entrance.openTask();
        MzqJtrwWebActivity activity = open(MzqJtrwWebActivity.class, nextScreen(host));
        waitUntil(() -> "appId或appSecret错误".equals(lastToast()));
        assertEquals("appId或appSecret错误", lastToast());
        assertNull(web(activity).getLastLoadedUrl());
    }

    @Test
    public void aTaskDetailOpensWithTheTokenAndTheAppliedTaskShowsInMyTasks() throws Exception {
        Activity host = host();
        TaskEntrance entrance = entrance(host);
        JsonObject list = JsonParser.parseString(load(entrance, false).result).getAsJsonObject();
        String detailUrl = list.getAsJsonArray("orderList").get(0).getAsJsonObject().get("detailUrl").getAsString();

        entrance.openTaskDetailsBySDK(detailUrl);
        Intent next = nextScreen(host);
        assertEquals("jump", next.getStringExtra("openType"));
        MzqJtrwWebActivity detail = hall(next);
        String html = get(web(detail).getLastLoadedUrl());
        assertTrue(html.contains("下载试玩消消乐"));
        String apply = server.url() + "h5/" + link(html, "apply");
        assertTrue(get(apply).contains("报名成功"));
        assertTrue(get(apply).contains("请先完成进行中的任务"));

        JsonObject records = JsonParser.parseString(load(entrance, true).result).getAsJsonObject();
        assertEquals("下载试玩消消乐", records.getAsJsonArray("records").get(0).getAsJsonObject().get("showName").getAsString());
        entrance.openMyTask();
        MzqJtrwWebActivity mine = hall(nextScreen(host));
        assertTrue(get(web(mine).getLastLoadedUrl()).contains("下载试玩消消乐 进行中"));
    }

    // ---- hall page and bridge ----

    private MzqJtrwWebActivity hallPage() throws InterruptedException {
        Activity host = host();
        entrance(host).openTask();
        return hall(nextScreen(host));
    }

    @Test
    public void theHostHandsBackPressesToThePageWhenItAsks() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        bridge(activity).setBackPressIntercept(true);
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("(function(){onBackPressed()})()", lastJs(activity));

        bridge(activity).setBackPressIntercept(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startPageOpensAnotherHallPageAndFinishMeCloses() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        bridge(activity).startPage(server.url() + "h5/index.html?page=myTask");
        Intent next = nextScreen(activity);
        assertEquals("jump", next.getStringExtra("openType"));
        assertEquals(server.url() + "h5/index.html?page=myTask", next.getStringExtra("url"));
        bridge(activity).finishMe();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMarketPageOfAnAppOpensAndInstalledAppsAreSeen() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.xiaoxiaole";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals(1, bridge(activity).checkApkExist("com.example.xiaoxiaole"));
        assertEquals(0, bridge(activity).checkApkExist("com.example.none"));
        assertTrue(bridge(activity).getAllAppList().contains("com.example.xiaoxiaole"));

        android.content.pm.ResolveInfo market = new android.content.pm.ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "com.example.market.Details";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=com.example.xiaoxiaole")), market);
        bridge(activity).openAppMarketDetails("com.example.xiaoxiaole", null);
        Intent details = nextScreen(activity);
        assertEquals("market://details?id=com.example.xiaoxiaole", details.getDataString());
    }

    @Test
    public void aSavedImageIsReportedToThePage() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        // the gallery (Robolectric's media provider): the bytes of its first picture land here
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        for (String volume : new String[]{"external", "external_primary"}) {
            shadowOf(activity.getContentResolver()).registerOutputStream(android.content.ContentUris.withAppendedId(
                    MediaStore.Images.Media.getContentUri(volume), 1), gallery);
        }
        bridge(activity).saveImageForUrl(server.url() + "pictures/40x40.png", "onSaved");
        waitUntil(() -> lastJs(activity).contains("onSaved"));
        assertEquals("(function(){onSaved('1')})()", lastJs(activity));
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void valuesKeptForThePageAndTheClipboardComeBack() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        MzqJavascriptInterface bridge = bridge(activity);
        bridge.putString("step", "2");
        bridge.putInt("count", 3);
        assertEquals("2", bridge.getString("step"));
        assertEquals(3, bridge.getInt("count"));
        bridge.preferenceAction("{\"action\":\"0\",\"key\":\"k\",\"value\":\"v\",\"jsToken\":\"t1\"}");
        bridge.preferenceAction("{\"action\":\"1\",\"key\":\"k\",\"jsToken\":\"t2\"}");
        idle();
        assertTrue(lastJs(activity), lastJs(activity).startsWith("(function(){callBackJava('"));
        assertTrue(lastJs(activity), lastJs(activity).contains("t2") && lastJs(activity).contains("v"));
        bridge.copyToClipboard("MZQ9001");
        assertEquals("MZQ9001", bridge.getClipContent());
    }

    @Test
    public void thePageLearnsTheDeviceAndTheHostUser() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        assertEquals(activity.getPackageName(), bridge(activity).getDeviceInfo("appPackageName"));
        bridge(activity).getAppInfo("{\"paramName\":\"userInfo\",\"jsToken\":\"j\"}");
        idle();
        assertTrue(lastJs(activity), lastJs(activity).contains(user.userId)
                && lastJs(activity).contains("YOUR_MZQ_APP_ID"));
        bridge(activity).getAppInfo("{\"paramName\":\"appInfo\",\"jsToken\":\"k\"}");
        idle();
        assertTrue(lastJs(activity), lastJs(activity).contains("\"appPackageName\":\"" + activity.getPackageName()));
    }

    @Test
    public void aPermissionRequestOpensItsSettingsAndAGrantedOneIsReportedToThePage() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        assertFalse(bridge(activity).checkFloatPermission());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(bridge(activity).checkFloatPermission());

        assertFalse(bridge(activity).checkAppPermission("usage"));
        bridge(activity).requestAppPermission("usage", "onPerm");
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, nextScreen(activity).getAction());
        grantUsageAccess();
        assertTrue(bridge(activity).checkAppPermission("usage"));
        bridge(activity).requestAppPermission("usage", "onPerm");
        waitUntil(() -> lastJs(activity).contains("onPerm"));
        assertEquals("1", arg(lastJs(activity)).get("permissionStatus").getAsString());
    }

    @Test
    public void anAlipayPaymentComesBackUnpaid() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        bridge(activity).payByAli("order=1", "onPaid");
        waitUntil(() -> lastJs(activity).contains("onPaid"));
        JsonObject result = arg(lastJs(activity));
        assertEquals("0", result.get("payStatus").getAsString());
        assertEquals("支付宝不可用", result.get("msg").getAsString());
    }

    @Test
    public void theStepLogKeepsThePagesSteps() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        bridge(activity).addOperateStep("点击下载");
        String steps = bridge(activity).getOperateStep();
        assertTrue(steps, steps.contains("onPageStarted") || steps.contains("onCreate-"));
        assertTrue(steps, steps.endsWith("点击下载"));
    }

    // ---- downloads ----

    @Test
    public void anApkDownloadsWithItsProgressShownToThePage() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        String url = server.url() + "mzq/apk/xiaoxiaole.apk";
        bridge(activity).downloadApk(url, "onDl");
        waitUntil(() -> lastJs(activity).contains("\"status\":\"2\""));
        JsonObject done = arg(lastJs(activity));
        assertEquals(204800, done.get("currentProgress").getAsInt());
        assertEquals(204800, done.get("totalProgress").getAsInt());
        assertEquals("2", bridge(activity).getDownloadStatus(url));
        File apk = app.download2.DownloadTask.tasks.get(url).file;
        assertEquals(204800, apk.length());
        assertTrue(bridge(activity).deleteApkFile(url));
        assertFalse(apk.exists());
    }

    @Test
    public void aDownloadErrorIsReportedToThePage() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        bridge(activity).downloadApk(server.url() + "mzq/apk/none.apk", "onDl");
        waitUntil(() -> lastJs(activity).contains("\"status\":\"3\""));
        JsonObject error = arg(lastJs(activity));
        assertEquals("安装包不存在", error.get("errorMsg").getAsString());
    }

    @Test
    public void aResumedApkWhoseFileChangedOnTheServerDownloadsTheNewFileWhole() throws Exception {
        String url = server.url() + "mzq/apk/xiaoxiaole.apk";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DownloadInfo2 info = new DownloadInfo2(new DownloadRequest(url, dir.getPath(), "changed.apk"));
        info.id = 4096;
        Files.write(new File(dir, "changed.apk.temp").toPath(), new byte[4096]);
        DownloadRecord record = new DownloadRecord();
        record.id = info.id;
        record.eTag = "\"xiaoxiaole.apk-0\"";
        record.totalBytes = 204800;
        record.downloadedBytes = 4096;
        DownloadConfig.instance.getDatabase().insert(record);

        new DownloadRunnable(info).run();
        byte[] whole = new URL(url).openStream().readAllBytes();
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, "changed.apk").toPath()));
    }

    // ---- try-play monitor and screenshot helper ----

    @Test
    public void aTryPlayCountsDownInTheTargetAppAndResumesItsTime() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        grantUsageAccess();
        ShadowSettings.setCanDrawOverlays(true);
        UsageStatsManager usage = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.xiaoxiaole", System.currentTimeMillis(),
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        System.setProperty("robolectric.bindRealServices", "true");
        MzqJavascriptInterface bridge = bridge(activity);

        assertEquals(0, bridge.startMonitorService("9001", "com.example.xiaoxiaole", 2, "试玩中", 0L, true, "试玩完成"));
        waitUntil(() -> bridge.checkTaskStatus("9001").contains("\"totalTime\":2"));
        JsonObject status = JsonParser.parseString(bridge.checkTaskStatus("9001")).getAsJsonObject();
        assertEquals(1, status.get("serviceStatus").getAsInt());
        assertEquals(2, status.get("totalTime").getAsInt());
        assertEquals(2, JsonParser.parseString(bridge.checkTaskStatus("other")).getAsJsonObject()
                .get("serviceStatus").getAsInt());
        assertTrue(bridge.getAppTryReocde(), bridge.getAppTryReocde().contains("com.example.xiaoxiaole"));

        bridge.stopMonitorService();
        idle();
        assertEquals(3, JsonParser.parseString(bridge.checkTaskStatus("9001")).getAsJsonObject()
                .get("serviceStatus").getAsInt());
        Intent again = new Intent(activity, AppMonitorService.class).putExtra("taskid", "9001")
                .putExtra("packagename", "com.example.xiaoxiaole").putExtra("time", 30).putExtra("title", "试玩中")
                .putExtra("finishTitle", "试玩完成");
        AppMonitorService service = Robolectric.buildService(AppMonitorService.class, again).create().get();
        service.onBind(again);
        app.download2.AppMonitorTracker tracker = (app.download2.AppMonitorTracker) service.monitor;
        JsonObject kept = JsonParser.parseString(app.download2.LocalStorage.getString(activity, "mzq_task_try_recode", ""))
                .getAsJsonObject();
        assertEquals(kept.get("totalTime").getAsInt(), tracker.totalTime);
        assertEquals(0, tracker.time);
        assertEquals("0S", service.floatView.timeView.getText().toString());
        waitUntil(() -> "试玩完成".contentEquals(service.floatView.titleView.getText()));
        assertEquals("返回APP", service.floatView.timeView.getText().toString());
        View window = service.floatView.rootView;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(service.floatView.moved);
        service.onDestroy();
    }

    @Test
    public void aMonitorWithoutUsageAccessIsRefusedAndNothingStarts() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        assertEquals(2, bridge(activity).startMonitorService("9001", "com.example.xiaoxiaole", 30));
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(3, JsonParser.parseString(bridge(activity).checkTaskStatus("9001")).getAsJsonObject()
                .get("serviceStatus").getAsInt());
    }

    @Test
    public void theScreenshotHelperStartsOnlyWithTheOverlayPermission() throws Exception {
        MzqJtrwWebActivity activity = hallPage();
        assertEquals(1, bridge(activity).openTaskHelper("截图第1步"));
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(0, bridge(activity).openTaskHelper("截图第1步"));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ScreenShotHelperService.class.getName(), started.getComponent().getClassName());
        assertEquals("截图第1步", started.getStringExtra("title"));
        bridge(activity).closeTaskHelper();
        assertEquals(ScreenShotHelperService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
