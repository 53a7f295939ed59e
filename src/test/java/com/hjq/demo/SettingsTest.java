package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.UrlManager;
import com.hjq.demo.ui.activity.AboutActivity;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.CancellationStep2Activity;
import com.hjq.demo.ui.activity.CopyActivity;
import com.hjq.demo.ui.activity.CrashActivity;
import com.hjq.demo.ui.activity.FeedBackActivity;
import com.hjq.demo.ui.activity.IBXFragmentActivity;
import com.hjq.demo.ui.activity.LoginActivity;
import com.hjq.demo.ui.activity.LoginChangeActivity;
import com.hjq.demo.ui.activity.PasswordForgetActivity;
import com.hjq.demo.ui.activity.PersonalDataActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.demo.ui.activity.SplashActivity;
import com.hjq.demo.ui.fragment.MessageFragment;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;

import app.adlaunch.AppSession;
import cn.jpush.android.api.JPushInterface;
import server.Store;

/**
 * The settings screen and the account screens it leads to (update check, push, data, log out, cancel, reset),
 * the crash screen, the in-app browser and the plain hosting screens.
 */
public class SettingsTest extends AppTestCase {

    private JsonObject savedVersion;

    @After
    public void restoreVersion() {
        if (savedVersion != null) {
            server.store().settings.add("version", savedVersion);
        }
    }

    /** What the server says the latest version is. */
    private void serverVersion(int versionNum, String version, int isNeed) {
        if (savedVersion == null) {
            savedVersion = server.store().settings.getAsJsonObject("version").deepCopy();
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", versionNum);
        bean.addProperty("versionNum", versionNum);
        bean.addProperty("version", version);
        bean.addProperty("isNeed", isNeed);
        bean.addProperty("isNotice", 1);
        bean.addProperty("url", "");
        bean.addProperty("description", "修复问题");
        server.store().settings.add("version", bean);
    }

    private static <A extends android.app.Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The dialog that shows the view, once it is up (loading dialogs come and go before it). */
    static Dialog waitForDialog(int viewId) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static boolean signedOut(String token) {
        return !AppSession.getInstance().isLogin() && server.store().userByToken(token) == null
                && EasyConfig.getInstance().getHeaders().get("authorization") == null;
    }

    @Test
    public void newerVersionShowsTheBadgeAndAnUpdateDialogWhoseDismissalIsRemembered() throws Exception {
        serverVersion(99, "9.9.0", 0);
        signIn("13800000001");
        SettingActivity activity = open(SettingActivity.class);
        View badge = activity.findViewById(R.id.tv_has_new);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());

        click(activity, R.id.sb_setting_update);
        Dialog dialog = waitForDialog(R.id.tv_update_name);
        assertEquals("9.9.0", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        clickIn(dialog, R.id.tv_update_close);
        assertFalse(dialog.isShowing());
        assertFalse(MMKV.defaultMMKV().getBoolean("9.9.0", true));
    }

    @Test
    public void forcedUpdateHasNoCloseAndIgnoresBack() throws Exception {
        serverVersion(100, "10.0.0", 1);
        signIn("13800000001");
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.sb_setting_update);
        Dialog dialog = waitForDialog(R.id.tv_update_name);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        // the update button opens the download address and leaves the forced dialog up
        clickIn(dialog, R.id.tv_update_update);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionHidesTheBadgeAndSaysSo() throws Exception {
        serverVersion(0, "1.0.0", 0);
        signIn("13800000001");
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.sb_setting_update);
        String none = activity.getString(R.string.update_no_update);
        waitUntil(() -> none.equals(lastToast()));
        assertEquals(none, lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_has_new).getVisibility());
    }

    @Test
    public void pushSwitchStopsAndResumesPush() throws Exception {
        signIn("13800000001");
        AppSession.getInstance().setPushEnabled(true);
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.sw_push);
        assertFalse(AppSession.getInstance().isPushEnabled());
        assertTrue(JPushInterface.isPushStopped(activity));
        click(activity, R.id.sw_push);
        assertTrue(AppSession.getInstance().isPushEnabled());
        assertFalse(JPushInterface.isPushStopped(activity));
    }

    @Test
    public void logoutClearsTheSessionHeaderAndGoesToLogin() throws Exception {
        signIn("13800000001");
        String token = EasyConfig.getInstance().getHeaders().get("authorization");
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.sb_setting_exit);
        clickIn(waitForDialog(R.id.tv_ui_confirm), R.id.tv_ui_confirm);

        assertEquals(LoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(signedOut(token));
        assertNull(AppSession.getInstance().getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void personalDataShowsTheUserAndSavesTheNickname() throws Exception {
        Store.User user = signIn("13900000601");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.sb_setting_user_data);
        Intent next = nextScreen(settings);
        assertEquals(PersonalDataActivity.class.getName(), next.getComponent().getClassName());

        PersonalDataActivity activity = open(PersonalDataActivity.class, next);
        assertEquals(user.phone, ((TextView) activity.findViewById(R.id.tv_person_data_phone)).getText().toString());
        assertEquals(user.inviteCode,
                ((TextView) activity.findViewById(R.id.tv_person_data_invite_code)).getText().toString());
        type(activity, R.id.et_person_data_nickname, "小王");
        click(activity, R.id.tv_person_data_save);
        waitUntil(() -> "小王".equals(user.nickname));
        assertEquals("小王", user.nickname);
        waitUntil(() -> "小王".equals(AppSession.getInstance().getUserData().getNickname()));
        assertEquals("小王", AppSession.getInstance().getUserData().getNickname());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        signIn("13800000001");
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.sb_setting_about);
        AboutActivity activity = open(AboutActivity.class, nextScreen(settings));
        assertFalse(((TextView) activity.findViewById(R.id.tv_about_name)).getText().toString().isEmpty());
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString().contains("1.0.0"));
    }

    @Test
    public void cancellingTheAccountRemovesItAndGoesToLogin() throws Exception {
        signIn("13900000602");
        String token = EasyConfig.getInstance().getHeaders().get("authorization");
        CancellationStep2Activity activity = open(CancellationStep2Activity.class);
        click(activity, R.id.tv_cancellation_step2_confirm);
        clickIn(waitForDialog(R.id.tv_ui_confirm), R.id.tv_ui_confirm);

        assertEquals(LoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertNull(server.store().userByPhone("13900000602"));
        assertTrue(signedOut(token));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backingOutOfCancellationKeepsTheAccount() throws Exception {
        signIn("13900000603");
        CancellationStep2Activity activity = open(CancellationStep2Activity.class);
        click(activity, R.id.tv_cancellation_step2_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(server.store().userByPhone("13900000603"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Store.User user = server.store().addUser("13900000604", null);
        LoginChangeActivity login = open(LoginChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginChangeActivity.class).putExtra("isMobile", false));
        click(login, R.id.tv_login_change_forget_password);
        PasswordForgetActivity activity = open(PasswordForgetActivity.class, nextScreen(login));
        type(activity, R.id.et_password_forget_phone, user.phone);
        click(activity, R.id.cv_password_forget_countdown);
        waitUntil(() -> server.store().smsCode(user.phone) != null);
        type(activity, R.id.et_password_forget_code, server.store().smsCode(user.phone));
        type(activity, R.id.et_password_forget_password1, "new123");
        type(activity, R.id.et_password_forget_password2, "new123");
        click(activity, R.id.btn_password_forget_commit);

        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("new123", user.password);
    }

    @Test
    public void passwordResetRefusesMismatchAndWrongCode() throws Exception {
        Store.User user = server.store().addUser("13900000605", null);
        PasswordForgetActivity activity = open(PasswordForgetActivity.class);
        type(activity, R.id.et_password_forget_phone, user.phone);
        type(activity, R.id.et_password_forget_code, "123456");
        type(activity, R.id.et_password_forget_password1, "new123");
        type(activity, R.id.et_password_forget_password2, "new124");
        click(activity, R.id.btn_password_forget_commit);
        assertEquals(activity.getString(R.string.appui_password_differ), lastToast());

        server.store().sendSmsCode(user.phone);
        String wrong = "123456".equals(server.store().smsCode(user.phone)) ? "654321" : "123456";
        type(activity, R.id.et_password_forget_code, wrong);
        type(activity, R.id.et_password_forget_password2, "new123");
        click(activity, R.id.btn_password_forget_commit);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertEquals("验证码错误", lastToast());
        assertNull(user.password);
        assertFalse(activity.isFinishing());
    }

    // crash screen, in-app browser (help pages) and the plain hosting screens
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
        serverVersion(50, "50.0.0", 1);
        Store.User user = signIn("13800000001");
        int before = server.store().records("base/crash/record").size();
        // the app's crash handler opens the screen in a new task
        CrashActivity.start(RuntimeEnvironment.getApplication(), new IllegalStateException("boom at start"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), opened.getComponent().getClassName());
        CrashActivity activity = open(CrashActivity.class, opened);

        waitUntil(() -> server.store().records("base/crash/record").size() > before);
        Map<String, String> record = server.store().records("base/crash/record").get(before);
        assertTrue(record.get("exception").endsWith("boom at start"));
        assertEquals(user.id, record.get("recorderId"));

        View update = activity.findViewById(R.id.btn_crash_update);
        waitUntil(() -> update.getVisibility() == View.VISIBLE);
        click(activity, R.id.btn_crash_update);
        Dialog dialog = waitForDialog(R.id.tv_update_name);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());
    }

    @Test
    public void crashScreenRestartsTheAppFromItsLauncher() throws Exception {
        serverVersion(0, "1.0.0", 0);
        CrashActivity activity = open(CrashActivity.class, crash(new RuntimeException("x")));
        click(activity, R.id.btn_crash_restart);
        Intent next = nextScreen(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserLoadsThePageWithTheAppHeadersTitleAndRefresh() throws Exception {
        Store.User user = signIn("13800000001");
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

        // a page of another site gets no session
        String article = "https://mp.weixin.qq.com/s/EXAMPLE_ARTICLE_ID";
        assertEquals(article, web(open(BrowserActivity.class, browser(article, 4))).getLastLoadedUrl());
    }

    @Test
    public void thePermissionPageConfirmsOnlyAGrantedPermission() throws Exception {
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        MessageFragment page = MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View button = ((android.view.ViewGroup) page.getView()).getChildAt(0);
        button.performClick();
        idle();
        assertNull(lastToast());
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        button.performClick();
        idle();
        assertEquals("获取权限成功", lastToast());
    }

    @Test
    public void helpPageHasTheFeedbackBar() throws Exception {
        BrowserActivity activity = open(BrowserActivity.class, browser(UrlManager.URL.URL_HELP,
                BrowserActivity.TYPE_FEED_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        click(activity, R.id.tv_feed_back);
        assertEquals(FeedBackActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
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
        assertTrue(waitForDialog(R.id.rv_share_list).isShowing());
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
