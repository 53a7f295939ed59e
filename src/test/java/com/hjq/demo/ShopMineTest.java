package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceByPlatformActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceHistoryActivity;
import com.hjq.demo.ui.activity.TaoBaoKeBalanceHistoryDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBalanceInviteActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineBatchChainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFavoritesActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineFootprintActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineOrderBackActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineRelationListActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMineWeChatActivity;
import com.hjq.http.EasyConfig;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.concurrent.atomic.AtomicInteger;

import app.adlaunch.AppSession;
import server.ShopMineRoutes;
import server.Store;

/** The shopping "mine" pages: earnings, orders, order retrieval, batch links, authorisations, saved goods. */
public class ShopMineTest extends AppTestCase {

    /**
     * Shared by every test in the run, so each signIn gets its own number: the third call gives
     * "13700000003". The four-digit padding only holds up to 9999 calls.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /** A new account holding copies of the demo account's orders, authorisation and saved goods, signed in. */
    private static Store.User signIn() {
        // A null second argument gives the user no inviter. The team-income test passes an
        // inviter's id here instead.
        Store.User user = server.store().addUser("1370000" + String.format("%04d", PHONES.incrementAndGet()), null);
        // Each test works on its own copy of the demo account's data, so unbinding, deleting
        // favourites or retrieving orders in one test never changes what another test sees.
        ShopMineRoutes.copyUserData(server.store(), "1001", user);
        // The login has to come first because both the session and the HTTP header need its token.
        String token = server.store().login(user);
        AppSession.getInstance().setLogin(true);
        // The session keeps the token with the "Bearer " prefix, while the request header below
        // carries the bare token.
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

    /** The rows the list's adapter holds (the empty view not counted). */
    private static int rows(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        // A list whose adapter is not set yet counts as 0 rather than throwing, so waitUntil can
        // poll it before the first response arrives.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static int rows(Activity activity, int id) {
        return rows(activity.getWindow().getDecorView(), id);
    }

    /** The view of a row as the list lays it out. */
    private static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Without a layout pass, findViewHolderForAdapterPosition returns null. Laying the list
        // out at 1920 creates the holders for the visible rows.
        layOut(list, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String clipboard() {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied yet.
        return manager.hasPrimaryClip() ? String.valueOf(manager.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    /** Whether an order of the seed dated so many days ago falls in this month (the tests may run on the 1st). */
    private static boolean thisMonth(int daysAgo) {
        // Only the month is compared, which is enough for the few days looked back. On the 1st,
        // thisMonth(1) is false, so seed orders from yesterday fall in the previous month.
        return LocalDate.now().minusDays(daysAgo).getMonth() == LocalDate.now().getMonth();
    }

    @Test
    public void mineTabShowsEarningsAndOpensItsEntries() throws Exception {
        signIn();
        TaoBaoKeMainActivity activity = open(TaoBaoKeMainActivity.class);
        click(activity, R.id.rl_taobaoke_main_bottom_mine);
        // commissions of the orders not cancelled: all of them, and today's
        waitUntil(() -> "39.8".equals(text(activity, R.id.tv_total_amount)));
        assertEquals("39.8", text(activity, R.id.tv_total_amount));
        assertEquals("11.7", text(activity, R.id.tv_today_amount));

        // This array and screens must stay in the same order. ll_amount must stay last because the
        // intent left in next is reused below for the earnings screen.
        int[] entries = {R.id.ll_mine_order, R.id.ll_mine_collect, R.id.ll_mine_footprint, R.id.ll_mine_order_back,
                R.id.ll_mine_batch_chain, R.id.ll_mine_relation_list, R.id.ll_mine_wechat, R.id.ll_amount};
        Class<?>[] screens = {TaoBaoKeMineOrderActivity.class, TaoBaoKeMineFavoritesActivity.class,
                TaoBaoKeMineFootprintActivity.class, TaoBaoKeMineOrderBackActivity.class,
                TaoBaoKeMineBatchChainActivity.class, TaoBaoKeMineRelationListActivity.class,
                TaoBaoKeMineWeChatActivity.class, TaoBaoKeBalanceActivity.class};
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            click(activity, entries[i]);
            next = nextScreen(activity);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // the earnings screen gets the summary shown here
        TaoBaoKeBalanceActivity balance = open(TaoBaoKeBalanceActivity.class, next);
        assertEquals("39.8", text(balance, R.id.tv_amount));
    }

    @Test
    public void ordersListTheUsersOrdersAndTheFilterNarrowsThem() throws Exception {
        signIn();
        TaoBaoKeMineOrderActivity activity = open(TaoBaoKeMineOrderActivity.class);
        // The seed copied from the demo account holds six orders.
        waitUntil(() -> rows(activity, R.id.rv) == 6);
        assertEquals(6, rows(activity, R.id.rv));

        click(activity, R.id.tv_title);
        View filter = popup(activity);
        filter.findViewById(R.id.tv_type_error).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> rows(activity, R.id.rv) == 1);
        assertEquals(1, rows(activity, R.id.rv));
        assertEquals("维权-全部", text(activity, R.id.tv_title));

        // reset, then JD only
        click(activity, R.id.tv_title);
        filter.findViewById(R.id.tv_reset).performClick();
        filter.findViewById(R.id.tv_platform_jd).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> rows(activity, R.id.rv) == 2);
        assertEquals(2, rows(activity, R.id.rv));
        assertEquals("全部-京东", text(activity, R.id.tv_title));
        // an order opens its goods
        row(activity, R.id.rv, 0).performClick();
        Activity goods = open(com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity.class, nextScreen(activity));
        waitUntil(() -> text(goods, R.id.tv_title).contains("智能手环"));
        assertTrue(text(goods, R.id.tv_title).contains("智能手环"));
    }

    @Test
    public void aLostOrderIsFoundAndRetrievedIntoTheUsersOrders() throws Exception {
        signIn();
        TaoBaoKeMineOrderBackActivity activity = open(TaoBaoKeMineOrderBackActivity.class);
        type(activity, R.id.et_input, "NO-SUCH-ORDER");
        click(activity, R.id.ll_search);
        waitUntil(() -> shown(activity, R.id.ll_view_search_fail));
        assertTrue(shown(activity, R.id.ll_view_search_fail));

        // This returns to the input, so the second search starts from the search form rather than
        // the failure view.
        click(activity, R.id.tv_research);
        type(activity, R.id.et_input, "TB900001");
        click(activity, R.id.ll_search);
        waitUntil(() -> shown(activity, R.id.ll_view_search_success));
        // The order number matches two orders, and both are listed before they are retrieved.
        assertEquals(2, rows(activity, R.id.rv));
        assertEquals("TB900001", text(activity, R.id.tv_order_no));

        click(activity, R.id.tv_confirm);
        waitUntil(() -> "找回成功".equals(lastToast()));
        assertEquals("找回成功", lastToast());
        // the two orders are now the user's: eight in the list
        TaoBaoKeMineOrderActivity orders = open(TaoBaoKeMineOrderActivity.class);
        waitUntil(() -> rows(orders, R.id.rv) == 8);
        // The six seeded orders plus the two retrieved ones.
        assertEquals(8, rows(orders, R.id.rv));
    }

    @Test
    public void unbindingEmptiesTheListAndStopsTaobaoConversion() throws Exception {
        Store.User user = signIn();
        // a Pinduoduo authorisation is not one of the list's Taobao accounts
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(
                server.url() + "taoke/auth/page?type=pdd&user=" + user.id).openConnection()).getResponseCode());
        TaoBaoKeMineRelationListActivity relations = open(TaoBaoKeMineRelationListActivity.class);
        waitUntil(() -> rows(relations, R.id.rv) == 1);
        row(relations, R.id.rv, 0).findViewById(R.id.ll_bottom).performClick();
        // Lets the confirmation dialog finish showing before it is looked up.
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ui_confirm).performClick();
        // the unbound relation leaves the list
        waitUntil(() -> shown(relations, R.id.ll_no_relation));
        assertEquals("解绑成功", lastToast());
        assertTrue(shown(relations, R.id.ll_no_relation));
        assertEquals(0, rows(relations, R.id.rv));

        // with Taobao unbound, a Taobao link is not converted
        TaoBaoKeMineBatchChainActivity chain = open(TaoBaoKeMineBatchChainActivity.class);
        // A catalogue good that the batch test below converts successfully while Taobao is still
        // bound.
        type(chain, R.id.et_input, "https://item.taobao.test/item.htm?id=610004");
        click(chain, R.id.tv_conversion);
        waitUntil(() -> "转链失败".equals(text(chain, R.id.tv_conversion_status)));
        assertEquals("转链失败", text(chain, R.id.tv_conversion_status));
    }

    @Test
    public void batchConversionCountsTheLinksAndCopiesTheResult() throws Exception {
        Store.User user = signIn();
        TaoBaoKeMineBatchChainActivity activity = open(TaoBaoKeMineBatchChainActivity.class);
        // goods of the shopping catalogue
        type(activity, R.id.et_input, "保温杯 https://item.taobao.test/item.htm?id=610004 手环 https://item.jd.test/620001"
                + " 不认识 https://example.com/x");
        click(activity, R.id.tv_conversion);
        waitUntil(() -> "转链成功".equals(text(activity, R.id.tv_conversion_status)));
        assertEquals("2", text(activity, R.id.tv_success_count));
        assertEquals("1", text(activity, R.id.tv_fail_count));
        assertEquals(2, rows(activity, R.id.rv));
        String converted = text(activity, R.id.et_input);
        // The Taobao link already has a query, so the pid is joined with "&". The JD link has
        // none, so it gets "?".
        assertTrue(converted, converted.contains("id=610004&pid=mm_" + user.id));
        assertTrue(converted, converted.contains("620001?pid=mm_" + user.id));

        click(activity, R.id.tv_copy);
        assertEquals(converted, clipboard());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void earningsByPeriodPlatformAndHistory() throws Exception {
        signIn();
        TaoBaoKeBalanceActivity activity = open(TaoBaoKeBalanceActivity.class);
        // today: a Taobao and a JD order
        waitUntil(() -> "2".equals(text(activity, R.id.tv_count)));
        // The same 11.7 as the main tab, but shown here with two decimals.
        assertEquals("11.70", text(activity, R.id.tv_balance1));
        assertEquals(2, rows(activity, R.id.rv));
        // Row 1 is JD, which is passed on as platType "2", the same code the goods detail uses for
        // JD.
        row(activity, R.id.rv, 1).performClick();
        Intent platform = nextScreen(activity);
        assertEquals(TaoBaoKeBalanceByPlatformActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("2", platform.getStringExtra("platType"));

        TaoBaoKeBalanceByPlatformActivity jd = open(TaoBaoKeBalanceByPlatformActivity.class, platform);
        waitUntil(() -> rows(jd, R.id.rv) == 4);
        assertEquals(4, rows(jd, R.id.rv));

        click(activity, R.id.tv_history);
        TaoBaoKeBalanceHistoryActivity history = open(TaoBaoKeBalanceHistoryActivity.class, nextScreen(activity));
        // One row per distinct month among the seed's order days: 0, 1, 2 and 40 days ago.
        // Mid-month that gives 2. On the 2nd, day 2 falls in the previous month and day 40 in the
        // month before that, which gives 3.
        long months = java.util.stream.IntStream.of(0, 1, 2, 40)
                .mapToObj(d -> LocalDate.now().minusDays(d).withDayOfMonth(1)).distinct().count();
        waitUntil(() -> rows(history, R.id.rv) == months);
        assertEquals(months, rows(history, R.id.rv));
        row(history, R.id.rv, 0).performClick();
        Intent detail = nextScreen(history);
        // A four-digit year followed by a two-digit month, the format the history passes as
        // "time".
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        assertEquals(month, detail.getStringExtra("time"));
        // a month picked in the date dialog (this one, as it opens) leaves that month alone
        history.getTitleBar().getRightView().performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitUntil(() -> rows(history, R.id.rv) == 1);
        assertEquals(1, rows(history, R.id.rv));

        TaoBaoKeBalanceHistoryDetailActivity details = open(TaoBaoKeBalanceHistoryDetailActivity.class, detail);
        // The seed has two orders today, two yesterday and one two days ago. Only those that fall
        // in the current month are counted.
        long orders = java.util.stream.IntStream.of(0, 0, 1, 1, 2).filter(ShopMineTest::thisMonth).count();
        waitUntil(() -> String.valueOf(orders).equals(text(details, R.id.tv_count)));
        assertEquals(String.valueOf(orders), text(details, R.id.tv_count));

        // "日明细": the days of the month that have orders
        details.getTitleBar().getRightView().performClick();
        TaoBaoKeBalanceHistoryActivity days = open(TaoBaoKeBalanceHistoryActivity.class, nextScreen(details));
        // The distinct order days among 0, 1 and 2 days ago that fall in this month.
        long dayCount = java.util.stream.IntStream.of(0, 1, 2).filter(ShopMineTest::thisMonth).count();
        waitUntil(() -> rows(days, R.id.rv) == dayCount);
        assertEquals(dayCount, rows(days, R.id.rv));
    }

    @Test
    public void teamIncomeIsTheShareOfTheInviteesOrdersThisMonth() throws Exception {
        Store.User user = signIn();
        // Passing the first user's id makes this user an invitee of that account, with a copy of
        // the same orders.
        Store.User member = server.store().addUser("1360000" + String.format("%04d", PHONES.incrementAndGet()), user.id);
        ShopMineRoutes.copyUserData(server.store(), "1001", member);
        TaoBaoKeMineBalanceInviteActivity activity = open(TaoBaoKeMineBalanceInviteActivity.class);
        // a tenth of the commissions: settled (1.10 yesterday) and waiting (3.20 + 8.50 today, 15.00 two days ago)
        double already = thisMonth(1) ? 0.11 : 0;
        double wait = 1.17 + (thisMonth(2) ? 1.5 : 0);
        waitUntil(() -> rows(activity, R.id.rv) > 0);
        // Locale.ROOT keeps "." as the decimal separator whatever the default locale is.
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", already), text(activity, R.id.tv_amount_already));
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", wait), text(activity, R.id.tv_amount_wait));
        // Two orders from today, plus one from each earlier day that is still in this month.
        assertEquals(2 + (thisMonth(1) ? 1 : 0) + (thisMonth(2) ? 1 : 0), rows(activity, R.id.rv));
    }

    @Test
    public void favouritesAreListedAndDeleted() throws Exception {
        signIn();
        TaoBaoKeMineFavoritesActivity activity = open(TaoBaoKeMineFavoritesActivity.class);
        waitUntil(() -> rows(activity, R.id.rv_goods_list) == 2);
        assertEquals(2, rows(activity, R.id.rv_goods_list));

        // The title's right button switches the list into edit mode. Select-all and delete act
        // only after that.
        activity.getTitleBar().getRightView().performClick();
        click(activity, R.id.tv_goods_select_all);
        click(activity, R.id.tv_goods_delete);
        waitUntil(() -> shown(activity, R.id.tv_goods_empty));
        assertTrue(shown(activity, R.id.tv_goods_empty));
        assertEquals(0, rows(activity, R.id.rv_goods_list));
    }

    @Test
    public void footprintsAreGroupedByDay() throws Exception {
        signIn();
        TaoBaoKeMineFootprintActivity activity = open(TaoBaoKeMineFootprintActivity.class);
        // two goods seen on two days: a header over each
        waitUntil(() -> rows(activity, R.id.rv_goods_list) == 4);
        assertEquals(4, rows(activity, R.id.rv_goods_list));
    }

    @Test
    public void weChatNumberIsCopied() throws Exception {
        // No sign-in is needed here, because the WeChat number shown is the same for everyone.
        TaoBaoKeMineWeChatActivity activity = open(TaoBaoKeMineWeChatActivity.class);
        click(activity, R.id.tv_copy);
        assertEquals("sample_wx01", clipboard());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The content of the order screen's filter popup. */
    private static View popup(TaoBaoKeMineOrderActivity activity) throws Exception {
        // Reads the private field mPopWindow by reflection. Renaming that field breaks every
        // filter step in the orders test.
        java.lang.reflect.Field field = TaoBaoKeMineOrderActivity.class.getDeclaredField("mPopWindow");
        field.setAccessible(true);
        return ((razerdp.basepopup.BasePopupWindow) field.get(activity)).getContentView();
    }
}
