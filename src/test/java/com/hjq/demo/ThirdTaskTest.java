package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.MainTaskListActivity;
import com.hjq.demo.ui.fragment.MainTaskFragment;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.ui.activity.third.ThirdTaskAppListActivity;
import com.hjq.demo.ui.activity.third.ThirdTaskListActivity;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.adlaunch.AppSession;
import app.adlaunch.tag.GameTag;
import app.common.base.task.channel.ChannelInfo;
import server.Store;

/** Third-party offer lists: game offers by channel, app offers (Moku, aibianxian CPA), the CPA claim flow. */
public class ThirdTaskTest extends AppTestCase {

    @Before
    public void signIn() {
        Store.User user = server.store().userByPhone("13800000001");
        String token = server.store().login(user);
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setToken("Bearer " + token);
        AppSession.getInstance().setUser(new Gson().fromJson(
                "{\"id\":\"" + user.id + "\",\"userId\":\"" + user.userId + "\"}", UserData.class));
        EasyConfig.getInstance().addHeader("authorization", token);
    }

    /** Opens a screen the way start() does (it keeps the tag and channel for the screen). */
    private static <A extends Activity> A launch(Class<A> type, Runnable start) {
        start.run();
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv);
    }

    private static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    private static void tapRow(Activity activity, int position) {
        tapRow(list(activity), position);
    }

    private static void tapRow(RecyclerView rv, int position) {
        layOut(rv, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void gameOffersLoadByChannelPageOnAndOpenTheDetail() throws Exception {
        ThirdTaskListActivity activity = launch(ThirdTaskListActivity.class, () -> ThirdTaskListActivity.start(
                RuntimeEnvironment.getApplication(), GameTag.NEW, ChannelInfo.DUOYOU));
        waitUntil(() -> rows(activity) == 20);
        assertEquals(20, rows(activity));

        ((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoLoadMore();
        waitUntil(() -> rows(activity) == 22);
        assertEquals(22, rows(activity));
        // a pull to refresh (once the load-more footer has settled) starts again from page 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoRefresh();
        waitUntil(() -> rows(activity) == 20);
        assertEquals(20, rows(activity));

        // the Xianwan tab: only its new offers, from page 1; a tap opens that offer's detail
        click(activity, R.id.tv_channel_xw);
        waitUntil(() -> rows(activity) == 1);
        assertEquals(1, rows(activity));
        tapRow(activity, 0);
        Intent next = nextScreen(activity);
        assertEquals("com.jalnolio.workwall.AdDetailActivity", next.getComponent().getClassName());
    }

    @Test
    public void taojinRechargeOffersComeWithTheTokenOfTheUser() throws Exception {
        ThirdTaskListActivity activity = launch(ThirdTaskListActivity.class, () -> ThirdTaskListActivity.start(
                RuntimeEnvironment.getApplication(), GameTag.CZ, ChannelInfo.TAOJIN));
        // the list goes out once the token is back
        waitUntil(() -> rows(activity) == 1);
        assertEquals("淘金充值", name(activity, 0));
        assertTrue(data(activity).get(0).getMarkets().contains("充6元,返3元"));
        tapRow(activity, 0);
        assertEquals("任务详情暂不可用", String.valueOf(lastToast()));
    }

    /** Pulls to refresh until the condition holds (a list sent before its token comes back without the offers). */
    private static void refreshUntil(Activity activity, java.util.function.BooleanSupplier condition)
            throws InterruptedException {
        waitUntil(() -> {
            if (!condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ((SmartRefreshLayout) activity.findViewById(R.id.srl)).autoRefresh();
            }
            return condition.getAsBoolean();
        });
    }

    @Test
    public void fishingOffersByChannelAndAChannelWithNoneShowsTheEmptyState() throws Exception {
        ThirdTaskListActivity activity = launch(ThirdTaskListActivity.class, () -> ThirdTaskListActivity.start(
                RuntimeEnvironment.getApplication(), GameTag.FISH, ChannelInfo.DUOYOU));
        StatusLayout status = activity.findViewById(R.id.sl_hint);
        waitUntil(() -> rows(activity) == 1);
        assertEquals("捕鱼大作战", name(activity, 0));
        assertFalse(status.isShow());

        // aibianxian's fishing games; a tap opens the game's H5 detail with the user's token
        click(activity, R.id.tv_channel_aw);
        refreshUntil(activity, () -> "爱变现捕鱼".equals(name(activity, 0)));
        assertEquals(1, rows(activity));
        tapRow(activity, 0);
        String url = nextScreen(activity).getStringExtra("url");
        assertTrue(url, url.matches(".*/gamedetail/4002\\?token=[0-9a-f]+&.*"));

        // Xianwan has no fishing offers
        click(activity, R.id.tv_channel_xw);
        waitUntil(() -> rows(activity) == 0);
        assertEquals(0, rows(activity));
        assertTrue(status.isShow());
    }

    @Test
    public void appOffersOfTheZbMokuAndCpaWallsOpenTheirDetail() throws Exception {
        ThirdTaskAppListActivity activity = launch(ThirdTaskAppListActivity.class, () -> ThirdTaskAppListActivity.start(
                RuntimeEnvironment.getApplication(), GameTag.DW, ChannelInfo.BANGBANGTUAN));
        waitUntil(() -> rows(activity) == 2);
        assertEquals("蹦蹦注册", name(activity, 0));
        tapRow(activity, 0);
        Intent zb = nextStarted();
        assertTrue(zb.getExtras().toString(), zb.getExtras().toString().contains("8001"));

        // Moku: its keyword tasks only
        click(activity, R.id.tv_channel_ssz);
        waitUntil(() -> rows(activity) == 3);
        assertEquals("蘑菇搜索1", name(activity, 0));
        // (each tap on another row: the screen drops a repeated tap of one row within a second)
        tapRow(activity, 2);
        assertEquals("任务详情暂不可用", String.valueOf(lastToast()));

        // the CPA wall, signed with the token of the user's target id
        click(activity, R.id.tv_channel_abx);
        waitUntil(() -> "快看资讯".equals(name(activity, 0)));
        assertEquals(3, rows(activity));
        assertEquals("1.5", data(activity).get(0).getPrice());
        tapRow(activity, 1);
        String url = nextScreen(activity).getStringExtra("url");
        assertTrue(url, url.matches(".*/cpadetail\\?taskId=3002&taskType=0&token=[0-9a-f]+&.*"));
    }

    /** The next screen started from any context of the app (the SDK starts its screens from the top one). */
    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aClaimRefusedForAHeldTaskOffersToGiveItUpThenClaims() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        MainTaskListActivity activity = Robolectric.buildActivity(MainTaskListActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_task_list);
        java.lang.reflect.Field token = MainTaskFragment.class.getDeclaredField("token");
        token.setAccessible(true);
        waitUntil(() -> fieldOf(token, fragment) != null);
        // the list is asked for 3 s after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView ibx = activity.findViewById(R.id.rv_ibx);
        waitUntil(() -> ibx.getAdapter().getItemCount() == 2);
        assertEquals(2, ibx.getAdapter().getItemCount());

        tapRow(ibx, 0);
        assertTrue(nextScreen(activity).getStringExtra("url").contains("taskId=3001&taskType=0"));

        // a second task while the first is held: the server refuses (102) and the user gives the first up
        tapRow(ibx, 1);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString().contains("快看资讯"));
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(nextScreen(activity).getStringExtra("url").contains("taskId=3002&taskType=0"));
    }

    @Test
    public void homeGridsShowOffersOpenTheirDetailAndTheFullList() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView fresh = activity.findViewById(R.id.rv_game_task_new);
        RecyclerView recharge = activity.findViewById(R.id.rv_game_task_cz);
        // a grid shows at most four offers
        waitUntil(() -> fresh.getAdapter().getItemCount() == 4 && recharge.getAdapter().getItemCount() == 1);
        assertEquals(4, fresh.getAdapter().getItemCount());
        assertEquals(1, recharge.getAdapter().getItemCount());
        // the home's own requests are answered first (the device report's answer toasts its message)
        waitUntil(() -> com.hjq.http.EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        tapRow(fresh, 0);
        assertEquals("任务详情暂不可用", String.valueOf(lastToast()));

        click(activity, R.id.tv_app);
        RecyclerView moku = activity.findViewById(R.id.rv_app_task_download_mg);
        waitUntil(() -> moku.getAdapter().getItemCount() == 3);
        assertEquals(3, moku.getAdapter().getItemCount());

        click(activity, R.id.bar_app_task_download_mg);
        assertEquals(ThirdTaskAppListActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    private static Object fieldOf(java.lang.reflect.Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<ThirdTaskData> data(Activity activity) {
        return ((BaseQuickAdapter<ThirdTaskData, ?>) list(activity).getAdapter()).getData();
    }

    private static String name(Activity activity, int position) {
        java.util.List<ThirdTaskData> data = data(activity);
        return data.size() > position ? data.get(position).getName() : null;
    }
}
