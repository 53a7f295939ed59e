package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.meltara.speech.live.LiveOverlayView;
import com.meltara.speech.popup.CommonWordsPopup;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.Manifest;
import android.net.Uri;
import android.webkit.WebView;

import com.android.point.widget.PointDetailsActivity;
import com.jalnolio.workwall.AdDetailActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.core.PointApiImpl;
import server.Store;

import com.meltara.speech.live.LiveVideoOverlayView;

import org.robolectric.RuntimeEnvironment;

import app.adlaunch.AdLauncher;
import sdk.voice.core.activity.LiveVideoActivity;

/** The voice-ad live page, its ad-app downloads, the point wall, the ad-wall detail and the device utilities. */
public class LiveTest extends AppTestCase {

    private static final String VIDEO = "voice/video/live9001.mp4";

    /** Opens the live ad page from the app's voice-ad entry, the video playing unless it fails. */
    private static LiveVideoActivity openLive(String phone, boolean videoPlays) throws InterruptedException {
        signIn(phone);
        DataSource video = DataSource.toDataSource(server.url() + VIDEO);
        if (videoPlays) {
            ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(600_000, 0));
        } else {
            ShadowMediaPlayer.addException(video, new IOException("no video"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher.showVoiceAd2(host);
        LiveVideoActivity live = open(LiveVideoActivity.class, nextScreen(host));
        waitUntil(() -> live.overlay != null);
        return live;
    }

    /** Lets the page's clock run a second at a time until the condition holds (server answers come meanwhile). */
    private static void play(BooleanSupplier condition) throws InterruptedException {
        play(100, condition);
    }

    private static void play(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    private static boolean feedHas(LiveOverlayView overlay, String msg) {
        for (LiveVideoDataInfo.ImListDTO item : overlay.commentAdapter.dataList) {
            if (msg.equals(item.getMsg())) {
                return true;
            }
        }
        return false;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void livePageShowsFeedAndTakesCommentsPhrasesEmojiAndLikes() throws InterruptedException {
        LiveVideoActivity live = openLive("13901600001", true);
        LiveOverlayView overlay = live.overlay;
        play(() -> feedHas(overlay, "这个怎么玩"));
        assertEquals("星河直播间", text(overlay.liveName));
        assertEquals("1280人观看", text(overlay.watchCount));
        assertTrue(feedHas(overlay, "来了来了"));

        overlay.commentInput.setText("第一次来");
        overlay.sendButton.performClick();
        play(() -> feedHas(overlay, "第一次来") && reports("live_published_click", "content", "第一次来") == 1);
        assertTrue(rowShows(overlay.commentList, "第一次来"));
        assertEquals(1, reports("live_published_click", "content", "第一次来"));
        assertEquals("", text(overlay.commentInput));

        overlay.commonWordsView.performClick();
        CommonWordsPopup popup = (CommonWordsPopup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(3, popup.wordsAdapter.getItemCount());
        RecyclerView words = (RecyclerView) popup.getContentView();
        layOut(words, 1920);
        words.getChildAt(1).performClick();
        play(() -> feedHas(overlay, "怎么下载？"));
        assertTrue(feedHas(overlay, "怎么下载？"));

        live.findViewById(R.id.xlx_voice_iv_send_emoji).performClick();
        assertTrue(overlay.emojiPanel.emojiPanelView.isShown());
        overlay.rootLayout.performClick();
        assertTrue(!overlay.emojiPanel.emojiPanelView.isShown());
        overlay.rootLayout.performClick();
        assertEquals("1", text(overlay.loveNumber));
    }

    /** The list as drawn (laid out on a screen): a row of it ends with the message. */
    private static boolean rowShows(RecyclerView list, String msg) {
        layOut(list, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(R.id.xlx_voice_tv_comment)).endsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rewardIsReportedOnceAfterTheCountdownAndTheCloseButtonLeaves() throws InterruptedException {
        LiveVideoActivity live = openLive("13901600002", true);
        LiveOverlayView overlay = live.overlay;
        String logId = overlay.adDetail.logId;
        assertEquals(View.GONE, overlay.closeView.getVisibility());
        play(() -> text(overlay.countDownView).endsWith("s后领奖"));
        assertTrue(text(overlay.countDownView), text(overlay.countDownView).matches("(9|10)s后领奖"));
        play(() -> rewards(logId) == 1);
        assertEquals("已获得奖励", text(overlay.countDownView));
        assertEquals(View.VISIBLE, overlay.closeView.getVisibility());
        play(5, () -> false); // the page plays on: no second report
        assertEquals(1, rewards(logId));

        overlay.closeView.performClick();
        assertTrue(live.isFinishing());
    }

    private static long rewards(String logId) {
        return server.store().records("voice/live/reward").stream()
                .filter(fields -> logId.equals(fields.get("logId"))).count();
    }

    @Test
    public void videoThatFailsShowsThePlayFailedDialogWithRetryAndExit() throws InterruptedException {
        LiveVideoActivity live = openLive("13901600003", false);
        play(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("播放失败", text((TextView) dialog.findViewById(R.id.xlx_voice_tv_title)));
        dialog.findViewById(R.id.xlx_voice_tv_retry).performClick();
        assertTrue(!dialog.isShowing());
        play(dialog::isShowing); // the retried video fails again
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.xlx_voice_tv_exit).performClick();
        assertTrue(live.isFinishing());
    }

    private static long reports(String event, String field, String value) {
        return server.store().records("voice/report/" + event).stream()
                .filter(fields -> value.equals(fields.get(field))).count();
    }

    /**
     * The ad's app from the live page: a broken APK link fails (reported, nothing kept or installed), a
     * second tap with the right link downloads, installs and reports. One test, as FileDownloader keeps
     * its service and database in statics that a second test's fresh Android would not match.
     */
    @Test
    public void adAppDownloadFailsThenDownloadsInstallsAndReports() throws InterruptedException {
        LiveVideoActivity live = openLive("13901600004", true);
        LiveVideoOverlayView overlay = (LiveVideoOverlayView) live.overlay;
        String logId = overlay.adDetail.logId;
        String link = overlay.adDetail.downloadUrl;
        // FileDownloader's download service runs as the system would run it (bound in this process)
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind));
        overlay.adDetail.downloadUrl = server.url() + "voice/apk/gone.apk"; // a broken link from the ad server
        overlay.adInfoLayout.performClick();
        // FileDownloader hands its messages to the main thread in batches: the page's clock runs meanwhile
        play(() -> reports("error", "adId", "9001") > 0);
        assertTrue(reports("error", "adId", "9001") > 0);
        assertTrue(!overlay.downloadTask.isDownloading());
        assertEquals(0, reports("downloadComplete", "logId", logId));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        overlay.adDetail.downloadUrl = link;
        overlay.adInfoLayout.performClick();
        play(() -> reports("downloadComplete", "logId", logId) == 1 && reports("installStart", "logId", logId) == 1);
        assertEquals(1, reports("downloadStart", "logId", logId));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        overlay.adInfoLayout.performClick(); // a tap on the downloaded ad installs it again
        assertEquals(install.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed("com.example.starlive"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.starlive")));
        play(() -> reports("installed", "logId", logId) == 1);
        assertEquals(1, reports("installed", "logId", logId));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.starlive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, launcher("com.example.starlive"));
        overlay.adInfoLayout.performClick(); // and a tap after the install opens the app
        assertEquals("com.example.starlive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    private static android.content.pm.PackageInfo installed(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
        return info;
    }

    @Test
    public void adWallDetailOpensTheSignedOfferPageAndAnswersItsScript() throws Exception {
        Store.User user = signIn("13901600006");
        AdDetailActivity page = openAdWallDetail();
        Intent next = page.getIntent();
        WebView web = page.findViewById(com.jalnolio.workwall.R.id.webview);
        String deviceId = next.getStringExtra("deviceId");
        String keycode = md5("YOUR_XW_APP_ID" + deviceId + "2" + user.userId + "YOUR_XW_APP_KEY");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdkapi.adwall.example/Pages/IntegralWall/IW_Awall_addetail.aspx?ptype=2"));
        assertTrue(url, url.contains("&userid=" + user.userId + "&deviceid=" + deviceId) && url.endsWith("&adid=3001&keycode=" + keycode));
        // the page reloads once while it has not loaded; the script calls below come after that
        Field timer = AdDetailActivity.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        waitUntil(() -> get(timer, page) == null);

        page.CheckInstall("com.example.starlive");
        idle();
        assertEquals("javascript:CheckInstall_Return(0)", shadowOf(web).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed("com.example.starlive"));
        page.CheckInstall("com.example.starlive");
        idle();
        assertEquals("javascript:CheckInstall_Return(1)", shadowOf(web).getLastLoadedUrl());
        page.popout("任务已领取");
        assertEquals("任务已领取", lastToast());
        page.ShowNews("1");
        idle();
        page.findViewById(com.jalnolio.workwall.R.id.iv_news_jalnolio).performClick();
        idle();
        assertEquals("javascript:startNews()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aVolumeKeyOnTheAdWallDetailKeepsItsPage() throws Exception {
        signIn("13901600008");
        AdDetailActivity page = openAdWallDetail();
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        page.findViewById(com.jalnolio.workwall.R.id.iv_news_jalnolio).performClick();
        idle();
        WebView web = page.findViewById(com.jalnolio.workwall.R.id.webview);
        assertEquals("javascript:startNews()", shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the ad-wall detail of offer 3001 as the app does, with the permissions the page asks for granted. */
    private static AdDetailActivity openAdWallDetail() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher.jumpToAdDetailPage(host, "3001");
        Intent next = nextScreen(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        return open(AdDetailActivity.class, next);
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * The point wall as a host app starts it through PointApiImpl (nothing in this app does): its page
     * opens, and the page's script bridge opens and uninstalls apps. Its page address and texts are in
     * the hidden Key, so the wall itself loads nothing here.
     */
    @Test
    public void pointWallOpensFromPointApiAndItsBridgeOpensAndUninstallsApps() {
        PointApiImpl api = new PointApiImpl();
        api.initSdk(RuntimeEnvironment.getApplication(), "app1", "key1");
        api.setUserId("13901600007");
        api.startPoint(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PointDetailsActivity.class.getName(), next.getComponent().getClassName());
        PointDetailsActivity wall = open(PointDetailsActivity.class, next);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed("com.example.starlive"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.starlive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, launcher("com.example.starlive"));
        wall.pointView.OpenApp("com.example.starlive");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.starlive", opened.getComponent().getPackageName());
        wall.pointView.UnInstallApp("com.example.starlive");
        idle();
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.starlive", delete.getDataString());
    }

    private static android.content.pm.ResolveInfo launcher(String name) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".MainActivity";
        return info;
    }
}
