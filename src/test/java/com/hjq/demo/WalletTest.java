package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.ui.activity.CoinExchangeActivity;
import com.hjq.demo.ui.activity.CoinExchangeListActivity;
import com.hjq.demo.ui.activity.CoinExchangeSuccessActivity;
import com.hjq.demo.ui.activity.IncomeDetailActivity;
import com.hjq.demo.ui.activity.WithdrawActivity;
import com.hjq.demo.ui.activity.WithdrawBindAlipayActivity;
import com.hjq.demo.ui.activity.WithdrawListActivity;
import com.hjq.demo.ui.activity.WithdrawSuccessActivity;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.adlaunch.AppSession;
import server.Store;

/** The wallet: withdrawals and their accounts, income and coin records, coin exchange. */
public class WalletTest extends AppTestCase {

    /**
     * Shared by every test in the JVM, so each signIn gets a phone number not used before. For
     * example, the third call gives "1375" + "0000003".
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A new user with the balances given, signed in. */
    private static Store.User signIn(double balance, long coins) {
        Store.User user = server.store().addUser("1375" + String.format("%07d", PHONES.incrementAndGet()), null);
        // The balances are set on the store's own user object. The server's changes show up on
        // that same object, which is why the tests assert on user.balance and user.coins.
        user.balance = balance;
        user.coins = coins;
        String token = server.store().login(user);
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setToken("Bearer " + token);
        EasyConfig.getInstance().addHeader("authorization", token);
        return user;
    }

    private static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        // The adapter is null until the screen sets it; that counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        idle();
    }

    /** Taps a row of a list (laid out first: lists in popups and dialogs are not laid out by themselves). */
    private static void tap(RecyclerView list, int position) {
        layOut(list, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * The holder exists only for a laid-out row, so callers call layOut first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_income_title))
                .getText().toString();
    }

    /**
     * The ledger entry and the coin total are changed together, so the records and the balance
     * agree. The entry is dated now, so it falls in the current month.
     */
    private static void addCoins(Store.User user, long coins, String title, String channelName) {
        java.util.Map<String, Object> entry = new java.util.LinkedHashMap<>();
        entry.put("time", System.currentTimeMillis());
        entry.put("title", title);
        entry.put("channelName", channelName);
        entry.put("coins", coins);
        user.ledger.add(entry);
        user.coins += coins;
    }

    @Test
    public void withdrawToTheBoundAlipayAccountLowersTheBalance() throws Exception {
        Store.User user = signIn(12.5, 0);
        // Pre-filled accounts make the screen show Alipay as already bound.
        user.accounts.put("alipayAccount", "a@example.com");
        user.accounts.put("alipayName", "张三");
        WithdrawActivity activity = open(WithdrawActivity.class);
        // The name and the amount may arrive in separate answers, so the wait is on both.
        waitUntil(() -> text(activity, R.id.tv_withdraw_ali_name).equals("张三")
                && text(activity, R.id.tv_withdraw_amount).equals("12.5"));
        assertEquals("12.5", text(activity, R.id.tv_withdraw_amount));

        type(activity, R.id.et_withdraw_input, "5");
        click(activity, R.id.tv_withdraw_confirm);

        Intent next = nextScreen(activity);
        assertEquals(WithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        // 12.5 − 5 = 7.5 on the server's user. The screen shows it only after it reloads the
        // balance.
        assertEquals(7.5, user.balance, 1e-9);
        waitUntil(() -> text(activity, R.id.tv_withdraw_amount).equals("7.5"));
        assertEquals("7.5", text(activity, R.id.tv_withdraw_amount));
    }

    @Test
    public void anAmountOverTheBalanceIsRefusedWithAMessage() throws Exception {
        Store.User user = signIn(1, 0);
        user.accounts.put("alipayAccount", "b@example.com");
        user.accounts.put("alipayName", "李四");
        WithdrawActivity activity = open(WithdrawActivity.class);
        waitUntil(() -> text(activity, R.id.tv_withdraw_amount).equals("1")
                && text(activity, R.id.tv_withdraw_ali_name).equals("李四"));

        type(activity, R.id.et_withdraw_input, "5");
        // The over-balance hint shows as soon as the typed amount (5) is over the balance (1),
        // before confirm is pressed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_withdraw_amount_overload).getVisibility());
        click(activity, R.id.tv_withdraw_confirm);

        waitUntil(() -> "提现金额超出可提现余额".equals(lastToast()));
        assertEquals("提现金额超出可提现余额", lastToast());
        // After the refusal the balance is still 1.
        assertEquals(1.0, user.balance, 1e-9);
    }

    @Test
    public void weChatNeedsBindingAndTheStandInHasNoWeChat() throws Exception {
        signIn(3, 0);
        WithdrawActivity activity = open(WithdrawActivity.class);
        waitUntil(() -> text(activity, R.id.tv_withdraw_name).equals("您还未绑定微信号"));

        click(activity, R.id.ll_withdraw_wechat);
        // a picked chip fills the amount
        RecyclerView chips = activity.findViewById(R.id.rv);
        waitUntil(() -> chips.getAdapter().getItemCount() == 4);
        // The chip at position 1 puts "1" in the amount field.
        tap(chips, 1);
        assertEquals("1", text(activity, R.id.et_withdraw_input));
        click(activity, R.id.tv_withdraw_confirm);
        assertEquals("微信未绑定", lastToast());

        click(activity, R.id.tv_withdraw_bind);
        waitUntil(() -> String.valueOf(lastToast()).contains("未安装微信"));
        assertTrue(lastToast().contains("未安装微信"));
    }

    @Test
    public void bindAlipayFromTheWithdrawScreen() throws Exception {
        Store.User user = signIn(3, 0);
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        waitUntil(() -> text(withdraw, R.id.tv_withdraw_ali_bind).equals("去绑定"));
        click(withdraw, R.id.tv_withdraw_ali_bind);
        Intent next = nextScreen(withdraw);
        assertEquals(WithdrawBindAlipayActivity.class.getName(), next.getComponent().getClassName());

        WithdrawBindAlipayActivity bind = open(WithdrawBindAlipayActivity.class, next);
        type(bind, R.id.et_account, "c@example.com");
        type(bind, R.id.et_name, "王五");
        click(bind, R.id.tv_bind);
        confirmDialog();
        waitUntil(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals(100, org.robolectric.Shadows.shadowOf(bind).getResultCode()); // the withdraw screen reloads on 100
        assertEquals("c@example.com", user.accounts.get("alipayAccount"));
        assertEquals("王五", user.accounts.get("alipayName"));
    }

    @Test
    public void withdrawalsOfTheMonthAreListedAndAnEmptyMonthSaysSo() throws Exception {
        Store.User user = signIn(10, 0);
        user.accounts.put("alipayAccount", "d@example.com");
        user.accounts.put("alipayName", "赵六");
        // The ledger's only entry is this withdrawal, so get(0) is the entry being marked.
        server.store().credit(user, -2, "提现到支付宝", "提现");
        user.ledger.get(0).put("accountType", 2);
        WithdrawListActivity activity = open(WithdrawListActivity.class);
        waitUntil(() -> rows(activity) == 1);
        assertEquals(1, rows(activity));

        click(activity, R.id.tv_withdraw_list_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView months = dialog.findViewById(R.id.rv_date_month);
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        // Calendar.MONTH is 0-based, so this scrolls to a position other than the current month's.
        // In January it is 1, because month − 1 would be −1.
        months.scrollToPosition(month == 0 ? 1 : month - 1);
        idle();
        confirmDialog();
        StatusLayout status = activity.findViewById(R.id.sl_hint);
        waitUntil(() -> rows(activity) == 0);
        assertEquals(0, rows(activity));
        assertTrue(status.isShow());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMonthPickerGivesTheMonthItOpensOn() throws Exception {
        signIn(0, 0);
        WithdrawListActivity activity = open(WithdrawListActivity.class);
        click(activity, R.id.tv_withdraw_list_date);
        RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.rv_date_month);
        confirmDialog();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // MONTH is 0-based, hence the +1; in March the text holds "3月".
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月",
                text(activity, R.id.tv_withdraw_list_date));
    }

    @Test
    public void exchangeCoinsForCash() throws Exception {
        Store.User user = signIn(0, 3000);
        CoinExchangeActivity activity = open(CoinExchangeActivity.class);
        waitUntil(() -> text(activity, R.id.tv_balance_coin).equals("3000"));

        type(activity, R.id.et_exchange_input, "2500");
        // 2500 of 3000 coins is refused while 2000 is accepted, so not every amount up to the
        // balance is allowed.
        assertFalse(activity.findViewById(R.id.tv_exchange_confirm).isEnabled());
        type(activity, R.id.et_exchange_input, "2000");
        click(activity, R.id.tv_exchange_confirm);

        Intent next = nextScreen(activity);
        assertEquals(CoinExchangeSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, user.coins);
        // 3000 − 2000 leaves 1000 coins, and 2000 coins became 0.2 in cash, i.e. 10000 coins per
        // 1.
        assertEquals(0.2, user.balance, 1e-9);
        waitUntil(() -> text(activity, R.id.tv_balance_coin).equals("1000"));
        assertEquals("1000", text(activity, R.id.tv_balance_coin));

        CoinExchangeListActivity list = open(CoinExchangeListActivity.class);
        waitUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));

        // the coin records list the exchange as spent coins
        IncomeDetailActivity income = open(IncomeDetailActivity.class);
        click(income, R.id.tv_type_coin);
        // The wait is for the client's calls to drain, not for a row count, so the assert below
        // sees the list as finally loaded.
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertEquals(1, rows(income));
        RecyclerView coins = income.findViewById(R.id.rv);
        layOut(coins, 1920);
        assertEquals("-2000金币", ((TextView) coins.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_income_amount)).getText().toString());
    }

    @Test
    public void theCoinTabListsAllCoinsAfterTheCashListWasFilteredByAChannel() throws Exception {
        Store.User user = signIn(0, 0);
        server.store().credit(user, 0.1, "试玩任务", "多游");
        server.store().credit(user, 1, "邀请奖励", "邀请");
        addCoins(user, 100, "红包奖励", "红包");
        addCoins(user, 50, "视频奖励", "视频");
        IncomeDetailActivity activity = open(IncomeDetailActivity.class);
        // Only the two cash credits are listed; the coin entries belong to the coin tab.
        waitUntil(() -> rows(activity) == 2);
        activity.onRightClick(null);
        RecyclerView channels = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv);
        waitUntil(() -> channels.getAdapter().getItemCount() == 5);
        tap(channels, 1); // after "全部": 多游
        waitUntil(() -> rows(activity) == 1);

        // the coin channels have ids of their own: 多游's id is 红包's
        click(activity, R.id.tv_type_coin);
        waitUntil(() -> rows(activity) == 2);
        assertEquals(2, rows(activity));
    }

    @Test
    public void incomeDetailPagesWithTheCursorRefreshesAndFiltersCoinsByChannel() throws Exception {
        Store.User user = signIn(0, 0);
        // 32 incomes make one full page of 30 plus a second page of 2.
        for (int i = 0; i < 32; i++) {
            server.store().credit(user, 0.1, "试玩任务" + i, "多游");
        }
        addCoins(user, 100, "红包奖励", "红包");
        addCoins(user, 50, "视频奖励", "视频");
        IncomeDetailActivity activity = open(IncomeDetailActivity.class);
        waitUntil(() -> rows(activity) == 30);
        assertEquals(30, rows(activity));

        // a new income does not shift the next page: it starts after the last row shown
        server.store().credit(user, 1, "邀请奖励", "邀请");
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl);
        refresh.autoLoadMore();
        // 32 and not 33: the page after the cursor leaves out the newer income.
        waitUntil(() -> rows(activity) == 32);
        assertEquals(32, rows(activity));
        RecyclerView list = activity.findViewById(R.id.rv);
        // The list is made 100 000 px tall so all 32 rows get holders. 32 distinct titles means no
        // row was repeated across the two pages.
        layOut(list, 100_000);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < 32; i++) {
            titles.add(title(list, i));
        }
        assertEquals(32, titles.size());

        // the animations of the list's edges run on the clock of the main looper
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // autoRefresh returns true only when a refresh actually started.
        assertTrue(refresh.autoRefresh());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // page one again, newest first
        waitUntil(() -> rows(activity) == 30);
        assertEquals(30, rows(activity));
        layOut(list, 1920);
        // The refresh brings back page one, so the newest income, added after the first load, is
        // now on top.
        assertEquals("邀请奖励", title(list, 0));

        click(activity, R.id.tv_type_coin);
        waitUntil(() -> rows(activity) == 2);
        assertEquals(2, rows(activity));
        activity.onRightClick(null);
        RecyclerView channels = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv);
        waitUntil(() -> channels.getAdapter().getItemCount() == 4);
        tap(channels, 2); // after "全部": 红包, 视频
        waitUntil(() -> rows(activity) == 1);
        assertEquals(1, rows(activity));

        // another month of the year has nothing
        click(activity, R.id.tv_date);
        android.view.ViewGroup pager = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.vp);
        layOut(pager, 1920);
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
        // The same rule as the withdraw list: a month position that is never the current month.
        tap(pager.getChildAt(0).findViewById(R.id.rv), month == 0 ? 1 : month - 1);
        waitUntil(() -> rows(activity) == 0);
        assertEquals(0, rows(activity));
        assertTrue(((StatusLayout) activity.findViewById(R.id.sl_hint)).isShow());
    }
}
