package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.ui.activity.ClipboardInfoActivity;
import com.hjq.demo.ui.activity.TaoBaoKeChildCategoryListActivity;
import com.hjq.demo.ui.activity.TaoBaoKeDYZhiBoActivity;
import com.hjq.demo.ui.activity.TaoBaoKeDYZhiBoDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeGongLveActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainSecondActivity;
import com.hjq.demo.ui.activity.TaoBaoKePhotoGalleryActivity;
import com.hjq.demo.ui.activity.TaoBaoKeShareActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeSearchActivity;
import com.hjq.demo.ui.fragment.TaoBaoKeSearchFragment;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adlaunch.AppSession;
import i.p.app.util.ClipboardUtils;
import server.Store;

/** The shopping part: home, search, goods detail, favourites and the buy links with their authorisations. */
public class ShopTest extends AppTestCase {

    private static Intent detail(String id, String platType, String itemUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeGoodDetailActivity.class)
                .putExtra("id", id).putExtra("platType", platType).putExtra("itemUrl", itemUrl);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The search tab of a platform ("0" Taobao, "3" Pinduoduo, ...), once it has a view. */
    private static View tab(FragmentActivity activity, String platType) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaoBaoKeSearchFragment && f.getView() != null
                        && platType.equals(f.getArguments().getString("platType")))
                .map(Fragment::getView).findFirst().orElse(null);
    }

    private static RecyclerView results(FragmentActivity activity, String platType) {
        View tab = tab(activity, platType);
        return tab == null ? null : tab.findViewById(R.id.rv);
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void shoppingHomeShowsTheNoticeAndOnePagePerBar() throws Exception {
        signIn("13800000021");
        TaoBaoKeMainActivity activity = open(TaoBaoKeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeMainActivity.class));
        ViewPager pager = activity.findViewById(R.id.vp_taobaoke_main);
        waitUntil(() -> pager.getAdapter() != null && activity.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE);
        // the index page and one page for each bar after the first ("精选" is the index page)
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notice).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_notice).contains("返利"));
        // the index page lists the Taobao goods
        RecyclerView goods = activity.findViewById(R.id.rv_list);
        waitUntil(() -> count(goods) == 8);
        assertEquals(8, count(goods));
        // the operators' popup of this screen
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the clothing bar's page lists the clothing sub-categories only
        pager.setCurrentItem(1);
        idle();
        RecyclerView categories = ((com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter()).getItem(1)
                .getView().findViewById(R.id.rv_category);
        waitUntil(() -> count(categories) > 0);
        assertEquals(1, count(categories));
    }

    @Test
    public void searchFindsGoodsByTitleAndNothingForAnUnknownWord() throws Exception {
        signIn("13800000021");
        TaoBaoKeSearchActivity activity = open(TaoBaoKeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeSearchActivity.class));
        type(activity, R.id.et_input, "T恤");
        click(activity, R.id.tv_search);
        // Taobao and Tmall goods whose title holds the word
        waitUntil(() -> count(results(activity, "0")) == 3);
        assertEquals(3, count(results(activity, "0")));

        type(activity, R.id.et_input, "潜水艇");
        click(activity, R.id.tv_search);
        waitUntil(() -> count(results(activity, "0")) == 0);
        assertEquals(0, count(results(activity, "0")));
    }

    @Test
    public void pullingTheResultsAfterTheKeywordIsClearedStopsTheSpinner() throws Exception {
        signIn("13800000021");
        TaoBaoKeSearchActivity activity = open(TaoBaoKeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeSearchActivity.class));
        type(activity, R.id.et_input, "T恤");
        click(activity, R.id.tv_search);
        waitUntil(() -> count(results(activity, "0")) == 3);
        // the sort taken up with the box emptied, then a pull to refresh
        type(activity, R.id.et_input, "");
        tab(activity, "0").findViewById(R.id.ll_filter_total).performClick();
        SmartRefreshLayout refresh = tab(activity, "0").findViewById(R.id.srl);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(refresh.autoRefresh());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void searchOffersHotWordsAndSuggestionsAndFiltersByCoupon() throws Exception {
        signIn("13800000021");
        TaoBaoKeSearchActivity activity = open(TaoBaoKeSearchActivity.class, screen(TaoBaoKeSearchActivity.class));
        android.view.ViewGroup hot = activity.findViewById(R.id.tagHot);
        waitUntil(() -> hot.getChildCount() == 4);
        assertEquals(4, hot.getChildCount());

        type(activity, R.id.et_input, "保温");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        RecyclerView suggestions = activity.findViewById(R.id.rv);
        waitUntil(() -> count(suggestions) > 0 && suggestions.getVisibility() == View.VISIBLE);
        assertTrue(((BaseQuickAdapter<?, ?>) suggestions.getAdapter()).getData().contains("保温杯"));

        type(activity, R.id.et_input, "T恤");
        click(activity, R.id.tv_search);
        waitUntil(() -> count(results(activity, "0")) == 3);
        // only goods with a coupon: the sports T-shirt has none
        tab(activity, "0").findViewById(R.id.ll_filter_has_coupon).performClick();
        waitUntil(() -> count(results(activity, "0")) == 2);
        assertEquals(2, count(results(activity, "0")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void goodsDetailShowsTheGoodsAndTogglesTheFavourite() throws Exception {
        signIn("13800000021");
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class,
                detail("610004", "0", "https://item.taobao.test/item.htm?id=610004"));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("保温杯") && "未收藏".equals(text(root, R.id.tvCollectionState)));
        assertTrue(text(root, R.id.tv_amount).contains("45"));
        assertTrue(text(root, R.id.tv_title).contains("不锈钢保温杯"));

        click(activity, R.id.tvCollectionState);
        waitUntil(() -> "已收藏".equals(text(root, R.id.tvCollectionState)));
        assertEquals("已收藏", text(root, R.id.tvCollectionState));

        // a second visit finds it collected
        TaoBaoKeGoodDetailActivity again = open(TaoBaoKeGoodDetailActivity.class,
                detail("610004", "0", "https://item.taobao.test/item.htm?id=610004"));
        View root2 = again.getWindow().getDecorView();
        waitUntil(() -> "已收藏".equals(text(root2, R.id.tvCollectionState)));
        assertEquals("已收藏", text(root2, R.id.tvCollectionState));
        click(again, R.id.tvCollectionState);
        waitUntil(() -> "未收藏".equals(text(root2, R.id.tvCollectionState)));
        assertEquals("未收藏", text(root2, R.id.tvCollectionState));
    }

    @Test
    public void buyingWithoutTaobaoAuthorisationAsksForIt() throws Exception {
        signIn("13900000901");
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class,
                detail("610001", "0", "https://item.taobao.test/item.htm?id=610001"));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("T恤"));
        click(activity, R.id.ll_buy);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_auth));
    }

    @Test
    public void buyingAuthorisedTaobaoGoodsOpensItsLink() throws Exception {
        Store.User user = signIn("13900000902");
        // the user agrees on the platform's authorisation page
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                server.url() + "taoke/auth/page?type=tb&user=" + user.id).openConnection();
        assertEquals(200, page.getResponseCode());
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class,
                detail("610006", "0", "https://item.taobao.test/item.htm?id=610006"));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("耳机"));
        click(activity, R.id.ll_buy);
        Intent next = nextScreen(activity);
        assertNotNull(next);
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("610006"));
    }

    @Test
    public void buyingJdGoodsOpensTheUsersLink() throws Exception {
        Store.User user = signIn("13800000021");
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class, detail("620001", "2", null));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("手环"));
        click(activity, R.id.ll_buy);
        assertEquals("https://item.jd.test/620001?uid=" + user.id, nextScreen(activity).getStringExtra("url"));
    }

    @Test
    public void buyingPddGoodsWithoutAuthorisationShowsThePddDialog() throws Exception {
        signIn("13900000903");
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class, detail("630001", "3", null));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("纸巾"));
        click(activity, R.id.ll_buy);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content1));
    }

    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Taps the first row of a list, as a user does once it shows. */
    private static void tapFirstRow(RecyclerView list) throws InterruptedException {
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    @Test
    public void pastedGoodsLinkShowsItsCardAndSharesIt() throws Exception {
        signIn("13800000021");
        String pasted = "看看这个 https://item.jd.test/620001 很划算";
        ClipboardUtils.setText(pasted);
        TaoBaoKeMainActivity home = open(TaoBaoKeMainActivity.class, screen(TaoBaoKeMainActivity.class));
        Intent clipboard = nextScreen(home);
        assertEquals(ClipboardInfoActivity.class.getName(), clipboard.getComponent().getClassName());
        waitUntil(() -> ClipboardUtils.isGoodsText(pasted));

        ClipboardInfoActivity card = open(ClipboardInfoActivity.class, clipboard);
        View root = card.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.cl_format_good).getVisibility() == View.VISIBLE);
        assertTrue(text(root, R.id.tv_name).contains("智能手环"));
        // profit plus the coupon saving: 14.90 + (199.00 - 149.00)
        assertEquals("¥64.9", text(root, R.id.tv_buy_amount));

        click(card, R.id.ll_share);
        Intent share = nextScreen(card);
        assertEquals(TaoBaoKeShareActivity.class.getName(), share.getComponent().getClassName());
        TaoBaoKeShareActivity shareScreen = open(TaoBaoKeShareActivity.class, share);
        View shareRoot = shareScreen.getWindow().getDecorView();
        waitUntil(() -> text(shareRoot, R.id.et_share_content).contains("item.jd.test/620001"));
        assertTrue(text(shareRoot, R.id.et_share_content).contains("智能手环"));
    }

    @Test
    public void pastedTaobaoLinkCardTitleOpensTheGoods() throws Exception {
        signIn("13800000021");
        ClipboardUtils.setText("https://item.taobao.test/item.htm?id=610004");
        TaoBaoKeMainActivity home = open(TaoBaoKeMainActivity.class, screen(TaoBaoKeMainActivity.class));
        ClipboardInfoActivity card = open(ClipboardInfoActivity.class, nextScreen(home));
        waitUntil(() -> card.findViewById(R.id.cl_format_good).getVisibility() == View.VISIBLE);
        click(card, R.id.tv_name);
        View goods = open(TaoBaoKeGoodDetailActivity.class, nextScreen(card)).getWindow().getDecorView();
        waitUntil(() -> text(goods, R.id.tv_title).contains("保温杯"));
        assertTrue(text(goods, R.id.tv_title).contains("保温杯"));
    }

    @Test
    public void pastedPlainTextOffersASearchOnEachPlatform() throws Exception {
        signIn("13800000021");
        ClipboardInfoActivity card = open(ClipboardInfoActivity.class,
                screen(ClipboardInfoActivity.class).putExtra("content", "纸巾"));
        View root = card.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.ll_guess_like).getVisibility() == View.VISIBLE);
        click(card, R.id.ll_pdd);
        Intent search = nextScreen(card);
        assertEquals(TaoBaoKeSearchActivity.class.getName(), search.getComponent().getClassName());

        // the search opens on the Pinduoduo tab and finds its goods there
        TaoBaoKeSearchActivity activity = open(TaoBaoKeSearchActivity.class, search);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        waitUntil(() -> count(results(activity, "3")) == 1);
        assertEquals(1, count(results(activity, "3")));
        // no suggestions for the pasted text cover the results
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        View suggestions = ((android.view.ViewGroup) activity.findViewById(R.id.vp).getParent()).getChildAt(2);
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void categoryListSortsBySalesBothWays() throws Exception {
        signIn("13800000021");
        TaoBaoKeChildCategoryListActivity activity = open(TaoBaoKeChildCategoryListActivity.class,
                screen(TaoBaoKeChildCategoryListActivity.class).putExtra("id", "i3").putExtra("type", "cid")
                        .putExtra("typeValue", "3").putExtra("title", "数码").putExtra("platformCode", "tb")
                        .putExtra("fromType", "icon"));
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> count(list) == 2);
        click(activity, R.id.ll_filter_volume);
        waitUntil(() -> "610007".equals(firstId(list)));
        assertEquals("610007", firstId(list));
        click(activity, R.id.ll_filter_volume);
        waitUntil(() -> "610006".equals(firstId(list)));
        assertEquals("610006", firstId(list));
    }

    private static String firstId(RecyclerView list) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        return data.isEmpty() ? null : ((com.hjq.demo.http.entity.TaoBaoKeGoodInfo) data.get(0)).getTaoId();
    }

    @Test
    public void homeIconOpensThePlatformPageWithOnePagePerBar() throws Exception {
        signIn("13800000021");
        TaoBaoKeMainActivity home = open(TaoBaoKeMainActivity.class, screen(TaoBaoKeMainActivity.class));
        // the first icon of the home's grid (shown once the home's index has come) is JD's
        waitUntil(() -> home.findViewById(R.id.rv_icon) != null);
        tapFirstRow(home.findViewById(R.id.rv_icon));
        Intent platform = nextScreen(home);
        assertEquals("jd", platform.getStringExtra("platform"));
        TaoBaoKeMainSecondActivity activity = open(TaoBaoKeMainSecondActivity.class, platform);
        ViewPager pager = activity.findViewById(R.id.vp_taobaoke_main_second);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // its first page lists that platform's goods only
        RecyclerView goods = activity.findViewById(R.id.rv_list);
        waitUntil(() -> count(goods) == 2);
        assertEquals(2, count(goods));
    }

    @Test
    public void douyinLiveRoomShowsItsGoodsAndCopiesTheRoomCommand() throws Exception {
        signIn("13800000021");
        TaoBaoKeDYZhiBoActivity rooms = open(TaoBaoKeDYZhiBoActivity.class, screen(TaoBaoKeDYZhiBoActivity.class));
        RecyclerView list = rooms.findViewById(R.id.rv);
        waitUntil(() -> count(list) == 2);
        tapFirstRow(list);
        Intent room = nextScreen(rooms);
        assertEquals(TaoBaoKeDYZhiBoDetailActivity.class.getName(), room.getComponent().getClassName());

        TaoBaoKeDYZhiBoDetailActivity detail = open(TaoBaoKeDYZhiBoDetailActivity.class, room);
        assertEquals("12.3万粉丝|零食|平均佣金率20%", text(detail.getWindow().getDecorView(), R.id.tv_desc));
        RecyclerView goods = detail.findViewById(R.id.rv);
        waitUntil(() -> count(goods) == 2);
        assertEquals(2, count(goods));
        click(detail, R.id.tv_share_room);
        waitUntil(() -> "口令复制成功".equals(lastToast()));
        assertTrue(String.valueOf(ClipboardUtils.getText()).contains("dy8001"));
    }

    @Test
    public void enteringALiveRoomWithoutTheDouyinAppSaysSo() throws Exception {
        signIn("13800000021");
        TaoBaoKeDYZhiBoActivity rooms = open(TaoBaoKeDYZhiBoActivity.class, screen(TaoBaoKeDYZhiBoActivity.class));
        RecyclerView list = rooms.findViewById(R.id.rv);
        waitUntil(() -> count(list) == 2);
        tapFirstRow(list);
        TaoBaoKeDYZhiBoDetailActivity detail = open(TaoBaoKeDYZhiBoDetailActivity.class, nextScreen(rooms));
        // no app on the device opens the room's deep link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(detail, R.id.tv_enter_room);
        assertEquals("无法打开链接", lastToast());
    }

    @Test
    public void goodsPicturesOpenFullScreenAtTheTappedOne() throws Exception {
        signIn("13800000021");
        TaoBaoKeGoodDetailActivity activity = open(TaoBaoKeGoodDetailActivity.class,
                detail("610008", "0", "https://item.taobao.test/item.htm?id=610008"));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> text(root, R.id.tv_title).contains("坚果"));
        click(activity, R.id.tv_picture);
        android.view.ViewGroup pictures = activity.findViewById(R.id.picture_view);
        waitUntil(() -> pictures.getChildCount() > 0);
        // the description's gif is left out
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).performClick();
        Intent gallery = nextScreen(activity);
        assertEquals(TaoBaoKePhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        TaoBaoKePhotoGalleryActivity screen = open(TaoBaoKePhotoGalleryActivity.class, gallery);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_photo_pager)).getCurrentItem());
    }

    @Test
    public void guideOpensFromTheShoppingHome() throws Exception {
        signIn("13800000021");
        TaoBaoKeMainActivity home = open(TaoBaoKeMainActivity.class, screen(TaoBaoKeMainActivity.class));
        click(home, R.id.rl_taobaoke_main_bottom_collect);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_taobaoke)).getCurrentItem());
        click(home, R.id.rl_taobaoke_main_bottom_main);
        click(home, R.id.ll_gonglve);
        assertEquals(TaoBaoKeGongLveActivity.class.getName(), nextScreen(home).getComponent().getClassName());
    }
}
