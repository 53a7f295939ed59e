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
import com.hjq.demo.ui.activity.TaoBaoKeGoodDetailActivity;
import com.hjq.demo.ui.activity.TaoBaoKeMainActivity;
import com.hjq.demo.ui.activity.TaoBaoKeSearchActivity;
import com.hjq.demo.ui.fragment.TaoBaoKeSearchFragment;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adlaunch.AppSession;
import server.Store;

/** The shopping part: home, search, goods detail, favourites and the buy links with their authorisations. */
public class ShopTest extends AppTestCase {

    private static Store.User signIn(String phone) {
        Store.User user = server.store().userByPhone(phone);
        if (user == null) {
            user = server.store().addUser(phone, null);
        }
        String token = server.store().login(user);
        AppSession.getInstance().setLogin(true);
        AppSession.getInstance().setToken("Bearer " + token);
        EasyConfig.getInstance().addHeader("authorization", token);
        return user;
    }

    private static Intent detail(String id, String platType, String itemUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeGoodDetailActivity.class)
                .putExtra("id", id).putExtra("platType", platType).putExtra("itemUrl", itemUrl);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The goods list of the search tab of a platform, once its fragment has a view. */
    private static RecyclerView results(FragmentActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaoBaoKeSearchFragment && f.getView() != null)
                .skip(tab).findFirst().orElse(null);
        return fragment == null ? null : fragment.getView().findViewById(R.id.rv);
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void shoppingHomeShowsTheNoticeAndOnePagePerBar() throws Exception {
        signIn("13800000001");
        TaoBaoKeMainActivity activity = open(TaoBaoKeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeMainActivity.class));
        ViewPager pager = activity.findViewById(R.id.vp_taobaoke_main);
        waitUntil(() -> pager.getAdapter() != null);
        // the index page and one page for each bar after the first ("精选" is the index page)
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notice).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_notice).contains("返利"));
    }

    @Test
    public void searchFindsGoodsByTitleAndNothingForAnUnknownWord() throws Exception {
        signIn("13800000001");
        TaoBaoKeSearchActivity activity = open(TaoBaoKeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaoBaoKeSearchActivity.class));
        type(activity, R.id.et_input, "T恤");
        click(activity, R.id.tv_search);
        // Taobao and Tmall goods whose title holds the word
        waitUntil(() -> count(results(activity, 0)) == 3);
        assertEquals(3, count(results(activity, 0)));

        type(activity, R.id.et_input, "潜水艇");
        click(activity, R.id.tv_search);
        waitUntil(() -> count(results(activity, 0)) == 0);
        assertEquals(0, count(results(activity, 0)));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndTogglesTheFavourite() throws Exception {
        signIn("13800000001");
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
}
