/*
 * Shows the invite-friends screen: the user's invite code, invite counts and income, and buttons
 * to copy the code or share the invite. initData starts four independent requests whose callbacks
 * fill fields and views. The click handlers later read those fields: the link share uses
 * mInviteUrl, and the picture share loads every poster template in mInvitePosterList, stamps each
 * with a QR code of mInviteUrl, and opens a share dialog once every load has reported. A progress
 * dialog covers the poster round, from showSharePicDialog until showPosterShare or the all-failed
 * branch hides it.
 */
package com.hjq.demo.ui.fragment;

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
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.api.InvitePosterApi;
import com.hjq.demo.http.api.InviteUrlApi;
import com.hjq.demo.http.api.TeamSummaryApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.ui.activity.InviteActivity;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import i.p.c.e.c.ImageLoader;
import app.adlaunch.AppSession;
import lib.base.app.ui.dialog.ShareWebDialog;
import app.ui.dialog.ShareDialog;
import com.hjq.demo.util.AmountFormatter;
import lib.base.app.util.PosterGenerator;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.HttpRequest;
import com.hjq.http.request.PostRequest;
import app.core.share.ShareTarget;
import app.core.share.ShareCallbacks;
import app.lib.share.ShareHelper;
import lib.qrcode.encode.utils.QrCodeUtils;

import java.util.ArrayList;

/**
 *    desc   : 邀请好友
 */
public final class InviteFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Takes no arguments; all screen content comes from the requests started in initData.
     */
    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    private InviteActivity inviteActivity;

    private TextView mTvInviteCode;

    private TextView mTvInviteCountTotal;
    private TextView mTvInviteCountToday;
    private TextView mTvInviteIncome;

    /**
     * Set only by the invite-URL callback and null until it arrives. It is both the shared web
     * link and the content of each poster's QR code.
     */
    private String mInviteUrl;
    /**
     * Poster template image URLs. Its size at generation time decides how many load callbacks
     * createSharePosters waits for.
     */
    private ArrayList<String> mInvitePosterList = new ArrayList<>();

    private ShapeTextView mTvInviteCodeCopy;
    private Button mBtnInviteSharePic;
    private Button mBtnInviteShareLink;

    /**
     * Made visible only by the user-info callback, based on the returned channel.
     */
    private ShapeLinearLayout inviteTaskRule;

    @Override
    public int getLayoutId() {
        return R.layout.invite_fragment;
    }

    @Override
    public void initView() {
        inviteActivity = new InviteActivity();
        mTvInviteCodeCopy = findViewById(R.id.tv_invite_code_copy);

        mTvInviteCode = findViewById(R.id.tv_invite_code);

        mTvInviteCountTotal = findViewById(R.id.tv_invite_count_total);
        mTvInviteCountToday = findViewById(R.id.tv_invite_count_today);
        mTvInviteIncome = findViewById(R.id.tv_invite_income);

        mBtnInviteSharePic = findViewById(R.id.btn_invite_share_pic);
        mBtnInviteShareLink = findViewById(R.id.btn_invite_share_link);
        inviteTaskRule = findViewById(R.id.invite_task_rule);
        // Only these three views are routed to onClick.
        setOnClickListener(mTvInviteCodeCopy, mBtnInviteSharePic, mBtnInviteShareLink);
    }

    @Override
    public void initData() {
        // 显示邀请码
        if (AppSession.getInstance().isLogin() && AppSession.getInstance().getUser() != null) {
            // The code is filled in only when a user is logged in and present. Otherwise the view
            // keeps its layout text, and the copy button copies that text.
            mTvInviteCode.setText(AppSession.getInstance().getUser().getInviteCode());
        }
        // 请求邀请链接
        requestInviteUrl();
        // 请求邀请海报
        requestInvitePosterList();
        // 请求邀请概览
        requestInviteSummary();

        requestUserInfo();
    }

    @Override
    public void onClick(View view) {
        if (view == mTvInviteCodeCopy) {
            // Copies whatever text the code view holds at click time.
            ClipboardUtils.copyText(mTvInviteCode.getText().toString());
            toastRes(R.string.share_platform_copy_hint);
        } else if (view == mBtnInviteSharePic) {
            // 分享图片
            showSharePicDialog();
        } else if (view == mBtnInviteShareLink) {
            // 分享链接
            UMWeb giftWeb = new UMWeb(mInviteUrl);
            giftWeb.setTitle("每天赚一点！");
            giftWeb.setThumb(new UMImage(getActivity(), R.drawable.log_min));
            giftWeb.setDescription("我正在乐享盒做任务、玩游戏赚钱，无门槛0手续费提现，真实可靠，赶快加入！");

            // The web card carries mInviteUrl as it stands when the button is tapped.
            new ShareWebDialog.Builder(getActivity())
                    .setWeb(giftWeb)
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
                        public void onError(ShareTarget target, Throwable error) {
                            toast(error.getMessage());
                        }

                        @Override
                        public void onStart(ShareTarget target) {
                            // Inside the anonymous listener, this is the listener itself, so the
                            // helper receives the listener rather than the fragment.
                            ShareHelper.notifyStart(this, target);
                        }
                    }).show();

        }
    }

    /**
     * 请求邀请概览
     */
    private void requestInviteSummary() {
        ((HttpRequest)EasyHttp.get(this).api(new TeamSummaryApi()))
                .request(new HttpCallback<HttpData<TeamSummaryApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<TeamSummaryApi.Bean> data) {
                        // Null data leaves all three summary views unchanged.
                        if (data.getData() != null) {
                            mTvInviteCountTotal.setText(data.getData().getTotalInvite());
                            mTvInviteCountToday.setText(data.getData().getTodayInvite());
                            // Only the income goes through AmountFormatter; the two counts are set
                            // as returned.
                            mTvInviteIncome.setText(AmountFormatter.format(data.getData().getTotalIncome()));
                        }
                    }

                });
    }

    /**
     * 请求海报
     */
    private void requestInvitePosterList() {
        PostRequest request = EasyHttp.post(this).api(new InvitePosterApi());

        request.request(new HttpCallback<HttpData<ArrayList<String>>>(this) {

            @Override
            public void onSucceed(HttpData<ArrayList<String>> data) {
                // Appends rather than replaces, so each delivered list adds to the entries already
                // held.
                mInvitePosterList.addAll(data.getData());
            }
        });
    }

    /**
     * 请求邀请链接
     */
    private void requestInviteUrl() {
        ((HttpRequest)EasyHttp.get(this).api(new InviteUrlApi())).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                mInviteUrl = data.getData();
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        UserInfoApi info = new UserInfoApi();

        ((HttpRequest)EasyHttp.get(this).api(info)).request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                if (data.getData() != null) {
                    // The rule panel becomes visible for any channel other than 99. For 99, or
                    // when data is null, it keeps its layout visibility.
                    if (data.getData().getChannel() != 99) {
                        inviteTaskRule.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 显示海报分享对话框
     */
    private void showSharePicDialog() {
        // With no templates loaded yet, the button does nothing and no progress dialog appears.
        if (mInvitePosterList.isEmpty()) {
            return;
        }

        showDialog();

        // Image loads are started on the UI thread, as the loader requires, while the progress
        // dialog shows. showPosterShare hides the dialog again.
        createSharePosters();
    }

    /**
     * 创建分享海报，每个模板海报都需要进行合成
     */
    private void createSharePosters() {
        // This list is filled by every successful load callback and read by the final one. It lives
        // only for this one round of generation.
        ArrayList<Bitmap> posterBitmaps = new ArrayList<>();
        // This is a one-element array, so the anonymous callbacks can increment it. Both success
        // and failure increment it, which lets the last callback of either kind close the round.
        // For example, with three templates, the counter reaches 3 after the third callback.
        final int[] finished = {0};
        for (int i = 0; i < mInvitePosterList.size(); i++) {
            final int index = i;

            ImageLoader.with(getActivity())
                    .asBitmap()
                    .load(mInvitePosterList.get(index))
                    .into(new SimpleTarget<Bitmap>() {
                        // Each successful load composes the template with a QR code of mInviteUrl.
                        // The code is 100dp converted to pixels and uses the jmtlogo bitmap.
                        // Bitmaps are appended in completion order, not template order.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 合成一张带二维码的海报
                            posterBitmaps.add(PosterGenerator.generate(getActivity(), resource,
                                    QrCodeUtils.createQrCode(mInviteUrl, SizeUtils.dp2px(100.0F), BitmapFactory.decodeResource(getResources(), R.mipmap.jmtlogo))));
                            finished[0]++;

                            // 全部合成完成后
                            if (finished[0] == mInvitePosterList.size()) {
                                // This runs only when this success is the last callback. The
                                // poster list is handed to showPosterShare through runOnUiThread.
                                getActivity().runOnUiThread(() -> showPosterShare(posterBitmaps));
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failure still counts toward completion, so a broken template
                            // cannot stall the round.
                            finished[0]++;
                            if (finished[0] == mInvitePosterList.size()) {
                                // If every load failed, only the progress dialog is hidden.
                                // Otherwise the posters that did compose are shared. For example,
                                // with three templates and one failure, two bitmaps are offered.
                                if (posterBitmaps.isEmpty()) {
                                    hideDialog();
                                } else {
                                    showPosterShare(posterBitmaps);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Opens the poster share dialog over the composed bitmaps. It is reached from both the success
     * path and the partial-failure path.
     */
    private void showPosterShare(ArrayList<Bitmap> bitmaps) {
        new ShareDialog.ShareBuilder(getActivity(), bitmaps)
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
                    public void onError(ShareTarget target, Throwable error) {
                        toast(error.getMessage());
                    }

                    @Override
                    public void onStart(ShareTarget target) {
                        ShareHelper.notifyStart(this, target);
                    }
                }).show();

        // Hiding the progress dialog here ends the round that showSharePicDialog started.
        hideDialog();
    }


}
