package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.demo.ui.activity.HomeActivity;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.module.TaskHomeNewActivity;
import com.yj.zbsdk.module.aso.ASO_PermissionsTipsActivity;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;
import com.yj.zbsdk.module.aso.AsoTaskNewActivity;
import com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity;
import com.yj.zbsdk.module.zb.ZB_MyOrderActivity;
import com.yj.zbsdk.module.zb.ZB_SearchActivity;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The task hall SDK: reached from the home's task entry, its tabs, entries, search, ASO tasks, orders and history. */
public class ZbTest extends AppTestCase {

    /**
     * This holds the server's original "model/info" list while one test replaces it. It is null
     * when no test replaced it, and then nothing is put back.
     */
    private JsonArray savedModels;

    /** The SDK keeps its screens and the application in statics: they end with this test, as they would on leaving. */
    @After
    public void restore() {
        if (savedModels != null) {
            server.store().content.add("model/info", savedModels);
        }
        // This loops until the SDK's manager reports no current screen. It ends only if finish()
        // takes each screen off that manager.
        for (Activity screen; (screen = ActivityManager.getInstance().currentActivity()) != null; ) {
            screen.finish();
        }
        // This clears the static application so the next test's session starts from nothing.
        ActivityStackManager.application = null;
    }

    /**
     * Waits for the server's answers and lets the screens' animations (pull-to-refresh) run on: the main looper's clock
     * moves on 100 ms a round (10 s of answers at most).
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 100 ms and sleeps 50 ms of real time so the server
        // threads can answer. So 200 rounds give 20 s of looper time and about 10 s of wall time.
        // On timeout the loop just ends; the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // This runs whatever is still queued, whether the condition held early or the rounds ran
        // out.
        idle();
    }

    /** Signs the host user in and opens the SDK's session for them, as the hall entry does. */
    private static void session(String phone) throws InterruptedException {
        String userId = signIn(phone).userId;
        boolean[] ready = new boolean[1];
        // The device id is derived from the phone, e.g. "device-13901200002". Each test uses its
        // own phone, so sessions and orders do not mix.
        SDKManager.get().apiInit(userId, "device-" + phone, ok -> ready[0] = ok);
        await(() -> ready[0]);
        // await() does not fail by itself, so a session that never became ready is caught here.
        assertTrue(ready[0]);
    }

    /**
     * extras may be null for screens that need no task id.
     */
    private static <A extends Activity> A start(Class<A> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return open(type, intent);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        // This needs the list's adapter to be set; it counts items, not bound views.
        return list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the ASO task's detail and takes it. */
    private static ASO_TaskDetailsActivity take(String taskId) throws InterruptedException {
        ASO_TaskDetailsActivity detail = start(ASO_TaskDetailsActivity.class, extras(taskId));
        // Apply is clicked only once the task has loaded. An earlier click would act on an empty
        // detail.
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        detail.findViewById(R.id.btnApply).performClick();
        // The countdown box showing is the sign that the task was taken.
        await(() -> detail.findViewById(R.id.box_down_count).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static Bundle extras(String taskId) {
        Bundle extras = new Bundle();
        extras.putString(ASO_TaskDetailsActivity.EXTRA_TASK_ID, taskId);
        return extras;
    }

    @Test
    public void homeTaskEntryOpensTheHallWhoseTabsShowTheirTasks() throws Exception {
        signIn("13901200001");
        // The copy is taken before the list is replaced, so restore() can put the shared server
        // content back for the other tests.
        savedModels = server.store().content.getAsJsonArray("model/info").deepCopy();
        // One position with one model holding one task (appType 2), so the home list shows exactly
        // one entry.
        server.store().content.add("model/info", new Gson().fromJson("[{\"position\": 1, \"models\": [{\"id\": 1,"
                + " \"modelTask\": [{\"id\": 31, \"appType\": 2, \"cnName\": \"帮帮赚\", \"name\": \"bbz\","
                + " \"imgUrl\": \"\", \"tags\": []}]}]}]", JsonArray.class));
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView entries = home.findViewById(R.id.rv_task);
        await(() -> rows(entries) == 1);
        row(entries, 0).itemView.performClick();
        Intent next = nextScreen(home);
        assertEquals(TaskHomeNewActivity.class.getName(), next.getComponent().getClassName());

        TaskHomeNewActivity hall = open(TaskHomeNewActivity.class, next);
        RecyclerView list = hall.findViewById(R.id.mRecyclerView);
        // The recommended tab lists three tasks, and the high-price tab (below) lists one.
        await(() -> rows(list) == 3);
        assertEquals("推荐", text(hall, R.id.tv_tab1));
        assertEquals("高价", text(hall, R.id.tv_tab3));
        // Only three tabs are used here; the fourth stays hidden.
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.ll_tab4).getVisibility());
        assertEquals("关注公众号领红包", title(list, 0));

        hall.findViewById(R.id.ll_tab3).performClick();
        await(() -> rows(list) == 1);
        assertEquals("信用卡开户", title(list, 0));
    }

    @Test
    public void asoEntryChecksForRiskAppsFirst() throws Exception {
        session("13901200002");
        PackageInfo risk = new PackageInfo();
        risk.packageName = "com.example.fakegps";
        // A package with this name is what the risk check reports as a virtual-location app. While
        // it is installed, no screen may start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(risk);
        TaskHomeNewActivity hall = start(TaskHomeNewActivity.class, null);
        await(() -> rows(hall.findViewById(R.id.mRecyclerView)) == 3);

        hall.findViewById(R.id.iv_icon1).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("存在风险软件：虚拟定位；请卸载",
                ((TextView) notice.findViewById(R.id.tv_risk_software)).getText().toString());
        assertNull(shadowOf(hall).getNextStartedActivity());

        notice.dismiss();
        // With the package gone, the same click must go straight to the ASO list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.fakegps");
        hall.findViewById(R.id.iv_icon1).performClick();
        assertEquals(AsoTaskNewActivity.class.getName(), nextScreen(hall).getComponent().getClassName());
    }

    @Test
    public void searchFindsTasksByKeywordAndKeepsTheTerm() throws Exception {
        session("13901200003");
        TaskHomeNewActivity hall = start(TaskHomeNewActivity.class, null);
        hall.findViewById(R.id.btnSearch).performClick();
        ZB_SearchActivity search = open(ZB_SearchActivity.class, nextScreen(hall));
        type(search, R.id.etSearch, "App");
        search.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 2);
        assertEquals("注册新闻App", title(list, 0));
        // The search term is kept as one chip in the flow layout.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.flowLayout)).getChildCount());

        row(list, 0).itemView.performClick();
        Intent page = nextScreen(search);
        assertEquals(ZB_TaskDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("z102", page.getStringExtra(ZB_TaskDetailsActivity.EXTRA_TASK_ID));
    }

    @Test
    public void asoTaskTakenFromTheListCountsDownAndTimesOut() throws Exception {
        session("13901200004");
        AsoTaskNewActivity aso = start(AsoTaskNewActivity.class, null);
        RecyclerView list = aso.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 2);
        row(list, 0).itemView.performClick();
        ASO_TaskDetailsActivity detail = open(ASO_TaskDetailsActivity.class, nextScreen(aso));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        assertEquals("搜索关键词：天气", text(detail, R.id.tv_keyword));

        detail.findViewById(R.id.btnApply).performClick();
        await(() -> text(detail, R.id.tvNomalTips).startsWith("剩余时间"));
        // The countdown starts at 30:00, but a second may already have passed, so 29:xx is
        // accepted too.
        assertTrue(text(detail, R.id.tvNomalTips).matches("剩余时间00:(30:00|29:\\d\\d)"));
        assertFalse(detail.findViewById(R.id.btnApply).isEnabled());

        // a second task is refused while this one runs
        ASO_TaskDetailsActivity other = start(ASO_TaskDetailsActivity.class, extras("a202"));
        // The second detail is loaded before its apply is tried.
        await(() -> other.findViewById(R.id.box_down_count).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.btnApply).performClick();
        assertEquals("您有进行中的任务，请先完成", lastToast());

        // 1801 s is one second past the 30-minute (1800 s) limit shown by the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
        assertEquals("已超时", text(detail, R.id.tvNormalPrice));
        assertEquals(View.GONE, detail.findViewById(R.id.boxDownProgress).getVisibility());
        assertFalse(detail.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void anAsoOfferOfTheApiListOpensItsDetail() throws Exception {
        session("13901200004");
        ASO_TaskDetailsActivity detail = start(ASO_TaskDetailsActivity.class, extras("8002"));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        assertEquals("搜索关键词：蹦蹦", text(detail, R.id.tv_keyword));
    }

    @Test
    public void myOrderOpensTheDetailOfItsKind() throws Exception {
        session("13901200005");
        take("a202");
        TaskHomeNewActivity hall = start(TaskHomeNewActivity.class, null);
        hall.findViewById(R.id.iv_icon3).performClick();
        ZB_MyOrderActivity orders = open(ZB_MyOrderActivity.class, nextScreen(hall));
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 1);
        row(list, 0).itemView.performClick();
        ASO_TaskDetailsActivity detail = open(ASO_TaskDetailsActivity.class, nextScreen(orders));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        assertEquals("记账本", text(detail, R.id.tv_app_name));
        assertEquals("已报名", text(detail, R.id.tv_apply));
    }

    @Test
    public void aTimedOutAsoOrderIsTakenAgainFromMyOrders() throws Exception {
        session("13901200010");
        JsonObject task = server.store().content.getAsJsonArray("zb/aso/list").get(0).getAsJsonObject();
        // A 1-second limit lets the order expire within the test. The finally block puts 1800 back
        // even if taking fails, since the server content is shared.
        task.addProperty("time_limit", 1);
        try {
            take("a201");
        } finally {
            task.addProperty("time_limit", 1800);
        }
        // This waits 1.1 s of real time, past the 1-second limit. Moving the looper clock alone
        // does not age the order.
        Thread.sleep(1100);
        ZB_MyOrderActivity orders = start(ZB_MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 1);
        assertEquals("已超时", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_tag)).getText().toString());
        row(list, 0).itemView.performClick();
        ASO_TaskDetailsActivity detail = open(ASO_TaskDetailsActivity.class, nextScreen(orders));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        detail.findViewById(R.id.btnApply).performClick();
        await(() -> "已报名".equals(text(detail, R.id.tv_apply)));
        assertEquals("已报名", text(detail, R.id.tv_apply));
    }

    @Test
    public void givingUpAnOrderAsksFirst() throws Exception {
        session("13901200006");
        take("a201");
        ZB_MyOrderActivity orders = start(ZB_MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 1);

        row(list, 0).itemView.findViewById(R.id.btnGiveUp).performClick();
        // No wait is needed here: the confirm dialog is shown on the click itself.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认放弃该任务么？", ((TextView) ask.findViewById(R.id.tv_desc)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        // This lets the cancel's dismissal run before checking the dialog is gone.
        idle();
        assertFalse(ask.isShowing());
        assertEquals(1, rows(list));

        row(list, 0).itemView.findViewById(R.id.btnGiveUp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The order disappears only after the server confirms giving it up.
        await(() -> rows(list) == 0);
        assertEquals(0, rows(list));
        // the place is free again: the task can be taken anew
        take("a201");
    }

    @Test
    public void browsingHistoryListsTheTasksViewedAndReopensThem() throws Exception {
        session("13901200007");
        ASO_TaskDetailsActivity detail = start(ASO_TaskDetailsActivity.class, extras("a202"));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        TaskHomeNewActivity hall = start(TaskHomeNewActivity.class, null);
        hall.findViewById(R.id.iv_icon4).performClick();
        ZB_BrowsingHistoryActivity history = open(ZB_BrowsingHistoryActivity.class, nextScreen(hall));
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        // The count is read without waiting: the history comes from the local cache, not the
        // server.
        assertEquals(1, rows(list));
        assertEquals("搜索关键词下载", title(list, 0));
        // the ASO task reopens in the ASO detail
        row(list, 0).itemView.performClick();
        Intent again = nextScreen(history);
        assertEquals(ASO_TaskDetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("a202", again.getStringExtra(ASO_TaskDetailsActivity.EXTRA_TASK_ID));
    }

    @Test
    public void aFullBrowsingHistoryMakesRoomForTheTaskViewedLast() throws Exception {
        session("13901200013");
        org.json.JSONArray viewed = new org.json.JSONArray();
        // Thirty entries fill the history. Viewing a202 must drop entry 0, leaving 30 rows with
        // "看过的任务1" first and the new view last.
        for (int i = 0; i < 30; i++) {
            viewed.put(new org.json.JSONObject().put("task_type", "zb").put("id", "z101").put("title", "看过的任务" + i));
        }
        // This writes under the same cache key the history screen reads, before any detail is
        // opened.
        com.yj.zbsdk.utils.ACache.get(RuntimeEnvironment.getApplication()).put("myHistory", viewed);
        ASO_TaskDetailsActivity detail = start(ASO_TaskDetailsActivity.class, extras("a202"));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        ZB_BrowsingHistoryActivity history = start(ZB_BrowsingHistoryActivity.class, null);
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        assertEquals(30, rows(list));
        // the oldest view made room: the task viewed last is listed at the end
        assertEquals("看过的任务1", title(list, 0));
        // Row 29 is scrolled into place so its view is bound before its title is read.
        list.scrollToPosition(29);
        assertEquals("搜索关键词下载", title(list, 29));
    }

    @Test
    public void takingAnAsoTaskWithoutUsageAccessGuidesToThatSetting() throws Exception {
        session("13901200008");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ASO_TaskDetailsActivity detail = start(ASO_TaskDetailsActivity.class, extras("a201"));
        await(() -> !text(detail, R.id.tv_keyword).isEmpty());
        detail.findViewById(R.id.btnApply).performClick();
        // its finger animation loops: frames come only as the looper's clock moves on
        ShadowChoreographer.setPaused(true);
        ASO_PermissionsTipsActivity guide = open(ASO_PermissionsTipsActivity.class, nextScreen(detail));

        // the guide plays: the page scrolls to its end, the tip shows and the switch's details slide in
        await(() -> guide.findViewById(R.id.viewPermistionDetails).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.boxTips).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.viewPermistionDetails).getVisibility());
        // The task stays not signed up while the guide is shown.
        assertEquals("立即报名", text(detail, R.id.tv_apply));
    }

    @Test
    public void aCrowdTaskFromTheHallIsSignedUpForAndItsProofHandedIn() throws Exception {
        session("13901200009");
        TaskHomeNewActivity hall = start(TaskHomeNewActivity.class, null);
        RecyclerView tasks = hall.findViewById(R.id.mRecyclerView);
        await(() -> rows(tasks) == 3);
        row(tasks, 0).itemView.performClick();
        ZB_TaskDetailsActivity detail = open(ZB_TaskDetailsActivity.class, nextScreen(hall));
        RecyclerView steps = detail.findViewById(R.id.mStepRecyclerView);
        RecyclerView proof = detail.findViewById(R.id.mValidateRecyclerView);
        await(() -> rows(proof) == 2);
        assertEquals("关注公众号领红包", text(detail, R.id.tv_title));
        // the steps open only after signing up
        row(steps, 1).itemView.findViewById(R.id.tvCopyText).performClick();
        assertEquals("请先报名！", lastToast());
        detail.findViewById(R.id.btnApply).performClick();
        await(() -> "提交审核".equals(text(detail, R.id.btnApply)));
        row(steps, 1).itemView.findViewById(R.id.tvCopyText).performClick();
        assertEquals("已经复制到粘贴板了", lastToast());

        // the proof: a screenshot picked and uploaded, and a text
        File picture = new File(detail.getCacheDir(), "proof.png");
        // This is a small 8×8 RGB image written as a real PNG, so the picked screenshot can be
        // decoded and uploaded.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", picture);
        row(proof, 0).itemView.findViewById(R.id.btn_up_img).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // This hands the picked file back as if a gallery had returned it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is done once the first proof item holds the server path (prefix
        // "zb/uploads/").
        await(() -> ((ZB_TaskValidateStepAdapter1) proof.getAdapter()).getDatas().get(0).content.startsWith("zb/uploads/"));
        // The second proof item is the text answer.
        type(detail, R.id.et_content, "小明");
        detail.findViewById(R.id.btnApply).performClick();
        await(() -> "审核中".equals(text(detail, R.id.btnApply)));

        // my orders lists it, and its detail shows what the server holds
        ZB_MyOrderActivity orders = start(ZB_MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        await(() -> rows(list) == 1);
        assertEquals("审核中", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_tag)).getText().toString());
        row(list, 0).itemView.performClick();
        ZB_TaskDetailsActivity again = open(ZB_TaskDetailsActivity.class, nextScreen(orders));
        RecyclerView held = again.findViewById(R.id.mValidateRecyclerView);
        await(() -> rows(held) == 2);
        // The text proof comes back from the server into the second item.
        assertEquals("小明", ((TextView) row(held, 1).itemView.findViewById(R.id.et_content)).getText().toString());
        assertEquals(View.VISIBLE, row(held, 0).itemView.findViewById(R.id.item_img_up).getVisibility());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theQrStepOfASignedUpTaskIsRecognisedAndOpensItsPage() throws Exception {
        session("13901200012");
        Bundle extras = new Bundle();
        extras.putString(ZB_TaskDetailsActivity.EXTRA_TASK_ID, "z101");
        ZB_TaskDetailsActivity detail = start(ZB_TaskDetailsActivity.class, extras);
        RecyclerView steps = detail.findViewById(R.id.mStepRecyclerView);
        await(() -> rows(steps) == 2);
        detail.findViewById(R.id.btnApply).performClick();
        await(() -> "提交审核".equals(text(detail, R.id.btnApply)));
        row(steps, 0).itemView.findViewById(R.id.btn_recognition).performClick();
        Intent page = nextScreen(detail);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page opened is the task's own QR target.
        assertTrue(page.getDataString().endsWith("/h5/z101_qr"));
    }
}
