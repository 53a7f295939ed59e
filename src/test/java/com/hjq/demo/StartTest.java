package com.hjq.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.hjq.demo.app.AppApplication;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.LoginActivity;
import com.hjq.demo.ui.activity.SplashActivity;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.adlaunch.AppSession;

/** The launcher: a stored session goes straight home, no session goes to the login screen. */
public class StartTest extends AppTestCase {

    private static Intent splash() {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void coldStartWithAStoredSessionGoesHome() throws Exception {
        String token = server.store().login(server.store().userByPhone("13800000001"));
        AppSession.getInstance().setLogin(true);
        // The session keeps the token with a "Bearer " prefix, while the header checked below is
        // expected to hold the bare token.
        AppSession.getInstance().setToken("Bearer " + token);
        // a new process: the header comes back from the stored session
        EasyConfig.getInstance().removeHeader("authorization");
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Running onCreate again stands in for a fresh process, so the header must be rebuilt from
        // the stored session rather than left over from the login.
        assertEquals(token, EasyConfig.getInstance().getHeaders().get("authorization"));

        // With the login flag and token both set, the splash screen must route to home without
        // showing the login screen.
        SplashActivity activity = open(SplashActivity.class, splash());
        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void startWithoutASessionAsksToSignIn() throws Exception {
        // Clearing the flag alone is enough to send the splash screen to the login screen.
        AppSession.getInstance().setLogin(false);
        SplashActivity activity = open(SplashActivity.class, splash());
        assertEquals(LoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
