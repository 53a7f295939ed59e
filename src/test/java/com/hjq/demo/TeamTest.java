package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.ui.activity.FeedBackActivity;
import com.hjq.demo.ui.activity.FeedBackDetailActivity;
import com.hjq.demo.ui.activity.FeedBackListActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.demo.ui.activity.MessageCenterActivity;
import com.hjq.demo.ui.activity.MessageDetailActivity;
import com.hjq.demo.ui.activity.TaskListActivity;
import com.hjq.demo.ui.activity.TeamActivity;
import com.hjq.demo.ui.activity.TeamSearchActivity;
import com.hjq.http.EasyConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.adlaunch.AppSession;
import server.Store;

/** Invites, the team, messages, feedback and task orders, as a signed-in user sees them. */
public class TeamTest extends AppTestCase {

    /** Signs the user in as the login screens leave it: session, user and request header. */
    private static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its row count once the rows are there. */
    private static int rows(RecyclerView list, int atLeast) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        layOut(list, 1920);
        return list.getAdapter().getItemCount();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Fragment page(Activity activity, int pager, int index) {
        return (Fragment) ((com.hjq.base.FragmentPagerAdapter<?>) ((ViewPager) activity.findViewById(pager)).getAdapter())
                .getItem(index);
    }

    @Test
    public void teamScreenShowsTheTwoLevelsAndTheirMembers() throws Exception {
        signIn("13800000010");
        TeamActivity activity = open(TeamActivity.class);
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_total).startsWith("5"));
        assertEquals("5(3/2)", text(activity.getWindow().getDecorView(), R.id.tv_total));
        assertEquals("1/0", text(activity.getWindow().getDecorView(), R.id.tv_task_num));
        assertEquals("1/0", text(activity.getWindow().getDecorView(), R.id.tv_withdraw_num));

        RecyclerView first = page(activity, R.id.vp_team, 0).getView().findViewById(R.id.rv);
        assertEquals(3, rows(first, 3));
        ((ViewPager) activity.findViewById(R.id.vp_team)).setCurrentItem(1);
        idle();
        RecyclerView second = page(activity, R.id.vp_team, 1).getView().findViewById(R.id.rv);
        assertEquals(2, rows(second, 2));
    }

    @Test
    public void theTeamListLoadsTheMembersPastFiftyOnTheNextPage() throws Exception {
        Store.User user = signIn("13900000806");
        List<Store.User> invited = new java.util.ArrayList<>();
        for (int i = 0; i < 51; i++) {
            invited.add(server.store().addUser(String.format("139080%05d", i), user.id));
        }
        try {
            TeamActivity activity = open(TeamActivity.class);
            View first = page(activity, R.id.vp_team, 0).getView();
            RecyclerView list = first.findViewById(R.id.rv);
            assertEquals(50, rows(list, 50));
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) first.findViewById(R.id.srl)).autoLoadMore();
            waitUntil(() -> list.getAdapter().getItemCount() == 51);
            assertEquals(51, list.getAdapter().getItemCount());
        } finally {
            invited.forEach(server.store()::removeUser);
        }
    }

    @Test
    public void teamSearchFindsAMemberByPhoneAndNothingForAStranger() throws Exception {
        signIn("13800000010");
        TeamSearchActivity activity = open(TeamSearchActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv);
        TitleBar bar = activity.findViewById(R.id.title_bar);

        type(activity, R.id.et_input, "0000001");
        bar.getRightView().performClick();
        assertEquals(3, rows(list, 3));
        assertEquals("小林", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name_item));

        type(activity, R.id.et_input, "13999999999");
        bar.getRightView().performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // with the box cleared the same button reads "cancel" and closes the screen
        type(activity, R.id.et_input, "");
        assertEquals("取消", bar.getRightTitle().toString());
        bar.getRightView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readingAMessageInTheMessageCenterLowersTheHomeBadgeOnReturn() throws Exception {
        Store.User user = signIn("13900000805");
        com.hjq.demo.ui.activity.HomeActivity home = open(com.hjq.demo.ui.activity.HomeActivity.class);
        View icon = home.findViewById(R.id.iv_message);
        q.rorbin.badgeview.QBadgeView badge = badgeOf(icon);
        waitUntil(() -> badge.getBadgeNumber() == 2);
        assertEquals(2, badge.getBadgeNumber());

        icon.performClick();
        Intent messages = nextScreen(home);
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());
        MessageCenterActivity center = open(MessageCenterActivity.class, messages);
        RecyclerView list = page(center, R.id.vp_message_center, 0).getView().findViewById(R.id.rv_message_center);
        rows(list, 1);
        tapRow(list, 0);
        assertEquals(MessageDetailActivity.class.getName(), nextScreen(center).getComponent().getClassName());
        waitUntil(() -> user.readMessages.contains(1));
        assertTrue(user.readMessages.contains(1));

        center.finish();
        org.robolectric.Shadows.shadowOf(home).receiveResult(messages, Activity.RESULT_CANCELED, null);
        waitUntil(() -> badge.getBadgeNumber() == 1);
        assertEquals(1, badge.getBadgeNumber());
    }

    @Test
    public void aMessageWithALinkOpensTheLinkInTheBrowser() throws Exception {
        signIn("13900000808");
        com.google.gson.JsonArray messages = server.store().content.getAsJsonArray("base/message");
        com.google.gson.JsonObject link = messages.get(1).getAsJsonObject().deepCopy();
        link.addProperty("id", 808);
        link.addProperty("isUrl", 1);
        link.addProperty("url", server.url() + "news/808");
        synchronized (server.store()) {
            messages.add(link);
        }
        try {
            MessageCenterActivity activity = open(MessageCenterActivity.class);
            ((ViewPager) activity.findViewById(R.id.vp_message_center)).setCurrentItem(1);
            idle();
            RecyclerView list = page(activity, R.id.vp_message_center, 1).getView().findViewById(R.id.rv_message_center);
            assertEquals(2, rows(list, 2));
            tapRow(list, 1);
            Intent browser = nextScreen(activity);
            assertEquals(com.hjq.demo.ui.activity.BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(server.url() + "news/808", browser.getStringExtra("url"));
        } finally {
            synchronized (server.store()) {
                messages.remove(link);
            }
        }
    }

    /** The badge drawn over the icon: the QBadgeView the home tab made for it. */
    private static q.rorbin.badgeview.QBadgeView badgeOf(View icon) throws Exception {
        for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) icon.getContext())
                .getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.hjq.demo.ui.fragment.MainFragment) {
                java.lang.reflect.Field field = com.hjq.demo.ui.fragment.MainFragment.class.getDeclaredField("mMessageBadge");
                field.setAccessible(true);
                return (q.rorbin.badgeview.QBadgeView) field.get(fragment);
            }
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void inviteScreenShowsTheCodeAndTotalsAndCopiesTheCode() throws Exception {
        Store.User user = signIn("13800000010");
        server.store().credit(user, 2.5, "邀请奖励", "邀请");
        InviteActivity activity = open(InviteActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals(user.inviteCode, text(root, R.id.tv_invite_code));
        waitUntil(() -> "3".equals(text(root, R.id.tv_invite_count_total)));
        assertEquals("3", text(root, R.id.tv_invite_count_total));
        assertEquals("2.5", text(root, R.id.tv_invite_income));

        waitUntil(() -> root.findViewById(R.id.invite_task_rule).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.invite_task_rule).getVisibility());

        click(activity, R.id.tv_invite_code_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inviteScreenHidesTheTaskRulesFromChannel99() throws Exception {
        Store.User user = signIn("13900000804");
        user.channel = 99;
        InviteActivity activity = open(InviteActivity.class);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "0".equals(text(root, R.id.tv_invite_count_total)));
        okhttp3.Dispatcher calls = EasyConfig.getInstance().getClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertEquals(View.GONE, root.findViewById(R.id.invite_task_rule).getVisibility());
    }

    @Test
    public void sharingTheInviteLinkToAnAppNotInstalledSaysSo() throws Exception {
        signIn("13800000010");
        InviteActivity activity = open(InviteActivity.class);
        waitUntil(() -> "3".equals(text(activity.getWindow().getDecorView(), R.id.tv_invite_count_total)));
        click(activity, R.id.btn_invite_share_link);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        RecyclerView targets = dialog.findViewById(R.id.rv_share_web_list);
        rows(targets, 1);
        tapRow(targets, 0);
        waitUntil(() -> lastToast() != null && lastToast().contains("not installed"));
        assertTrue(lastToast().contains("not installed"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sharingAPosterOffersOnePerTemplateWithTheInviteQr() throws Exception {
        signIn("13800000010");
        InviteActivity activity = open(InviteActivity.class);
        waitUntil(() -> "3".equals(text(activity.getWindow().getDecorView(), R.id.tv_invite_count_total)));
        click(activity, R.id.btn_invite_share_pic);
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_pic) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView posters = dialog.findViewById(R.id.rv_share_pic);
        assertEquals(2, rows(posters, 2));

        RecyclerView targets = dialog.findViewById(R.id.rv_share_list);
        rows(targets, 1);
        tapRow(targets, 0);
        waitUntil(() -> lastToast() != null && lastToast().contains("not installed"));
        assertTrue(lastToast().contains("not installed"));
    }

    @Test
    public void feedbackWithAPictureUploadsItAndSendsItsAddress() throws Exception {
        Store.User user = signIn("13900000803");
        FeedBackActivity activity = open(FeedBackActivity.class);
        RecyclerView pictures = activity.findViewById(R.id.rv_feedback);
        rows(pictures, 1);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        Intent picker = nextScreen(activity);
        assertEquals(4, picker.getIntExtra("maxSelect", 0));

        // the picker lists the pictures of the media store; the one tapped goes back to the form
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri uri = activity.getContentResolver()
                .insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        java.io.File picture;
        try (android.database.Cursor row = activity.getContentResolver()
                .query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            picture = new java.io.File(row.getString(0));
        }
        picture.getParentFile().mkdirs();
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_MEDIA_IMAGES");
        com.hjq.demo.ui.activity.ImageSelectActivity select = open(com.hjq.demo.ui.activity.ImageSelectActivity.class, picker);
        RecyclerView images = select.findViewById(R.id.rv_image_select_list);
        rows(images, 1);
        tapRow(images, 0);
        select.getTitleBar().getRightView().performClick();
        assertTrue(select.isFinishing());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker,
                org.robolectric.Shadows.shadowOf(select).getResultCode(), org.robolectric.Shadows.shadowOf(select).getResultIntent());
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals(2, pictures.getAdapter().getItemCount());

        type(activity, R.id.et_feedback_input, "截图里的按钮没反应");
        click(activity, R.id.tv_confirm);
        waitUntil(activity::isFinishing);
        List<Map<String, String>> records = server.store().records("base/feedback/record");
        Map<String, String> sent = records.get(records.size() - 1);
        assertEquals(user.id, sent.get("userId"));
        assertEquals(server.url() + "oss/feedback/" + picture.getName(), sent.get("imgUrl"));
        List<Map<String, String>> uploads = server.store().records("oss");
        assertEquals("4", uploads.get(uploads.size() - 1).get("size"));
    }

    @Test
    public void feedbackIsSentAndThenListedWithItsDetail() throws Exception {
        Store.User user = signIn("13900000802");
        FeedBackActivity activity = open(FeedBackActivity.class);
        click(activity, R.id.tv_confirm);
        assertEquals("反馈内容不能为空", lastToast());

        type(activity, R.id.et_feedback_input, "提现页面打不开");
        click(activity, R.id.tv_feedback_status_error);
        click(activity, R.id.tv_confirm);
        waitUntil(activity::isFinishing);
        assertEquals("反馈成功", lastToast());
        List<Map<String, String>> records = server.store().records("base/feedback/record");
        assertEquals(user.id, records.get(records.size() - 1).get("userId"));
        assertEquals("错误", records.get(records.size() - 1).get("type"));

        FeedBackListActivity list = open(FeedBackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(1, rows(rv, 1));
        tapRow(rv, 0);
        Intent detail = nextScreen(list);
        assertEquals(FeedBackDetailActivity.class.getName(), detail.getComponent().getClassName());
        FeedBackDetailActivity shown = open(FeedBackDetailActivity.class, detail);
        assertEquals("提现页面打不开", text(shown.getWindow().getDecorView(), R.id.tv_feedback_detail_content));
        assertEquals("待回复", text(shown.getWindow().getDecorView(), R.id.tv_feedback_detail_status));
    }

    @Test
    public void taskOrdersAreListedAndFilteredByStatus() throws Exception {
        signIn("13800000010");
        TaskListActivity activity = open(TaskListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(3, rows(list, 3));

        click(activity, R.id.tv_type_audit);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void taskOrdersPastFiftyComeOnTheNextPage() throws Exception {
        Store.User user = signIn("13900000807");
        com.google.gson.JsonArray orders = server.store().content.getAsJsonArray("v1/task/order");
        List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        for (int i = 0; i < 51; i++) {
            com.google.gson.JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
            order.addProperty("phone", user.phone);
            order.addProperty("id", 80700 + i);
            added.add(order);
        }
        synchronized (server.store()) {
            added.forEach(orders::add);
        }
        try {
            TaskListActivity activity = open(TaskListActivity.class);
            RecyclerView list = activity.findViewById(R.id.rv);
            assertEquals(50, rows(list, 50));
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) activity.findViewById(R.id.srl)).autoLoadMore();
            waitUntil(() -> list.getAdapter().getItemCount() == 51);
            assertEquals(51, list.getAdapter().getItemCount());
        } finally {
            synchronized (server.store()) {
                added.forEach(orders::remove);
            }
        }
    }
}
