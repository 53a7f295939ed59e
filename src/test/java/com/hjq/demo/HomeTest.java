package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.demo.ui.activity.BrowserActivity;
import com.hjq.demo.ui.activity.CoinExchangeActivity;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.IncomeDetailActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.demo.ui.activity.MainTaskListActivity;
import com.hjq.demo.ui.activity.MessageCenterActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.WithdrawActivity;
import com.hjq.demo.ui.activity.third.ThirdTaskListActivity;
import com.hjq.demo.ui.fragment.MainFragment;
import com.hjq.demo.ui.fragment.MineFragment;
import com.hjq.http.EasyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopMineRoutes;
import server.Store;

/** The home screen and its tabs, as a newly signed-in user sees them. */
public class HomeTest extends AppTestCase {

    private static int users;
    private Store.User user;
    private final JsonObject saved = new JsonObject();

    @Before
    public void signInANewUser() {
        user = signIn("13905" + String.format("%06d", ++users));
        user.balance = 2;
    }

    /** Publishes content for one test; put back after it. */
    private void publish(String path, String json) {
        saved.add(path, server.store().content.get(path).deepCopy());
        server.store().content.add(path, new Gson().fromJson(json, JsonArray.class));
    }

    @After
    public void unpublish() {
        saved.entrySet().forEach(e -> server.store().content.add(e.getKey(), e.getValue()));
    }

    private static HomeActivity home() {
        return open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    private static void tapNav(HomeActivity activity, int position) {
        row(activity.findViewById(R.id.rv_home_navigation), position).itemView.performClick();
        idle();
    }

    private static View page(HomeActivity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    /** The showing dialog that holds a view of this id, or null. */
    private static android.app.Dialog shownWith(int id) {
        android.app.Dialog found = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            found = shown.isShowing() && shown.findViewById(id) != null ? shown : found;
        }
        return found;
    }

    private static boolean toasted(String text) {
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    @Test
    public void homeShowsNoticeGridsAndActivities() throws Exception {
        HomeActivity activity = home();
        RecyclerView grid = activity.findViewById(R.id.rv);
        RecyclerView activities = activity.findViewById(R.id.rv_activity);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2 && activities.getAdapter().getItemCount() == 1
                && text(activity.getWindow().getDecorView(), R.id.tv_notice).contains("欢迎使用"));
        assertEquals("欢迎使用，完成任务即可获得奖励", text(activity.getWindow().getDecorView(), R.id.tv_notice));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_activity).getVisibility());
        waitUntil(() -> activity.findViewById(R.id.banner_main_h5).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.ll_main_task).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_main_h5).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_task).getVisibility());
        // the recommended task's card shows its name beside the reward
        View decor = activity.getWindow().getDecorView();
        layOut(decor, 2400);
        TextView name = activity.findViewById(R.id.banner_main_task).findViewById(R.id.tv_title);
        assertEquals("试玩任务", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        // the task entries open their halls (the first one is the answer/CPL hall)
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        waitUntil(() -> tasks.getAdapter().getItemCount() == 4);
        row(tasks, 0).itemView.performClick();
        assertEquals(com.obrevel.sdk.home_page.SDKHomeActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void withNoNoticePublishedTheHomeHidesTheBarWithoutAnError() throws Exception {
        publish("base/notice/inner", "[]");
        HomeActivity activity = home();
        okhttp3.Dispatcher calls = EasyConfig.getInstance().getClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notice).getVisibility());
        assertFalse(toasted("暂无公告"));
    }

    @Test
    public void balanceCardShowsTheUsersMoneyAndInvites() throws Exception {
        server.store().addUser("13906" + String.format("%06d", users), user.id);
        View main = page(home(), MainFragment.class);
        waitUntil(() -> "2".equals(text(main, R.id.tv_balance)) && "1个".equals(text(main, R.id.tv_invite_count)));
        assertEquals("2", text(main, R.id.tv_balance));
        assertEquals("1个", text(main, R.id.tv_invite_count));
    }

    @Test
    public void aFirstRecommendationOfTheDialogKindIsShownAsADialog() throws Exception {
        publish("v1/task/info/referrals", "[{\"id\": 2, \"referralsType\": 2, \"name\": \"捕鱼达人\", \"commision\": \"3.00\","
                + " \"headImgUrl\": \"\", \"referralsReason\": \"今日高额\", \"thirdId\": \"t2\", \"type\": 1,"
                + " \"upChannelName\": \"多游\"}]");
        HomeActivity activity = home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("捕鱼达人", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_name));
        // no banner kind among them: the banner stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_task).getVisibility());
    }

    @Test
    public void navItemsSwitchPagesAndShoppingOpensRebates() throws Exception {
        HomeActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.vp_home_pager);
        tapNav(activity, 2);
        assertEquals(1, pager.getCurrentItem());
        tapNav(activity, 5);
        assertEquals(3, pager.getCurrentItem());
        tapNav(activity, 3);
        assertEquals(0, pager.getCurrentItem());
        tapNav(activity, 4);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(TaoBaoKeMainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        HomeActivity activity = home();
        activity.onBackPressed();
        assertTrue(toasted(activity.getString(R.string.home_exit_hint)));
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePopupOpensItsLinkAndCountsTheTap() throws Exception {
        publish("base/dialog/findByPosition", "[{\"id\": 7, \"position\": \"home\", \"show\": 1, \"showText\": false,"
                + " \"imgUrl\": \"\", \"enforce\": 0, \"url\": \"https://example.com/act\", \"dialogButtonList\": []}]");
        int counted = server.store().records("shell/dialog/count").size();
        HomeActivity activity = home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_find_bg).performClick();

        Intent next = nextScreen(activity);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        waitUntil(() -> server.store().records("shell/dialog/count").size() > counted);
        assertEquals("7", server.store().records("shell/dialog/count").get(counted).get("dialogId"));
        assertEquals("2", server.store().records("shell/dialog/count").get(counted).get("dialogCallbackType"));
    }

    @Test
    public void aTextButtonOfThePopupShowsItsMessageAndTheTapIsCountedAsAButton() throws Exception {
        publish("base/dialog/findByPosition", "[{\"id\": 8, \"position\": \"home\", \"show\": 1, \"showText\": false,"
                + " \"imgUrl\": \"\", \"enforce\": 0, \"url\": \"none\", \"dialogButtonList\": [{\"id\": 81,"
                + " \"buttonName\": \"看规则\", \"imgUrl\": \"\", \"delay\": 0, \"url\": \"text://每邀请一人奖励1元\"}]}]");
        int counted = server.store().records("shell/dialog/count").size();
        home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_left) != null);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_button_left).performClick();
        idle();

        // the popup closes for a hint with the button's text
        android.app.Dialog hint = shownWith(R.id.tv_hint_message);
        assertTrue(hint != null && !popup.isShowing());
        assertEquals("每邀请一人奖励1元", text(hint.getWindow().getDecorView(), R.id.tv_hint_message));
        waitUntil(() -> server.store().records("shell/dialog/count").size() > counted);
        assertEquals("3", server.store().records("shell/dialog/count").get(counted).get("dialogCallbackType"));
        assertEquals("81", server.store().records("shell/dialog/count").get(counted).get("buttonId"));
    }

    @Test
    public void tappingTheImageOfATextPopupShowsItsMessage() throws Exception {
        publish("base/dialog/findByPosition", "[{\"id\": 9, \"position\": \"home\", \"show\": 1, \"showText\": false,"
                + " \"imgUrl\": \"\", \"enforce\": 0, \"url\": \"text://每日签到领金币\", \"dialogButtonList\": []}]");
        home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_find_bg).performClick();
        idle();

        android.app.Dialog hint = shownWith(R.id.tv_hint_message);
        assertEquals("每日签到领金币", text(hint.getWindow().getDecorView(), R.id.tv_hint_message));
    }

    @Test
    public void mineShowsItsH5IconsAndCopiesTheInviteCode() throws Exception {
        publish("base/h5/info", "[{\"id\": 5, \"position\": \"my\", \"type\": 0, \"name\": \"签到\","
                + " \"iconUrl\": \"\", \"url\": \"https://example.com/sign\"}]");
        HomeActivity activity = home();
        tapNav(activity, 5);
        View mine = page(activity, MineFragment.class);
        RecyclerView icons = mine.findViewById(R.id.rv_h5_icon);
        waitUntil(() -> icons.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.banner_mine).getVisibility());
        row(icons, 0).itemView.performClick();
        assertEquals("https://example.com/sign", nextScreen(activity).getStringExtra("url"));

        mine.findViewById(R.id.tv_invite_code_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(user.inviteCode, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void withdrawOpensWhenTheGateAllowsIt() throws Exception {
        HomeActivity activity = home();
        click(activity, R.id.tv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void aClosedEntryShowsTheServersMessage() throws Exception {
        publish("v1/task/limit", "[{\"position\": \"withdrawEntrance\", \"message\": \"今日提现次数已用完\"}]");
        HomeActivity activity = home();
        click(activity, R.id.tv_withdraw);
        waitUntil(() -> toasted("今日提现次数已用完"));
        assertTrue(toasted("今日提现次数已用完"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeActivityRewardIsClaimedOnce() throws Exception {
        HomeActivity activity = home();
        RecyclerView activities = activity.findViewById(R.id.rv_activity);
        waitUntil(() -> activities.getAdapter().getItemCount() == 1);
        View action = row(activities, 0).itemView.findViewById(R.id.tv_activity_item_action);
        assertEquals(activity.getString(R.string.appui_activity_claim), ((TextView) action).getText().toString());
        action.performClick();
        waitUntil(() -> user.balance > 2);
        assertEquals(2.10, user.balance, 0.001);
        waitUntil(() -> activity.getString(R.string.appui_activity_claimed).equals(
                text(row(activities, 0).itemView, R.id.tv_activity_item_action)));
        assertEquals(activity.getString(R.string.appui_activity_claimed),
                text(row(activities, 0).itemView, R.id.tv_activity_item_action));
    }

    @Test
    public void moreOfTheHomeActivityBlockOpensTheActivitiesTab() throws Exception {
        HomeActivity activity = home();
        click(activity, R.id.tv_activity_more);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void activityTabClaimsAFinishedItemAndOpensTheChannelOfAnOpenOne() throws Exception {
        HomeActivity activity = home();
        tapNav(activity, 2);
        android.view.ViewGroup container = activity.findViewById(R.id.ll_container);
        waitUntil(() -> container.getChildCount() == 1);
        RecyclerView items = container.getChildAt(0).findViewById(R.id.rv);
        assertEquals(activity.getString(R.string.appui_activity_go),
                text(row(items, 1).itemView, R.id.tv_activity_item_action));
        row(items, 0).itemView.findViewById(R.id.tv_activity_item_action).performClick();
        waitUntil(() -> toasted("领取成功"));
        assertEquals(3.00, user.balance, 0.001);

        // an item not done yet opens its channel's offers (here the game offers)
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        row(items, 1).itemView.findViewById(R.id.tv_activity_item_action).performClick();
        assertEquals(ThirdTaskListActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheBalanceAndFindsThisVersionCurrent() throws Exception {
        HomeActivity activity = home();
        tapNav(activity, 5);
        View mine = page(activity, MineFragment.class);
        waitUntil(() -> "2".equals(text(mine, R.id.tv_balance)));
        assertEquals("2", text(mine, R.id.tv_balance));
        click(activity, R.id.sb_setting_update);
        // the server's version 1 is this build's
        waitUntil(() -> toasted(activity.getString(R.string.update_no_update)));
        assertTrue(toasted(activity.getString(R.string.update_no_update)));
    }

    @Test
    public void mineTabShowsTheShoppingEarningsAndHandsThemOn() throws Exception {
        ShopMineRoutes.copyUserData(server.store(), "1001", user);
        HomeActivity activity = home();
        tapNav(activity, 5);
        View mine = page(activity, MineFragment.class);
        waitUntil(() -> "39.8".equals(text(mine, R.id.tv_tbk_total)));
        assertEquals("11.7", text(mine, R.id.tv_tbk_today));
        mine.findViewById(R.id.ll_mine_tbk_income).performClick();
        TaoBaoKeBalanceActivity balance = open(TaoBaoKeBalanceActivity.class, nextScreen(activity));
        assertEquals("39.8", text(balance.getWindow().getDecorView(), R.id.tv_amount));
    }

    @Test
    public void aNewerVersionIsOfferedOnOpenUntilItsReminderIsClosed() throws Exception {
        com.google.gson.JsonElement version = server.store().settings.get("version");
        server.store().settings.add("version", new Gson().fromJson("{\"id\": 2, \"versionNum\": 98, \"version\": \"9.8.0\","
                + " \"isNeed\": 0, \"isNotice\": 1, \"url\": \"\", \"description\": \"修复问题\"}", JsonObject.class));
        try {
            home();
            waitUntil(() -> shownWith(R.id.tv_update_name) != null);
            android.app.Dialog update = shownWith(R.id.tv_update_name);
            assertEquals("9.8.0", text(update.getWindow().getDecorView(), R.id.tv_update_name));
            update.findViewById(R.id.tv_update_close).performClick();
            idle();
            assertEquals(null, shownWith(R.id.tv_update_name));

            HomeActivity again = home();
            waitUntil(() -> ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount() == 2
                    && EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
            assertEquals(null, shownWith(R.id.tv_update_name));
            // the mine tab's version row still marks the newer version
            tapNav(again, 5);
            View badge = page(again, MineFragment.class).findViewById(R.id.tv_has_new);
            waitUntil(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, badge.getVisibility());
        } finally {
            server.store().settings.add("version", version);
        }
    }

    @Test
    public void versionRecordIsSentOncePerVersion() throws Exception {
        int sent = server.store().records("base/version/uuid/record").size();
        home();
        waitUntil(() -> server.store().records("base/version/uuid/record").size() > sent);
        assertEquals(sent + 1, server.store().records("base/version/uuid/record").size());
        HomeActivity again = home();
        waitUntil(() -> ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount() == 2);
        assertEquals(sent + 1, server.store().records("base/version/uuid/record").size());
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        HomeActivity activity = home();
        click(activity, R.id.iv_message);
        assertEquals(MessageCenterActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        click(activity, R.id.tv_withdraw_detail);
        assertEquals(IncomeDetailActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        click(activity, R.id.tv_invite);
        assertEquals(InviteActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        click(activity, R.id.tv_task_more);
        assertEquals(MainTaskListActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // the follow task's page opens in the browser's Douyin mode
        click(activity, R.id.ll_guanzhuzhuan);
        Intent focus = nextScreen(activity);
        assertEquals("https://www.douyin.com/user/demo", focus.getStringExtra("url"));
        assertEquals(BrowserActivity.TYPE_DOUYIN_FOCUS, focus.getIntExtra("type", 0));
        open(BrowserActivity.class, focus);
        click(activity, R.id.ll_yueduzhuan);
        assertEquals("weixin://dl/business/?t=read", nextScreen(activity).getDataString());
        click(activity, R.id.ll_linghongbao);
        assertEquals(sdk.voice.core.activity.LiveVideoActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void moreTasksListsTheTaskEntriesBehindTheGate() throws Exception {
        publish("model/info", "[{\"position\": 1, \"models\": [{\"id\": 1, \"modelTask\": ["
                + "{\"id\": 21, \"appType\": 2, \"cnName\": \"搜索赚\", \"name\": \"ssz\", \"imgUrl\": \"\", \"tags\": []}]}]}]");
        publish("v1/task/limit", "[{\"position\": \"ssz\", \"message\": \"该任务今日已满\"}]");
        HomeActivity home = home();
        click(home, R.id.tv_task_more);
        MainTaskListActivity activity = open(MainTaskListActivity.class, nextScreen(home));
        RecyclerView tasks = activity.findViewById(R.id.rv_task);
        waitUntil(() -> tasks.getAdapter().getItemCount() == 1);
        assertEquals(1, tasks.getAdapter().getItemCount());
        row(tasks, 0).itemView.performClick();
        waitUntil(() -> toasted("该任务今日已满"));
        assertTrue(toasted("该任务今日已满"));
    }

    @Test
    public void mineWithdrawAndCoinEntriesOpenWhenTheirAdsHaveNoFill() throws Exception {
        server.store().settings.add("adSwitch", new Gson().fromJson("{\"withdrawEntrance\": {\"adCode\": \"b1\","
                + " \"adCodeType\": 102, \"adSource\": \"GM_BYTE_DANCE\", \"adId\": \"1\", \"position\": \"withdrawEntrance\"},"
                + " \"coinEntrance\": {\"adCode\": \"f1\", \"adCodeType\": 103, \"adSource\": \"GM_BYTE_DANCE\","
                + " \"adId\": \"2\", \"position\": \"coinEntrance\"}}", JsonObject.class));
        try {
            HomeActivity activity = home();
            tapNav(activity, 5);
            View mine = page(activity, MineFragment.class);
            mine.findViewById(R.id.tv_withdraw).performClick();
            assertEquals(WithdrawActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
            mine.findViewById(R.id.tv_coins_withdraw).performClick();
            assertEquals(CoinExchangeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        } finally {
            server.store().settings.remove("adSwitch");
        }
    }
}
