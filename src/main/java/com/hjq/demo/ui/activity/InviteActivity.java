/*
 * Shows the invite screen, with the user's invite code, team invite statistics and two ways to
 * share. initData fills the code from the session, then sends four independent requests whose
 * callbacks fill shared state: mInviteUrl, mInvitePosterList, the statistic labels and the
 * visibility of the task-rule panel. Click handling reads that state later. It copies the code,
 * shares a web card pointing at mInviteUrl, or composes one poster per downloaded image with a QR
 * code of mInviteUrl. Both share paths therefore depend on requests that finished before the tap.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.InvitePosterApi;
import com.hjq.demo.http.api.InviteUrlApi;
import com.hjq.demo.http.api.TeamSummaryApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import i.p.c.e.c.ImageLoader;
import app.adlaunch.AppSession;
import app.ui.dialog.ShareDialog;
import lib.base.app.ui.dialog.ShareWebDialog;
import com.hjq.demo.util.AmountFormatter;
import lib.base.app.util.PosterGenerator;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;
import app.lib.share.ShareHelper;
import app.core.share.ShareTarget;
import app.core.share.ShareCallbacks;
import lib.qrcode.encode.utils.QrCodeUtils;

import java.util.ArrayList;

public final class InviteActivity extends AppActivity {

    /**
     * Set by requestInviteUrl's callback and read both by the link share and by every poster's QR
     * code, so each uses whatever value the request has set by the time the user taps.
     */
    private String mInviteUrl;

    /**
     * Holds poster image URLs appended by requestInvitePosterList; its size is the number of load
     * callbacks buildSharePosters waits for.
     */
    private ArrayList<String> mInvitePosterList = new ArrayList<>();

    private ShapeTextView mTvInviteCodeCopy;
    private TextView mTvInviteCode;
    private TextView mTvInviteCountTotal;
    private TextView mTvInviteCountToday;
    private TextView mTvInviteIncome;
    private Button mBtnInviteSharePic;
    private Button mBtnInviteShareLink;
    /**
     * Starts with the visibility given in the layout and is only ever made visible, by
     * requestUserInfo's callback; nothing here hides it again.
     */
    private ShapeLinearLayout inviteTaskRule;


    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as an application or
     * service, since Android needs that flag to start an activity from them.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.invite_activity;
    }

    @Override
    public void initView() {
        mTvInviteCodeCopy = findViewById(R.id.tv_invite_code_copy);
        mTvInviteCode = findViewById(R.id.tv_invite_code);
        mTvInviteCountTotal = findViewById(R.id.tv_invite_count_total);
        mTvInviteCountToday = findViewById(R.id.tv_invite_count_today);
        mTvInviteIncome = findViewById(R.id.tv_invite_income);
        mBtnInviteSharePic = findViewById(R.id.btn_invite_share_pic);
        mBtnInviteShareLink = findViewById(R.id.btn_invite_share_link);
        inviteTaskRule = findViewById(R.id.invite_task_rule);

        // Only these three views get click handling; the statistic labels and the rule panel are
        // display-only.
        setOnClickListener(mTvInviteCodeCopy, mBtnInviteSharePic, mBtnInviteShareLink);

    }

    @Override
    public void initData() {
        // Both checks are needed because getUserInfo is dereferenced on the next line; without
        // them the code label keeps its layout text until the user taps copy.
        if (AppSession.getInstance().isLogin() && AppSession.getInstance().getUserInfo() != null) {
            mTvInviteCode.setText(AppSession.getInstance().getUserInfo().getInviteCode());
        }
        // The four requests are sent together rather than chained, so their callbacks may arrive
        // in any order; each one writes only its own field or views.
        requestInviteUrl();
        requestInvitePosterList();
        requestInviteSummary();
        requestUserInfo();
    }

    @Override
    public void onClick(View view) {
        if (view == mTvInviteCodeCopy) { // 复制邀请码
            // Copies whatever the label currently shows, including its layout text when the
            // session had no user info.
            ClipboardUtils.copyText(mTvInviteCode.getText().toString());
            toast(R.string.share_platform_copy_hint);
        } else if (view == mBtnInviteSharePic) {
            showSharePicDialog();
        } else if (view == mBtnInviteShareLink) {
            // Builds a web card around mInviteUrl with a fixed title, thumbnail and description,
            // and hands it to ShareWebDialog; the listener turns each outcome into a toast and
            // passes onStart to ShareHelper.
            UMWeb umWeb = new UMWeb(mInviteUrl);
            umWeb.setTitle("每日赚一点！");//标题
            umWeb.setThumb(new UMImage(this, R.drawable.log_min));  //缩略图
            umWeb.setDescription("我正在星乐园做任务、玩游戏赚钱，无门槛0手续费提现，真实可靠，赶快加入！");
            new ShareWebDialog.Builder(this)
                    .setShareWeb(umWeb)
                    .setListener(new ShareCallbacks.ShareListener() {
                        @Override
                        public void onSucceed(ShareTarget target) {
                            toast("分享成功");
                        }

                        @Override
                        public void onCancel(ShareTarget target) {
                            toast("分享取消");
                        }

                        @Override
                        public void onError(ShareTarget target, Throwable throwable) {
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onStart(ShareTarget target) {
                            // Inside the anonymous listener, this is the listener object, and that
                            // is what ShareHelper.onStart receives here.
                            ShareHelper.onStart(this, target);
                        }
                    })
                    .show();
        }
    }

    private void showSharePicDialog() {
        // Returns without showing even the loading dialog while no poster URLs have arrived.
        if (mInvitePosterList.isEmpty()) return;
        // The loading dialog stays up until sharePosters, or the all-failed branch in
        // buildSharePosters, calls hideDialog.
        showDialog();
        // Glide starts its loads only on the main thread; each poster is composed when its image
        // is ready.
        runOnUiThread(() -> {
            buildSharePosters();
        });
    }

    private void requestInvitePosterList() {
        ((PostRequest) EasyHttp.post(this).api(new InvitePosterApi()))
                .request(new HttpCallback<HttpData<ArrayList<String>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<String>> data) {
                        // addAll appends to the existing list instead of replacing it.
                        mInvitePosterList.addAll(data.getData());
                    }
                });
    }

    /**
     * Starts one image load per poster URL and collects the composed posters as the loads
     * complete. The share dialog opens once every load has finished. For example, with 3
     * URLs it opens on the third finished load.
     */
    private void buildSharePosters() {
        // The poster list and the one-element counter array are shared by every load's callbacks;
        // the array lets the anonymous targets increment a count they can only capture as an
        // effectively final reference.
        ArrayList<Bitmap> posters = new ArrayList<>();
        final int[] finished = {0};
        for (int i = 0; i < mInvitePosterList.size(); i++) {
            ImageLoader.with(this)
                    .asBitmap()
                    .load(mInvitePosterList.get(i))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap poster, @Nullable Transition<? super Bitmap> transition) {
                            //二维码
                            Bitmap qrCode = QrCodeUtils.createQrCode(mInviteUrl, SizeUtils.dp2px(100.0F), BitmapFactory.decodeResource(getResources(), R.mipmap.jmtlogo));
                            // Posters are appended in the order their loads complete, not in URL
                            // order.
                            posters.add(PosterGenerator.createPoster(InviteActivity.this, poster, qrCode));
                            // Successes and failures both advance the counter, so the dialog still
                            // opens when some loads fail; with 3 URLs and one failure, it opens on
                            // the third callback with 2 posters.
                            if (++finished[0] == mInvitePosterList.size()) {
                                runOnUiThread(() -> sharePosters(posters));
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (++finished[0] == mInvitePosterList.size()) {
                                runOnUiThread(() -> {
                                    // When every load has failed, no share dialog appears and only
                                    // the loading dialog is dismissed.
                                    if (posters.isEmpty()) {
                                        hideDialog();
                                    } else {
                                        sharePosters(posters);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Opens the picture-share dialog over the composed posters, with the same toast handling as
     * the link share, then dismisses the loading dialog opened in showSharePicDialog.
     */
    private void sharePosters(ArrayList<Bitmap> posters) {
        new ShareDialog.ShareBuilder(InviteActivity.this, posters)
                .setCallback(new ShareCallbacks.ShareListener() {
                    @Override
                    public void onSucceed(ShareTarget target) {
                        toast("分享成功");
                    }

                    @Override
                    public void onCancel(ShareTarget target) {
                        toast("分享取消");
                    }

                    @Override
                    public void onError(ShareTarget target, Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onStart(ShareTarget target) {
                        // As in the link share, this here refers to the anonymous listener rather
                        // than the activity.
                        ShareHelper.onStart(this, target);
                    }
                })
                .show();
        hideDialog();
    }


    private void requestInviteSummary() {
        ((HttpRequest) EasyHttp.get(this).api(new TeamSummaryApi()))
                .request(new HttpCallback<HttpData<TeamSummaryApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamSummaryApi.Bean> data) {
                        // Without data, the three labels keep their layout text.
                        if (data.getData() != null) {
                            mTvInviteCountTotal.setText(data.getData().getTotalInvite());
                            mTvInviteCountToday.setText(data.getData().getTodayInvite());
                            // Only the income passes through AmountFormatter; the two counts are
                            // set as returned by the server.
                            mTvInviteIncome.setText(AmountFormatter.format(data.getData().getTotalIncome()));
                        }
                    }
                });
    }

    private void requestInviteUrl() {
        ((HttpRequest) EasyHttp.get(this).api(new InviteUrlApi()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        mInviteUrl = data.getData();
                    }
                });
    }

    private void requestUserInfo() {
        UserInfoApi infoApi = new UserInfoApi();
        ((HttpRequest) EasyHttp.get(this).api(infoApi))
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        // With no data returned, the rule panel keeps whatever visibility it
                        // already has.
                        if (data.getData() != null) {
                            // The task rules are for every channel but 99, as on the invite tab.
                            if (data.getData().getChannel().intValue() != 99) {
                                inviteTaskRule.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
