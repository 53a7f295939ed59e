package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.home_page.SDKHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.daily_sign.DailySignActivity;
import com.obrevel.sdk.everyday_188.Everyday188Activity;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;
import com.obrevel.sdk.service.GetTopTaskService;

import java.util.function.Consumer;
import org.robolectric.Robolectric;

import app.adlaunch.AdLauncher;
import server.Store;

/** The task hall: opened from the app's menus, its lists, tasks, rewards and the everyday-188 page. */
public class ObrevelTest extends AppTestCase {

    /** Each test is a fresh start of the app: the hall's toolkit is set up again with this test's application. */
    @org.junit.Before
    public void freshHall() {
        app.core.AppToolkit.init(null);
        lib.internal.core.home.HomeDataStore.model = null;
    }

    /** The hall's requests under way (its one background thread) end inside their own test. */
    @org.junit.After
    public void finishHallRequests() throws InterruptedException {
        app.core.AppHost host = app.core.AppToolkit.get();
        if (host != null) {
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            host.getExecutor().execute(done::countDown);
            done.await(10, java.util.concurrent.TimeUnit.SECONDS);
            idle();
        }
    }

    /** Starts the hall as the app's menu entries do and answers the permission prompt. */
    private static SDKHomeActivity hall(String phone, boolean grant) throws Exception {
        signIn(phone);
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher.launchObrevelSdk(menu);
        Intent intent = nextScreen(menu);
        assertEquals(SDKHomeActivity.class.getName(), intent.getComponent().getClassName());
        SDKHomeActivity hall = Robolectric.buildActivity(SDKHomeActivity.class, intent).setup().get();
        String[] asked = shadowOf(hall).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(hall.getApplication()).grantPermissions(asked);
        }
        hall.onRequestPermissionsResult(shadowOf(hall).getLastRequestedPermission().requestCode, asked, results);
        hall.onResume();
        return hall;
    }

    @Test
    public void hallOpensFromTheMenuWithTaskListsAndDeniedPermissionsCloseIt() throws Exception {
        SDKHomeActivity hall = hall("13901400001", true);
        waitUntil(() -> hall.successLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hall.successLayout.getVisibility());
        assertEquals(8, hall.taskAdapter.getItemCount());
        assertEquals(View.VISIBLE, hall.tabsLayout.getVisibility());
        assertEquals(2, hall.categoryContainer.getChildCount());
        hall.findViewById(R.id.layout_search).performClick();
        com.obrevel.sdk.cpl_search.SearchCPLActivity search = Robolectric.buildActivity(
                com.obrevel.sdk.cpl_search.SearchCPLActivity.class, nextScreen(hall)).setup().get();
        assertEquals(9, search.adapter.getItemCount());
        hall.headRightLayout.performClick();
        assertTrue(nextScreen(hall).getStringExtra("url").endsWith("app/channel/page/service"));

        shadowOf(hall.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SDKHomeActivity denied = hall("13901400002", false);
        idle();
        assertTrue(denied.isFinishing());
        assertEquals("需同意相关权限才能继续哦", lastToast());
    }

    /** The screen the app starts with start(...) from a page of its own. */
    private static <A extends Activity> A screen(Class<A> type, Consumer<Activity> start) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        return Robolectric.buildActivity(type, nextScreen(from)).setup().get();
    }

    /** The task's app is on the device (what the package manager reports). */
    private static void install(String packageName) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    private static void tapOption(QuestionTaskDetailActivity page, int index) throws InterruptedException {
        android.view.ViewGroup answers = page.findViewById(R.id.answers_lay);
        answers.getChildAt(index).performClick();
        idle();
    }

    /** Signs the user in and enters the hall from the menu (the hall keeps the user's id for its requests). */
    private static Store.User enter(String phone) throws Exception {
        Store.User user = signIn(phone);
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher.launchObrevelSdk(menu);
        nextScreen(menu);
        return user;
    }

    /**
     * Opens an answer task the user has grabbed. The grab is the call the task's button makes
     * (AppToolkit.fetchTask): on the page, the countdown it starts stops at its first tick, whose
     * colour is a blanked literal of the code.
     */
    private static QuestionTaskDetailActivity grabbedQuestionTask(String taskId) throws Exception {
        assertEquals("200", app.core.AppToolkit.fetchTask(taskId).getString("ISSUCCESS"));
        QuestionTaskDetailActivity page = screen(QuestionTaskDetailActivity.class,
                from -> QuestionTaskDetailActivity.start(from, taskId));
        waitUntil(() -> page.taskView != null);
        return page;
    }

    @Test
    public void questionTaskIsAnsweredAfterOpeningTheAppAndPaidOnce() throws Exception {
        Store.User user = enter("13901400003");
        QuestionTaskDetailActivity page = grabbedQuestionTask("q101");
        assertTrue(page.taskView.getTaskItem().isDoing());
        tapOption(page, 1);
        assertEquals(0, page.taskView.getTaskItem().currentQuestion);
        install("com.example.ledger");
        page.taskView.downloadButton.performClick();
        assertTrue(page.taskView.getTaskItem().haveLaunchedApp());
        // back from the app, the page reloads the task: the launch was told to the server
        Object launched = page.taskView.getTaskItem();
        page.onResume();
        waitUntil(() -> page.taskView.getTaskItem() != launched);
        assertTrue(page.taskView.getTaskItem().haveLaunchedApp());
        tapOption(page, 1);
        waitUntil(() -> page.taskView.getTaskItem().currentQuestion == 1);
        tapOption(page, 0);
        waitUntil(() -> user.balance > 0);
        assertEquals(0.5, user.balance, 0.001);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("409", String.valueOf(new org.json.JSONObject(app.core.AppToolkit.post("/app/channel/qTaskReport",
                java.util.Map.of("task_id", "q101", "passcode", app.core.AppToolkit.getPasscode("q101")))).getInt("code")));
        assertEquals(0.5, user.balance, 0.001);
    }

    @Test
    public void anAnswerToATaskTheServerNoLongerHasStillEndsInADialog() throws Exception {
        enter("13901400022");
        QuestionTaskDetailActivity page = grabbedQuestionTask("q101");
        install("com.example.ledger");
        page.taskView.downloadButton.performClick();
        Object launched = page.taskView.getTaskItem();
        page.onResume();
        waitUntil(() -> page.taskView.getTaskItem() != launched);
        // the task is taken off the server: the answer's report comes back 404, with no progress to show
        com.google.gson.JsonElement tasks = server.store().content.get("obrevel/tasks");
        server.store().content.add("obrevel/tasks", new com.google.gson.JsonArray());
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            tapOption(page, 1);
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.store().content.add("obrevel/tasks", tasks);
        }
    }

    @Test
    public void grabWithTheTaskAppInstalledGrabsTheTask() throws Exception {
        enter("13901400014");
        install("com.example.ledger");
        QuestionTaskDetailActivity page = screen(QuestionTaskDetailActivity.class,
                from -> QuestionTaskDetailActivity.start(from, "q101"));
        waitUntil(() -> page.taskView != null);
        assertTrue(page.taskView.getTaskItem().needRob());
        page.taskView.downloadButton.performClick();
        // the countdown the grab starts stops at its first tick (README)
        org.junit.Assert.assertThrows(StringIndexOutOfBoundsException.class, () -> waitUntil(() -> false));
        assertTrue(page.taskView.getTaskItem().isDoing());
    }

    /** The everyday-188 page, opened from the hall's floating entry. */
    private static Everyday188Activity everyday188(String phone) throws Exception {
        SDKHomeActivity hall = hall(phone, true);
        waitUntil(() -> hall.successLayout.getVisibility() == View.VISIBLE);
        hall.floatView.performClick();
        Everyday188Activity page = Robolectric.buildActivity(Everyday188Activity.class, nextScreen(hall)).setup().get();
        waitUntil(() -> page.successView.getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps the view, then waits for the dialog it brings up (the one holding a view of the given id). */
    private static Dialog tapForDialog(View view, int inside) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(inside) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Earns a packet with the page's button and opens it through its dialog. */
    private static void openFortunePacket(Everyday188Activity page) throws InterruptedException {
        Dialog packet = tapForDialog(page.submitButton, R.id.btn);
        tapForDialog(packet.findViewById(R.id.btn), R.id.tv_balance).dismiss();
        packet.dismiss();
    }

    @Test
    public void everyday188PacketsRaiseTheBalanceAndTheLotteryPaysItAtTenYuan() throws Exception {
        Everyday188Activity page = everyday188("13901400005");
        Store.User user = server.store().userByPhone("13901400005");
        assertEquals(0f, page.presenter.api.model.balance, 0.001);

        openFortunePacket(page);
        waitUntil(() -> page.presenter.api.model.balance == 4f);

        // a limited packet opens when its countdown (on its dialog's button) is over
        Dialog limited = tapForDialog(page.submitButton, R.id.btn);
        TextView open = limited.findViewById(R.id.btn);
        waitUntil(() -> page.limitedCountDownView.getVisibility() == View.VISIBLE && open.getText().toString().startsWith("00:5"));
        assertTrue(open.getText().toString().startsWith("00:5"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        Dialog opened = tapForDialog(open, R.id.tv_balance);
        assertEquals("3.00元", ((TextView) opened.findViewById(R.id.tv_reward)).getText().toString());
        opened.dismiss();
        waitUntil(() -> page.presenter.api.model.balance == 7f);

        openFortunePacket(page);
        waitUntil(() -> page.presenter.api.model.balance == 10f);
        assertEquals(View.VISIBLE, page.finishSymbolView.getVisibility());

        Dialog lottery = tapForDialog(page.submitButton, R.id.sudokuLotteryView);
        lottery.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> user.balance > 0);
        assertEquals(10.0, user.balance, 0.001);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("10.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());
        waitUntil(() -> page.presenter.api.model.over);
        assertTrue(page.presenter.api.model.over);
        assertEquals("今日已提现，明天再来吧", page.tipsView.getText().toString());
    }

    @Test
    public void everyday188TaskRowsOpenTheirTask() throws Exception {
        Everyday188Activity page = everyday188("13901400010");
        assertEquals(6, page.recyclerView.getAdapter().getItemCount());
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 5000);
        View row = page.recyclerView.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("+8.00元", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        row.findViewById(R.id.btn).performClick();
        assertEquals(CPLTaskDetailsActivity.class.getName(), nextScreen(page).getComponent().getClassName());
    }

    @Test
    public void lotteryIsRefusedBelowTenYuan() throws Exception {
        Everyday188Activity page = everyday188("13901400006");
        openFortunePacket(page);
        waitUntil(() -> page.presenter.api.model.balance == 4f);
        assertEquals(View.INVISIBLE, page.finishSymbolView.getVisibility());
        // below 10 yuan the button earns another packet instead of opening the lottery
        Dialog next = tapForDialog(page.submitButton, R.id.btn);
        assertTrue(next instanceof app.everyday188.ui.InitialDialog);
        next.dismiss();
        // and the server refuses the lottery itself
        com.obrevel.sdk.http.HttpResponseBean[] answer = new com.obrevel.sdk.http.HttpResponseBean[1];
        Thread call = new Thread(() -> answer[0] = page.presenter.api.withdrawLottery(page.presenter.api.model.task_id));
        call.start();
        call.join();
        assertFalse(answer[0].success());
        assertEquals("余额满10元才能抽奖提现", answer[0].getMsg());
        assertEquals(0.0, server.store().userByPhone("13901400006").balance, 0.001);
    }

    /** Types a fill-in answer and submits it, waiting for the server's verdict. */
    private static void submitFilling(QuestionTaskDetailActivity page, String answer) throws InterruptedException {
        page.taskView.answerInput.setText(answer);
        page.taskView.submitButton.performClick();
        waitUntil(() -> app.core.AppToolkit.loadingDialog == null);
    }

    @Test
    public void wrongAnswersUseTheRetriesAndTheLastOneEndsTheTask() throws Exception {
        Store.User user = enter("13901400004");
        QuestionTaskDetailActivity page = grabbedQuestionTask("q102");
        install("com.example.weather");
        page.taskView.downloadButton.performClick();
        submitFilling(page, "设置");
        submitFilling(page, "帮助");
        assertTrue(page.taskView.getTaskItem().isDoing());
        submitFilling(page, "意见反馈");
        submitFilling(page, "关于我们");
        idle();
        assertEquals("code: 403   请先抢任务", lastToast());
        assertEquals(0.0, user.balance, 0.001);

        QuestionTaskDetailActivity full = screen(QuestionTaskDetailActivity.class,
                from -> QuestionTaskDetailActivity.start(from, "q103"));
        waitUntil(() -> full.taskView != null);
        assertFalse(full.taskView.downloadButton.isEnabled());
        assertEquals("200", app.core.AppToolkit.fetchTask("q101").getString("ISSUCCESS"));
        assertEquals("401", app.core.AppToolkit.fetchTask("q103").getString("ISSUCCESS"));
    }

    @Test
    public void noviceRewardIsClaimedFromTheSlideEntryOnce() throws Exception {
        SDKHomeActivity hall = hall("13901400007", true);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        Dialog novice = ShadowDialog.getLatestDialog();
        assertTrue(novice.isShowing());
        Dialog result = tapForDialog(novice.findViewById(R.id.btn_confirm), R.id.tv_reward);
        assertEquals("0.30元", ((TextView) result.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(0.3, server.store().userByPhone("13901400007").balance, 0.001);

        hall.findViewById(R.id.fail_btn).performClick();
        waitUntil(() -> hall.slideView.getVisibility() == View.GONE);
        assertEquals(View.GONE, hall.slideView.getVisibility());
        assertEquals(0.3, server.store().userByPhone("13901400007").balance, 0.001);
    }

    @Test
    public void myTasksListTheGrabbedTasksAndRecommendTheOthers() throws Exception {
        SDKHomeActivity hall = hall("13901400008", true);
        waitUntil(() -> hall.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("200", app.core.AppToolkit.fetchTask("q101").getString("ISSUCCESS"));
        hall.findViewById(R.id.btn_my_task).performClick();
        com.obrevel.sdk.my_task.MyTaskActivity mine = Robolectric.buildActivity(
                com.obrevel.sdk.my_task.MyTaskActivity.class, nextScreen(hall)).setup().get();
        waitUntil(() -> mine.taskAdapter.getItemCount() > 0);
        assertEquals(1, mine.taskAdapter.getItemCount());
        assertEquals(8, mine.recommendAdapter.getItemCount());
    }

    private static ScreenshotTaskDetailsActivity screenshotTask(String taskId) throws Exception {
        ScreenshotTaskDetailsActivity page = screen(ScreenshotTaskDetailsActivity.class,
                from -> ScreenshotTaskDetailsActivity.start(from, taskId));
        waitUntil(() -> page.controller.state.bean != null);
        return page;
    }

    /** Grabs the screenshot task with the page's button; the task's web page opens. */
    private static void robScreenshotTask(ScreenshotTaskDetailsActivity page) throws Exception {
        page.findViewById(R.id.download_btn).performClick();
        waitUntil(() -> page.controller.state.bean.isGoingStatus());
        assertEquals(com.obrevel.sdk.webview.MyWebview.class.getName(), nextScreen(page).getComponent().getClassName());
    }

    /** Taps the latest dialog's confirm button (AppDialog). */
    private static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** Taps a screenshot slot and picks a picture in the gallery the page opens. */
    private static void pickPicture(Activity page, View slot) throws Exception {
        pickPicture(page, slot, android.net.Uri::fromFile);
    }

    /** As above, the gallery answering with the address that picked makes of the picture's file. */
    private static void pickPicture(Activity page, View slot,
                                    java.util.function.Function<java.io.File, android.net.Uri> picked) throws Exception {
        java.io.File picture = java.io.File.createTempFile("shot", ".png", page.getCacheDir());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(20, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        slot.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked.apply(picture)));
    }

    @Test
    public void aScreenshotPickedFromTheDownloadsFolderIsTaken() throws Exception {
        enter("13901400021");
        ScreenshotTaskDetailsActivity page = screenshotTask("s201");
        robScreenshotTask(page);
        waitUntil(() -> page.controller.state.bean.haveLaunchedApp());
        String downloads = "com.android.providers.downloads.documents";
        android.content.pm.ResolveInfo provider = new android.content.pm.ResolveInfo();
        provider.providerInfo = new android.content.pm.ProviderInfo();
        provider.providerInfo.authority = downloads;
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.DocumentsContract.PROVIDER_INTERFACE), provider);
        pickPicture(page, page.uploadItems.get(1).chooseIcon,
                file -> android.provider.DocumentsContract.buildDocumentUri(downloads, "raw:" + file.getPath()));
        assertTrue(page.uploadItems.get(1).hasLocalImage);
    }

    @Test
    public void screenshotTaskIsRobbedDoneUploadedAndSubmittedForReview() throws Exception {
        enter("13901400009");
        ScreenshotTaskDetailsActivity page = screenshotTask("s201");
        assertTrue(page.controller.state.bean.needRob());
        assertEquals("限时60分钟", page.countDownView.getText().toString());
        robScreenshotTask(page);
        waitUntil(() -> page.controller.state.bean.haveLaunchedApp());

        pickPicture(page, page.uploadItems.get(1).chooseIcon);
        assertTrue(page.uploadItems.get(1).hasLocalImage);

        type(page, R.id.et_game_account, "player01");
        type(page, R.id.et_mobile_id, "1390140000");
        page.findViewById(R.id.btn_upload_screenshot).performClick();
        idle();
        assertEquals("请输入正确的手机号码", lastToast());
        type(page, R.id.et_mobile_id, "13901400009");
        page.findViewById(R.id.btn_upload_screenshot).performClick();
        confirm(R.id.btn_confirm);
        waitUntil(() -> page.progressDialog != null && !page.progressDialog.isShowing());
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null);
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        ScreenshotTaskDetailsActivity again = screenshotTask("s201");
        assertTrue(again.controller.state.bean.isCheckPendingStatus());
        assertEquals("审核中", ((TextView) again.findViewById(R.id.download_btn)).getText().toString());
        assertEquals(View.GONE, again.uploadItems.get(1).addButton.getVisibility());
    }

    @Test
    public void abandoningAScreenshotTaskGivesItsPlaceBack() throws Exception {
        enter("13901400010");
        ScreenshotTaskDetailsActivity page = screenshotTask("s201");
        robScreenshotTask(page);
        page.findViewById(R.id.btn_head_layout_right).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_abandon).performClick();
        confirm(R.id.btn_cancel);
        waitUntil(page::isFinishing);
        assertEquals("已放弃该任务", lastToast());
        ScreenshotTaskDetailsActivity again = screenshotTask("s201");
        assertTrue(again.controller.state.bean.needRob());
    }

    @Test
    public void anErrorReportOffersToAbandonAndTheTaskTakenAgainCanBeReportedAgain() throws Exception {
        enter("13901400020");
        ScreenshotTaskDetailsActivity page = screenshotTask("s201");
        robScreenshotTask(page);
        Dialog report = tapForDialog(page.errorLayout, R.id.radio_group);
        ((android.widget.RadioGroup) report.findViewById(R.id.radio_group)).check(R.id.radio_btn_1);
        report.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> page.errorLayout.getVisibility() == View.GONE);
        assertEquals("放弃任务", ((TextView) report.findViewById(R.id.btn_confirm)).getText().toString());
        report.findViewById(R.id.btn_confirm).performClick();
        waitUntil(page::isFinishing);

        robScreenshotTask(screenshotTask("s201"));
        assertEquals(View.VISIBLE, screenshotTask("s201").errorLayout.getVisibility());
    }

    private static CPLTaskDetailsActivity cplTask(String taskId) throws Exception {
        CPLTaskDetailsActivity page = screen(CPLTaskDetailsActivity.class, from -> CPLTaskDetailsActivity.start(from, taskId));
        waitUntil(() -> page.presenter.data.task != null);
        return page;
    }

    @Test
    public void cplTaskShowsItsRewardTabsIsClaimedDownloadedInstalledAndLaunched() throws Exception {
        enter("13901400011");
        CPLTaskDetailsActivity page = cplTask("c301");
        RecyclerView rewards = page.findViewById(R.id.rv);
        assertEquals(2, rewards.getAdapter().getItemCount());
        assertEquals("2.00元", ((TextView) row(rewards, 1).itemView.findViewById(R.id.tv_reward)).getText().toString());
        page.findViewById(R.id.btn_high_reward).performClick();
        assertEquals(1, rewards.getAdapter().getItemCount());
        page.findViewById(R.id.btn_normal_reward).performClick();
        assertEquals(2, rewards.getAdapter().getItemCount());
        page.findViewById(R.id.btn_strategy).performClick();
        assertTrue(nextScreen(page).getStringExtra("url").endsWith("app/channel/page/strategy-c301"));

        TextView button = page.findViewById(R.id.download_btn);
        assertEquals("开始赚钱", button.getText().toString());
        button.performClick();
        waitUntil(() -> page.presenter.data.task.isGoingStatus() && "安装".equals(button.getText().toString()));
        assertEquals("安装", button.getText().toString());
        button.performClick();
        idle();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(lastToast() + " " + page.downloadTask.filePath, installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());

        install("com.example.sanguo");
        page.presenter.loadTask("c301");
        waitUntil(() -> "打开".equals(button.getText().toString()));
        button.performClick();
        Intent game = nextScreen(page);
        assertEquals("com.example.sanguo", game.getComponent().getPackageName());
        assertTrue(page.presenter.data.task.haveLaunchedApp());
    }

    @Test
    public void cplFeedbackIsSentWithTheAccountAReasonAndScreenshots() throws Exception {
        enter("13901400012");
        install("com.example.match");
        CPLTaskDetailsActivity page = cplTask("c302");
        TextView button = page.findViewById(R.id.download_btn);
        assertEquals(View.GONE, page.feedbackLayout.getVisibility());
        button.performClick();
        assertEquals("com.example.match", nextScreen(page).getComponent().getPackageName());
        waitUntil(() -> page.feedbackLayout.getVisibility() == View.VISIBLE);
        page.feedbackLayout.performClick();
        CplFeedbackActivity feedback = Robolectric.buildActivity(CplFeedbackActivity.class, nextScreen(page)).setup().get();
        waitUntil(() -> feedback.successView.getVisibility() == View.VISIBLE);

        feedback.submitButton.performClick();
        idle();
        assertEquals("请填写游戏ID或游戏注册账号", lastToast());
        type(feedback, R.id.et_game_account, "match-player");
        feedback.findViewById(R.id.btn_reason1).performClick();
        android.view.ViewGroup slots = feedback.findViewById(R.id.container_upload_item);
        for (int i = 0; i < slots.getChildCount(); i++) {
            pickPicture(feedback, slots.getChildAt(i).findViewById(R.id.iv_chosen));
        }
        feedback.submitButton.performClick();
        waitUntil(() -> "待回复".equals(feedback.submitButton.getText().toString()));
        assertEquals("待回复", feedback.submitButton.getText().toString());
        assertTrue(feedback.reason1View.isSelected());
        assertEquals(View.GONE, slots.getChildAt(0).findViewById(R.id.btn_add_screenshot).getVisibility());
    }

    @Test
    public void cplTaskIsBlockedWhileTheDeviceReportsAZeroOaid() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("device_id", 0).edit()
                .putString("oaid", "00000000-0000-0000-0000-000000000000").commit();
        enter("13901400013");
        CPLTaskDetailsActivity page = cplTask("c301");
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(blocked.isShowing() && blocked.findViewById(R.id.btn_commit) != null);
        assertFalse(shadowOf(blocked).isCancelable());
    }

    @Test
    public void dailySignInFromTheFloatEntryPaysOnceADay() throws Exception {
        com.google.gson.JsonElement entry = server.store().settings.get("obrevelFloat");
        server.store().settings.add("obrevelFloat", com.google.gson.JsonParser.parseString("{\"type\": \"daily_sign\"}"));
        try {
            SDKHomeActivity hall = hall("13901400015", true);
            waitUntil(() -> hall.successLayout.getVisibility() == View.VISIBLE);
            hall.floatView.performClick();
            DailySignActivity page = Robolectric.buildActivity(DailySignActivity.class, nextScreen(hall)).setup().get();
            waitUntil(() -> page.rewardView.length() > 0);
            assertEquals("已连续签到0天", page.daysView.getText().toString());
            assertEquals("0.10元", page.rewardView.getText().toString());
            page.signButton.performClick();
            waitUntil(() -> !page.signButton.isEnabled());
            assertEquals("今日已签到", page.signButton.getText().toString());
            assertEquals("已连续签到1天", page.daysView.getText().toString());
            assertEquals(0.1, server.store().userByPhone("13901400015").balance, 0.001);

            page.load("/app/channel/dailySign");
            waitUntil(() -> "今日已签到".equals(lastToast()));
            assertEquals("今日已签到", lastToast());
            assertEquals(0.1, server.store().userByPhone("13901400015").balance, 0.001);
        } finally {
            server.store().settings.add("obrevelFloat", entry);
        }
    }

    @Test
    public void signTaskOfTheAnswerHallOpensItsAppAndPaysOnceADay() throws Exception {
        Store.User user = enter("13901400016");
        QuestionTaskDetailActivity page = screen(QuestionTaskDetailActivity.class,
                from -> QuestionTaskDetailActivity.start(from, "q104"));
        waitUntil(() -> page.signTaskView != null);
        TextView sign = page.signTaskView.signButton;
        assertEquals("打开签到", sign.getText().toString());
        sign.performClick();
        idle();
        assertEquals("请先安装每日记步", lastToast());

        install("com.example.steps");
        sign.performClick();
        assertEquals("com.example.steps", nextScreen(page).getComponent().getPackageName());
        waitUntil(() -> !sign.isEnabled());
        assertEquals("今日已签到", sign.getText().toString());
        assertEquals(0.1, user.balance, 0.001);
        assertEquals(409, new org.json.JSONObject(app.core.AppToolkit.post("/app/channel/qTaskSign",
                java.util.Map.of("task_id", "q104"))).getInt("code"));
        assertEquals(0.1, user.balance, 0.001);
    }

    @Test
    public void qrCodeTaskShowsItsCodeWithTheAccountToCopyAndReloadsAfterTheSignWait() throws Exception {
        enter("13901400017");
        ScreenshotTaskDetailsActivity page = screenshotTask("s202");
        Dialog qr = tapForDialog(page.findViewById(R.id.download_btn), R.id.tv_wx_account);
        assertTrue(page.controller.state.bean.isGoingStatus());
        assertEquals("也可复制“shenghuo_fuwu”并打开微信搜索关注",
                ((TextView) qr.findViewById(R.id.tv_wx_account)).getText().toString());
        assertEquals("打开二维码", ((TextView) qr.findViewById(R.id.btn_commit)).getText().toString());
        qr.findViewById(R.id.btn_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("shenghuo_fuwu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        com.obrevel.sdk.cpl_task.ScreenshotTaskBean shown = page.controller.state.bean;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        waitUntil(() -> page.controller.state.bean != shown);
        assertTrue(page.controller.state.bean.haveLaunchedApp());
    }

    @Test
    public void openAppTaskLaunchesItsAppThenTakesItsScreenshots() throws Exception {
        enter("13901400018");
        install("com.example.video");
        ScreenshotTaskDetailsActivity page = screenshotTask("s203");
        page.findViewById(R.id.download_btn).performClick();
        assertEquals("com.example.video", nextScreen(page).getComponent().getPackageName());
        waitUntil(() -> page.uploadButton.getVisibility() == View.VISIBLE);
        pickPicture(page, page.uploadItems.get(1).chooseIcon);
        page.uploadButton.performClick();
        confirm(R.id.btn_confirm);
        waitUntil(() -> page.progressDialog != null && !page.progressDialog.isShowing());
        assertTrue(screenshotTask("s203").controller.state.bean.isCheckPendingStatus());
    }

    @Test
    public void runTheAppTaskPaysAfterItsTimedRun() throws Exception {
        Store.User user = enter("13901400019");
        install("com.example.reader");
        ScreenshotTaskDetailsActivity run = screenshotTask("s204");
        assertEquals("打开应用阅读30秒即可完成任务", run.signByOpenAppRequestView.getText().toString());
        run.findViewById(R.id.download_btn).performClick();
        assertEquals("com.example.reader", nextScreen(run).getComponent().getPackageName());
        Intent timing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        GetTopTaskService service = Robolectric.buildService(GetTopTaskService.class, timing).create().get();
        service.onStartCommand(timing, 0, 1);
        shadowOf((android.app.usage.UsageStatsManager) run.getSystemService(android.content.Context.USAGE_STATS_SERVICE))
                .addEvent("com.example.reader", System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(32));
        waitUntil(() -> user.balance > 0);
        assertEquals(0.6, user.balance, 0.001);
        // the service's broadcast reaches the page's receiver, whose context on a device is the page that
        // registered it (Robolectric hands its receivers the base context instead)
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(GetTopTaskService.ACTION_REWARD, sent.get(sent.size() - 1).getAction());
        run.rewardReceiver.onReceive(run, sent.get(sent.size() - 1));
        run.onResume();
        assertEquals("任务完成,您已获得0.60元奖励",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }
}
