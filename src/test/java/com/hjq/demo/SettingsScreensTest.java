package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.CopyActivity;
import com.hjq.demo.ui.activity.CrashActivity;
import com.hjq.demo.ui.activity.IBXFragmentActivity;
import com.hjq.demo.ui.activity.LoginActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.SplashActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import app.adlaunch.AppSession;
import server.Store;

/** The crash screen and the in-app browser (with its help pages), and the plain hosting screens. */
public class SettingsScreensTest extends AppTestCase {

    private JsonObject savedVersion;

    @After
    public void restoreVersion() {
        if (savedVersion != null) {
            server.store().settings.add("version", savedVersion);
        }
    }

    private void serverVersion(int versionNum, int isNeed) {
        savedVersion = server.store().settings.getAsJsonObject("version").deepCopy();
        JsonObject bean = savedVersion.deepCopy();
        bean.addProperty("versionNum", versionNum);
        bean.addProperty("version", versionNum + ".0.0");
        bean.addProperty("isNeed", isNeed);
        server.store().settings.add("version", bean);
    }

    private static Intent crash(Throwable throwable) {
        return new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class).putExtra("throwable", throwable);
    }

    private static Intent browser(String url, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", url).putExtra("type", type);
    }

    private static ShadowWebView web(BrowserActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_browser_view));
    }

    @Test
    public void crashScreenReportsTheErrorAndOffersAForcedUpdate() throws Exception {
        serverVersion(50, 1);
        Store.User user = SettingsTest.signIn("13800000001");
        int before = server.store().records("base/crash/record").size();
        CrashActivity activity = open(CrashActivity.class, crash(new IllegalStateException("boom at start")));

        waitUntil(() -> server.store().records("base/crash/record").size() > before);
        Map<String, String> record = server.store().records("base/crash/record").get(before);
        assertTrue(record.get("exception").endsWith("boom at start"));
        assertEquals(user.id, record.get("recorderId"));

        View update = activity.findViewById(R.id.btn_crash_update);
        waitUntil(() -> update.getVisibility() == View.VISIBLE);
        click(activity, R.id.btn_crash_update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());
    }

    @Test
    public void crashScreenRestartsTheAppFromItsLauncher() throws Exception {
        serverVersion(0, 0);
        CrashActivity activity = open(CrashActivity.class, crash(new RuntimeException("x")));
        click(activity, R.id.btn_crash_restart);
        Intent next = nextScreen(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserLoadsThePageWithTheAppHeadersTitleAndRefresh() throws Exception {
        Store.User user = SettingsTest.signIn("13800000001");
        SettingActivity settings = open(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, R.id.sb_setting_agreement);
        BrowserActivity activity = open(BrowserActivity.class, nextScreen(settings));
        ShadowWebView web = web(activity);

        String url = web.getLastLoadedUrl();
        assertTrue(url.startsWith(UrlManager.URL.URL_PRIVACY + "?userId=" + user.userId + "&authorization=Bearer "));
        assertEquals("666", web.getLastAdditionalHttpHeaders().get("appKey"));
        assertNotNull(web.getLastAdditionalHttpHeaders().get("versionNum"));

        web.getWebChromeClient().onReceivedTitle((WebView) activity.findViewById(R.id.wv_browser_view), "隐私政策");
        assertEquals("隐私政策", activity.getTitle().toString());

        activity.onRefresh((RefreshLayout) activity.findViewById(R.id.sl_browser_refresh));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void pageCallbacksReloadAfterAuthorisationAskForLoginAndClose() throws Exception {
        AppSession.getInstance().setLoggedIn(false);
        BrowserActivity activity = open(BrowserActivity.class, browser(UrlManager.getServer() + "h5/tbk.html",
                BrowserActivity.TYPE_TBK));
        ShadowWebView web = web(activity);
        assertEquals(UrlManager.getServer() + "h5/tbk.html", web.getLastLoadedUrl());
        BrowserActivity page = (BrowserActivity) web.getJavascriptInterface("shengqianapp");

        page.authorizeResult("0", "拒绝", "");
        idle();
        assertEquals(0, web.getReloadInvocations());
        page.authorizeResult("1", "", "tb1");
        idle();
        assertEquals(1, web.getReloadInvocations());

        page.callLogin();
        assertEquals(LoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        page.finishPage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageDownloadsPicturesAndSharesTheComposedPoster() throws Exception {
        BrowserActivity activity = open(BrowserActivity.class, browser(UrlManager.getServer() + "h5/poster.html",
                BrowserActivity.TYPE_DOUYIN_FOCUS));
        BrowserActivity page = (BrowserActivity) web(activity).getJavascriptInterface("flssdk");

        page.toDownloadImg("{\"imgUrl\":\"" + UrlManager.getServer() + "pictures/60x90.png\"}");
        waitUntil(() -> "图片已保存到相册".equals(lastToast()));
        assertEquals("图片已保存到相册", lastToast());

        page.shareMeituan(UrlManager.getServer() + "pictures/75x114.png," + UrlManager.getServer() + "pictures/24x24.png");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hostingScreensOpen() throws Exception {
        CopyActivity copy = open(CopyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CopyActivity.class));
        assertFalse(copy.isFinishing());
        IBXFragmentActivity ibx = open(IBXFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IBXFragmentActivity.class)
                        .putExtra("url", UrlManager.getServer() + "h5/cpadetail.html"));
        assertNotNull(ibx.getSupportFragmentManager().findFragmentById(R.id.flFragment));
    }
}
