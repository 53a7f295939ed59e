package com.hjq.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.hjq.demo.http.entity.UserData;

import app.adlaunch.AppSession;
import com.hjq.http.EasyConfig;

import server.StandInServer;
import server.Store;

/** Runs the app under Robolectric against the stand-in server of this process. */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

    /**
     * Keeps the stand-in server (and the Gson it shares with the tests) out of Robolectric's sandboxes, so a test
     * that needs a sandbox of its own (another graphics mode) talks to the same one server as every other test.
     */
    public static class Runner extends RobolectricTestRunner {

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // The trailing dots make these package prefixes, so every class of the server and of
            // Gson is left to the parent loader and shared by all sandboxes.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("server.").doNotAcquirePackage("com.google.gson.").build();
        }
    }

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // This is one server for the whole run, and its data carries over between tests and test
        // classes.
        server = StandInServer.shared();
    }

    /** Requests still under way end inside their own test, so their answers do not land in the next one. */
    @After
    public void finishRequests() throws InterruptedException {
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
    }

    /** Each test runs a new app: the session kept for the last one and its request header go with it. */
    @After
    public void signOut() throws ReflectiveOperationException {
        // sInstance is private and static, so it is cleared by reflection. Setting it to null
        // drops the session object the test used.
        Field session = AppSession.class.getDeclaredField("sInstance");
        session.setAccessible(true);
        session.set(null, null);
        EasyConfig.getInstance().removeHeader("authorization");
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view once the screen's requests have come back (as a user taps a screen that has loaded). */
    protected static void click(Activity activity, int id) throws InterruptedException {
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        activity.findViewById(id).performClick();
        // Idling runs what the tap posted to the main thread before the test goes on.
        idle();
    }

    /** Measures and lays the view out at a phone's width and the given height, so a list binds its rows. */
    protected static void layOut(View view, int height) {
        // The width is exactly 1080 px. Without a layout pass, RecyclerView binds no rows under
        // Robolectric.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The list is laid out 2400 px tall so the asked-for row gets a holder. A position that is
        // not laid out yields null.
        layOut(list, 2400);
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static void idle() {
        // Runs everything that is due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers of the server come back to the main thread until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the 10-second cap. Running out throws nothing, so callers
        // assert again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // One more idle runs work posted by the last answer, even when the condition held at once.
        idle();
    }

    /** The next screen the activity started, once one is started. */
    protected static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the one read is kept. The array gets
        // round the lambda's effectively-final rule.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs the user of this phone in (made on the server if new) as the login screen leaves it: session, stored user data and request header. */
    protected static Store.User signIn(String phone) {
        Store.User user = server.store().userByPhone(phone);
        if (user == null) {
            // null as the second argument makes a user without an inviter; HomeTest passes an
            // inviter's id there.
            user = server.store().addUser(phone, null);
        }
        // The header gets the token as it is, while the session gets it with a "Bearer " prefix.
        String token = server.store().login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("userId", user.userId);
        data.put("nickname", user.nickname);
        data.put("inviteCode", user.inviteCode);
        data.put("phone", user.phone);
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setToken("Bearer " + token);
        // The map goes through JSON so that UserData is built from these keys.
        AppSession.getInstance().setUserData(new Gson().fromJson(new Gson().toJson(data), UserData.class));
        EasyConfig.getInstance().addHeader("authorization", token);
        return user;
    }
}
