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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.ui.activity.AboutActivity;
import com.hjq.demo.ui.activity.CancellationStep2Activity;
import com.hjq.demo.ui.activity.LoginActivity;
import com.hjq.demo.ui.activity.PasswordForgetActivity;
import com.hjq.demo.ui.activity.PersonalDataActivity;
import com.hjq.demo.ui.activity.SettingActivity;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import app.adlaunch.AppSession;
import cn.jpush.android.api.JPushInterface;
import server.Store;

/** The settings screen and the account screens it leads to: update check, push, data, log out, cancel, reset. */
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

    /** Signs the user in as the login screen leaves it: session, stored user data and request header. */
    static Store.User signIn(String phone) {
        Store.User user = server.store().userByPhone(phone);
        if (user == null) {
            user = server.store().addUser(phone, null);
        }
        String token = server.store().login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("userId", user.userId);
        data.put("nickname", user.nickname);
        data.put("inviteCode", user.inviteCode);
        data.put("phone", user.phone);
        AppSession.getInstance().setLoggedIn(true);
        AppSession.getInstance().setToken("Bearer " + token);
        AppSession.getInstance().setUserData(new Gson().fromJson(new Gson().toJson(data), UserData.class));
        EasyConfig.getInstance().addHeader("authorization", token);
        return user;
    }

    private static <A extends android.app.Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static Dialog waitForDialog() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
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
        Dialog dialog = waitForDialog();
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
        Dialog dialog = waitForDialog();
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
        clickIn(waitForDialog(), R.id.tv_ui_confirm);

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
        assertFalse(((TextView) activity.findViewById(R.id.tv_about_version)).getText().toString().isEmpty());
    }

    @Test
    public void cancellingTheAccountRemovesItAndGoesToLogin() throws Exception {
        signIn("13900000602");
        String token = EasyConfig.getInstance().getHeaders().get("authorization");
        CancellationStep2Activity activity = open(CancellationStep2Activity.class);
        click(activity, R.id.tv_cancellation_step2_confirm);
        clickIn(waitForDialog(), R.id.tv_ui_confirm);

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
        PasswordForgetActivity activity = open(PasswordForgetActivity.class);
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
}
