package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yj.zbsdk.R;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData;
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData;
import com.yj.zbsdk.dialog.PaySuccessDialog;
import com.yj.zbsdk.module.FeedbackActivity;
import com.yj.zbsdk.module.ImageViewerActivity;
import com.yj.zbsdk.module.WebViewActivity;
import com.yj.zbsdk.module.ZB_FullStepsActivity;
import com.yj.zbsdk.module.zb.ZB_AppealActivity;
import com.yj.zbsdk.module.zb.ZB_AppealDetailsActivity;
import com.yj.zbsdk.module.zb.ZB_ChatOtherActivity;
import com.yj.zbsdk.module.zb.ZB_MoreCvaluationActivity;
import com.yj.zbsdk.module.zb.ZB_MyAttentionActivity;
import com.yj.zbsdk.module.zb.ZB_MyFansActivity;
import com.yj.zbsdk.module.zb.ZB_VipSendActivity;
import com.yj.zbsdk.module.zb.fragment.Zb_SystemMessageFragment;
import com.yj.zbsdk.module.zb.fragment.Zb_SystemNoticeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ZbMoreRoutes;

/** The task hall's own screens: appeals, publisher chat, comments, follows, VIP, steps, messages, feedback. */
public class ZbMoreTest extends AppTestCase {

    private static int sessions;
    private String token;

    /** A fresh task hall session of a signed-in user (what the SDK's init hands over). */
    /** SDK screens left open (here or by an earlier class) would start the next screens in place of the current ones. */
    @Before
    @After
    public void closeSdkScreens() {
        Activity open;
        while ((open = com.yj.zbsdk.core.utils.ActivityManager.getInstance().currentActivity()) != null) {
            open.finish();
        }
    }

    @Before
    public void startSession() {
        signIn("13901300013");
        token = "zb-i13-" + System.nanoTime() + "-" + (++sessions);
        ConfigManager.getInstance().setToken(token);
    }

    private static Intent intent(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Lets the SDK's answers and its refresh animations run (screen time moves on) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        idle();
    }

    private static RecyclerView.Adapter<?> list(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    private static int count(View root, int id) {
        RecyclerView.Adapter<?> adapter = list(root, id);
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void confirmDialog() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void appealsAreSearchedByTaskNumber() throws Exception {
        ZB_AppealActivity activity = open(ZB_AppealActivity.class, intent(ZB_AppealActivity.class));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.mRecyclerView) == 3);
        assertEquals(3, count(root, R.id.mRecyclerView));

        type(activity, R.id.etSearch, "20261202");
        click(activity, R.id.btnQueary);
        waitFor(() -> count(root, R.id.mRecyclerView) == 1
                && "T20261202".equals(activity.getMAdapter().getDatas().get(0).task_no));
        assertEquals(1, count(root, R.id.mRecyclerView));
        assertEquals("T20261202", activity.getMAdapter().getDatas().get(0).task_no);

        // a row opens that appeal
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        layOut(rows, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextScreen(activity);
        assertEquals(ZB_AppealDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("UT502", detail.getStringExtra("user_task_id"));
    }

    @Test
    public void revokingAnAppealChangesItsStatus() throws Exception {
        ZB_AppealDetailsActivity detail = open(ZB_AppealDetailsActivity.class,
                intent(ZB_AppealDetailsActivity.class, "user_task_id", "UT501"));
        waitFor(() -> detail.findViewById(R.id.btnRevocation).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.boxBottom).getVisibility());
        click(detail, R.id.btnRevocation);
        confirmDialog();
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("已撤销申诉", lastToast());

        // the list shows the new status, and the detail offers no revoke any more
        ZB_AppealActivity list = open(ZB_AppealActivity.class, intent(ZB_AppealActivity.class));
        waitFor(() -> list.getMAdapter().getItemCount() == 3);
        Zb_AppealData revoked = list.getMAdapter().getDatas().stream()
                .filter(a -> a.user_task_id.equals("UT501")).findFirst().get();
        assertEquals("3", revoked.status);
        assertEquals("已撤销", revoked.status_name);
        ZB_AppealDetailsActivity again = open(ZB_AppealDetailsActivity.class,
                intent(ZB_AppealDetailsActivity.class, "user_task_id", "UT501"));
        waitFor(() -> count(again.getWindow().getDecorView(), R.id.mRecyclerView) == 2);
        assertEquals(View.GONE, again.findViewById(R.id.btnRevocation).getVisibility());
    }

    @Test
    public void aRejectedAppealGoesToThePlatform() throws Exception {
        ZB_AppealDetailsActivity detail = open(ZB_AppealDetailsActivity.class,
                intent(ZB_AppealDetailsActivity.class, "user_task_id", "UT502"));
        waitFor(() -> detail.findViewById(R.id.boxBottom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btnRevocation).getVisibility());
        click(detail, R.id.btnApplyPlatform);
        confirmDialog();
        waitFor(detail::isFinishing);
        assertEquals("已申请平台介入", lastToast());

        // a second request finds the appeal no longer rejected: refused with the server's message
        ZB_AppealDetailsActivity again = open(ZB_AppealDetailsActivity.class,
                intent(ZB_AppealDetailsActivity.class, "user_task_id", "UT502"));
        waitFor(() -> count(again.getWindow().getDecorView(), R.id.mRecyclerView) == 3);
        assertEquals(View.GONE, again.findViewById(R.id.boxBottom).getVisibility());
        again.getMZB_AppealPresenter().applyPlatform("A2");
        waitFor(() -> "当前状态不能进行该操作".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    private ZB_ChatOtherActivity openChat() throws InterruptedException {
        ZB_ChatOtherActivity chat = open(ZB_ChatOtherActivity.class, intent(ZB_ChatOtherActivity.class,
                "employer_id", "E100", "employer_name", "悬赏发布者小周", "employer_head_img", ""));
        waitFor(() -> count(chat.getWindow().getDecorView(), R.id.recycle) == 10);
        return chat;
    }

    @Test
    public void chatPagesBackSendsAndReceives() throws Exception {
        ZB_ChatOtherActivity chat = openChat();
        View root = chat.getWindow().getDecorView();
        assertEquals(10, count(root, R.id.recycle));
        assertEquals("悬赏发布者小周", ((TextView) chat.findViewById(R.id.tv_nickname)).getText().toString());

        // pulling down brings the older page before the next_id cursor; then there is nothing older
        SmartRefreshLayout refresh = chat.findViewById(R.id.mRefreshLayout);
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> count(root, R.id.recycle) == 15);
        assertEquals(15, count(root, R.id.recycle));
        assertEquals(0, chat.getMNext_id());

        type(chat, R.id.et, "第三步已完成");
        click(chat, R.id.tv_send);
        waitFor(() -> count(root, R.id.recycle) == 16);
        assertEquals("", ((TextView) chat.findViewById(R.id.et)).getText().toString());

        // the publisher answers; the poll brings it
        ZbMoreRoutes.publisherSays(token, "E100", "好的，等审核");
        for (int i = 0; i < 40 && count(root, R.id.recycle) < 17; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(17, count(root, R.id.recycle));
    }

    private static void pickImage(ZB_ChatOtherActivity chat, File file) throws InterruptedException {
        click(chat, R.id.iv_camera);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void aFailedUploadSendsNoImage() throws Exception {
        // the chat is opened over the SDK's web screen (a task page)
        open(WebViewActivity.class, intent(WebViewActivity.class, WebViewActivity.EXTRA_URL, "about:blank"));
        ZB_ChatOtherActivity chat = openChat();
        View root = chat.getWindow().getDecorView();
        File picture = new File(chat.getCacheDir(), "shot.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", picture);
        int uploads = ZbMoreRoutes.uploads();

        // the upload cannot reach the server: a debug build says so, and no image is sent
        String serverUrl = System.getProperty("app.server.url");
        android.content.pm.ApplicationInfo app = com.yj.zbsdk.core.manager.ActivityStackManager.getApplicationContext()
                .getApplicationInfo();
        int flags = app.flags;
        try {
            app.flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
            System.setProperty("app.server.url", deadServerUrl());
            pickImage(chat, picture);
            waitFor(() -> "上传失败，请重新上传".equals(lastToast()));
        } finally {
            System.setProperty("app.server.url", serverUrl);
            app.flags = flags;
        }
        assertEquals("上传失败，请重新上传", lastToast());
        assertEquals(uploads, ZbMoreRoutes.uploads());
        assertEquals(10, count(root, R.id.recycle));

        // picked again with the server back, it goes up and is sent as an image message
        pickImage(chat, picture);
        waitFor(() -> count(root, R.id.recycle) == 11);
        assertEquals(uploads + 1, ZbMoreRoutes.uploads());
        assertEquals(1, chat.getImgNum().size());

        // a tap on the picture opens it in the viewer
        RecyclerView rows = chat.findViewById(R.id.recycle);
        layOut(rows, 1920);
        RecyclerView picture1 = rows.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.mRecyclerView_left);
        layOut(picture1, 1920);
        picture1.getChildAt(0).performClick();
        Intent viewer = nextScreen(chat);
        while (viewer.getComponent() == null) {
            viewer = nextScreen(chat); // the picker requests before it
        }
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(chat.getImgNum(), viewer.getStringArrayListExtra("data"));
    }

    @Test
    public void commentsOfATaskArePaged() throws Exception {
        ZB_MoreCvaluationActivity activity = open(ZB_MoreCvaluationActivity.class,
                intent(ZB_MoreCvaluationActivity.class, "MOBILE_VALUE", "701"));
        View root = activity.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.mRecyclerView) == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> count(root, R.id.mRecyclerView) == 12);
        assertEquals(12, count(root, R.id.mRecyclerView));
    }

    @Test
    public void followsAndFansOpenTheUserPage() throws Exception {
        ZB_MyAttentionActivity follows = open(ZB_MyAttentionActivity.class, intent(ZB_MyAttentionActivity.class));
        RecyclerView list = follows.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(list, R.id.mRecyclerView) == 2);
        layOut(list, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = nextScreen(follows);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("zb/user/page/E101"));

        // the SDK's web screen carries the SDK's bridge with the session
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("zbsdk");
        assertEquals(token, ((app.zb.webbridge.ZbWebBridge) bridge).getZBToken());

        ZB_MyFansActivity fans = open(ZB_MyFansActivity.class, intent(ZB_MyFansActivity.class));
        waitFor(() -> count(fans.getWindow().getDecorView(), R.id.mRecyclerView) == 2);
        assertEquals(2, count(fans.getWindow().getDecorView(), R.id.mRecyclerView));
    }

    /** The address of a port on this machine where no server listens. */
    private static String deadServerUrl() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void followsThatCannotBeLoadedCanBePulledAgain() throws Exception {
        ZB_MyAttentionActivity follows = open(ZB_MyAttentionActivity.class, intent(ZB_MyAttentionActivity.class));
        View root = follows.getWindow().getDecorView();
        SmartRefreshLayout refresh = follows.findViewById(R.id.mRefreshLayout);
        waitFor(() -> count(root, R.id.mRecyclerView) == 2 && refresh.getState() == RefreshState.None);
        String serverUrl = System.getProperty("app.server.url");
        try {
            System.setProperty("app.server.url", deadServerUrl());
            List<RefreshState> states = new ArrayList<>();
            refresh.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
                @Override
                public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                    states.add(newState);
                }
            });
            // the next page fails: the list can be pulled again, and that refresh fails and ends too
            follows.onLoadMore(refresh);
            waitFor(refresh::autoRefresh);
            waitFor(() -> states.contains(RefreshState.Refreshing) && refresh.getState() == RefreshState.None);
            assertTrue(states.contains(RefreshState.Refreshing));
            assertEquals(RefreshState.None, refresh.getState());
            assertEquals(2, count(root, R.id.mRecyclerView));
        } finally {
            System.setProperty("app.server.url", serverUrl);
        }
    }

    @Test
    public void vipOrderReachesTheHostAndStaysUnpaid() throws Exception {
        List<Zb_CreateOrderData> handed = new ArrayList<>();
        SDKManager.get().setOnCreatOrderListener(handed::add);
        try {
            ZB_VipSendActivity vip = open(ZB_VipSendActivity.class, intent(ZB_VipSendActivity.class));
            waitFor(() -> count(vip.getWindow().getDecorView(), R.id.mVipRecyclerView) == 2);
            assertEquals("9.90", ((TextView) vip.findViewById(R.id.btnCPirce)).getText().toString());
            click(vip, R.id.btnVipPay);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnWechatPay).performClick();
            waitFor(() -> handed.size() == 1);
            assertEquals("9.90", handed.get(0).amount);
            assertEquals(token, handed.get(0).token);
            List<JsonObject> orders = ZbMoreRoutes.orders(token);
            assertEquals(1, orders.size());
            assertFalse(orders.get(0).get("paid").getAsBoolean());

            // only the host's report of a payment shows the success dialog
            SDKManager.get().onPaySuccess();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            SDKManager.get().setOnCreatOrderListener(null);
        }
    }

    @Test
    public void aPaymentRefreshKeepsOneSetOfPerks() throws Exception {
        ZB_VipSendActivity vip = open(ZB_VipSendActivity.class, intent(ZB_VipSendActivity.class));
        waitFor(() -> count(vip.getWindow().getDecorView(), R.id.mVipRecyclerView) == 2);
        ViewGroup perks = vip.findViewById(R.id.boxExclusiveRight);
        int rows = perks.getChildCount();
        TextView price = vip.findViewById(R.id.btnCPirce);
        price.setText("");

        // the refresh after a payment shows the plans again, with the perks listed once
        SDKManager.get().onPaySuccess();
        waitFor(() -> "9.90".equals(price.getText().toString()));
        assertTrue(rows > 0);
        assertEquals(rows, perks.getChildCount());
    }

    private static View host(Fragment fragment) throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // shown as a pager page shows it (both lists load lazily)
        fragment.setUserVisibleHint(true);
        idle();
        return fragment.requireView();
    }

    @Test
    public void systemMessagesAndNoticesAreListed() throws Exception {
        View messages = host(Zb_SystemMessageFragment.newInstance());
        waitFor(() -> count(messages, R.id.recycle) == 3);
        assertEquals(View.GONE, messages.findViewById(R.id.ll_no_data).getVisibility());

        View notices = host(Zb_SystemNoticeFragment.newInstance());
        waitFor(() -> count(notices, R.id.recycle) == 1);
        assertEquals(1, count(notices, R.id.recycle));
    }

    @Test
    public void noticesLeftBeforeTheyLoadAreNoCrash() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment notices = Zb_SystemNoticeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        notices.setUserVisibleHint(true);
        // the answer comes after the list has left the screen
        activity.getSupportFragmentManager().beginTransaction().remove(notices).commitNow();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void stepsCopyOnlyOnceSignedUp() throws Exception {
        TaskStepsDTO link = new TaskStepsDTO();
        link.id = 3;
        link.content = "example.org/step";
        link.desc = "打开链接";
        TaskStepsDTO copy = new TaskStepsDTO();
        copy.id = 4;
        copy.content = "ZB-CODE-42";
        copy.desc = "复制口令";
        ZB_TaskStepAdapter.Companion.setAPPLY_TASK_STATUS("5");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZB_FullStepsActivity.class);
            intent.putExtra("steps", new ArrayList<>(Arrays.asList(link, copy)));
            intent.putExtra("index", 0);
            ZB_FullStepsActivity steps = open(ZB_FullStepsActivity.class, intent);
            assertTrue(((TextView) steps.findViewById(R.id.tv_step_desc)).getText().toString().startsWith("1/2"));
            click(steps, R.id.btnCopyLink);
            assertEquals("请先报名！", lastToast());

            ZB_TaskStepAdapter.Companion.setAPPLY_TASK_STATUS("1");
            Thread.sleep(1100);
            click(steps, R.id.btnCopyLink);
            ClipboardManager clipboard = (ClipboardManager) steps.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("http://example.org/step", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            ZB_TaskStepAdapter.Companion.setAPPLY_TASK_STATUS("-1");
        }
    }

    @Test
    public void feedbackCountsAndConfirms() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, intent(FeedbackActivity.class));
        type(feedback, R.id.etReason, "任务打不开");
        assertEquals("5/100", ((TextView) feedback.findViewById(R.id.tv_tips)).getText().toString());
        click(feedback, R.id.btnCommit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageViewerPagesThroughImages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("zb/uploads/a.jpg", "zb/uploads/b.jpg")));
        intent.putExtra("step_desc", "示例截图");
        ImageViewerActivity viewer = open(ImageViewerActivity.class, intent);
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_left).getVisibility());
        click(viewer, R.id.iv_right);
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_current_page)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_right).getVisibility());
    }
}
