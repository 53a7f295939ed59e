package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.LoginChangeActivity;
import com.hjq.demo.ui.activity.RegisterActivity;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.adlaunch.AppSession;
import server.Store;

/** Signing in and registering, as a user does it on the login screens. */
public class AccountTest extends AppTestCase {

    private static Intent loginChange(boolean mobile) {
        // isMobile picks the screen's mode: true for phone and SMS code, false for account and
        // password.
        return new Intent(RuntimeEnvironment.getApplication(), LoginChangeActivity.class).putExtra("isMobile", mobile);
    }

    /** The session and the request header carry a token the server knows as this user. */
    private static void assertSignedIn(String phone) {
        assertTrue(AppSession.getInstance().isLogin());
        // The header is read from the HTTP config rather than the session, so a sign-in that set
        // only one of them fails here.
        Store.User user = server.store().userByToken(EasyConfig.getInstance().getHeaders().get("authorization"));
        assertNotNull(user);
        assertEquals(phone, user.phone);
        // The session's token and the header's token must both lead to the same server user.
        assertEquals(user, server.store().userByToken(AppSession.getInstance().getToken()));
    }

    /** Waits until the code is sent and the screen has said so. */
    private static void waitForCode(String phone) throws InterruptedException {
        String sent = RuntimeEnvironment.getApplication().getString(R.string.common_code_send_hint);
        // The test waits for both the stored code and the toast. The code it types next then
        // exists, and the countdown's request has come back.
        waitUntil(() -> server.store().smsCode(phone) != null && sent.equals(lastToast()));
    }

    @Test
    public void accountAndPasswordSignInToHome() throws Exception {
        LoginChangeActivity activity = open(LoginChangeActivity.class, loginChange(false));
        type(activity, R.id.et_login_change_account, "13800000001");
        type(activity, R.id.et_login_change_password, "abc123");
        click(activity, R.id.iv_login_change_check);
        click(activity, R.id.btn_login_change_commit);

        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertSignedIn("13800000001");
    }

    @Test
    public void phoneAndSmsCodeSignInToHome() throws Exception {
        // Each test uses a phone of its own, because the shared server keeps users and codes from
        // earlier tests.
        String phone = "13900000101";
        LoginChangeActivity activity = open(LoginChangeActivity.class, loginChange(true));
        type(activity, R.id.et_login_change_mobile, phone);
        click(activity, R.id.cv_login_change_countdown);
        waitForCode(phone);
        type(activity, R.id.et_login_change_sms_code, server.store().smsCode(phone));
        click(activity, R.id.iv_login_change_check);
        click(activity, R.id.btn_login_change_commit);

        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertSignedIn(phone);
    }

    @Test
    public void wrongSmsCodeIsShownAndKeepsTheUserOut() throws Exception {
        String phone = "13900000102";
        LoginChangeActivity activity = open(LoginChangeActivity.class, loginChange(true));
        type(activity, R.id.et_login_change_mobile, phone);
        click(activity, R.id.cv_login_change_countdown);
        waitForCode(phone);
        // This picks a six-digit code that surely differs from the one sent, whichever that is.
        String wrong = server.store().smsCode(phone).equals("000000") ? "111111" : "000000";
        type(activity, R.id.et_login_change_sms_code, wrong);
        click(activity, R.id.iv_login_change_check);
        click(activity, R.id.btn_login_change_commit);

        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertEquals("验证码错误", lastToast());
        // A rejected code must not create the user.
        assertNull(server.store().userByPhone(phone));
    }

    @Test
    public void registerWithInviteCodeSignsInUnderTheInviterAndAWrongCodeIsCorrectedWithTheSameSmsCode()
            throws Exception {
        String phone = "13900000104";
        RegisterActivity activity = open(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(activity, R.id.et_register_mobile, phone);
        click(activity, R.id.cv_register_countdown);
        waitForCode(phone);
        type(activity, R.id.et_register_sms_code, server.store().smsCode(phone));
        // The first commit uses an unknown invite code and must fail. The same SMS code is then
        // reused below, so the failure must not use it up.
        type(activity, R.id.et_register_invite_code, "NOSUCH");
        click(activity, R.id.iv_register_check);
        click(activity, R.id.btn_register_commit);
        waitUntil(() -> "邀请码不存在".equals(lastToast()));
        assertEquals("邀请码不存在", lastToast());

        type(activity, R.id.et_register_invite_code, "DEMO01");
        Thread.sleep(1100); // the second tap comes after the screen's one-second repeat guard
        click(activity, R.id.btn_register_commit);
        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertSignedIn(phone);
        // The user is recorded under the owner of DEMO01, whose id is 1001.
        assertEquals("1001", server.store().userByPhone(phone).inviterId);
    }

    @Test
    public void registeringAKnownPhoneSaysItIsTaken() throws Exception {
        RegisterActivity activity = open(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        type(activity, R.id.et_register_mobile, "13800000001");
        click(activity, R.id.cv_register_countdown);

        waitUntil(() -> "该手机号已注册".equals(lastToast()));
        assertEquals("该手机号已注册", lastToast());
        // A phone that is taken gets no code sent at all.
        assertNull(server.store().smsCode("13800000001"));
    }
}
