package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.ui.activity.third.ThirdTaskAppListActivity;
import com.hjq.demo.ui.activity.third.ThirdTaskListActivity;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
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

        // the Xianwan tab: only its new offers, from page 1; a tap opens that offer's detail
        click(activity, R.id.tv_channel_xw);
        waitUntil(() -> rows(activity) == 1);
        assertEquals(1, rows(activity));
        tapRow(activity, 0);
        Intent next = nextScreen(activity);
        assertEquals("com.jalnolio.workwall.AdDetailActivity", next.getComponent().getClassName());
    }
}
