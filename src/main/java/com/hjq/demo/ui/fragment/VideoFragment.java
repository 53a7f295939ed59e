/*
 * Hosts a feed of short videos from the Kuaishou ad SDK and turns watch time into coin rewards. A
 * timer adds 100 to a shared progress counter on each tick while a video plays, counting at most
 * 5000 per distinct video, until 30000 is reached. The user then taps the reward button, or the
 * timer itself asks, to claim coins. Each claim first fetches a random string, signs it with the
 * task id, and posts an encrypted request. The server reply decides whether another round starts,
 * whether the day is marked finished in MMKV, and whether a rewarded ad is offered for extra
 * coins.
 */
package com.hjq.demo.ui.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.api.CoinGetApi;
import com.hjq.demo.http.api.RandomStrApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.activity.HomeActivity;
import com.hjq.demo.widget.CircularProgressView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.tencent.mmkv.MMKV;

import lib.ext.common.util.DateUtils2;
import app.base.core.aop.SingleClick;
import lib.app.core.ui.dialog.RewardDialog;
import com.hjq.demo.other.EncodeUtils;
import lib.app.core.util.TimerHelper;
import com.hjq.demo.other.SignUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class VideoFragment extends AppFragment<HomeActivity> {

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    private FrameLayout mFlReward;
    private CircularProgressView mPbReward;
    private LinearLayout mLlRewardTotal;

    private LinearLayout mLlRewardHint;

    private ImageView mIvReward;
    private LinearLayout mLlRewardCount;
    private TextView mTvRewardCount;
    private KsContentPage mKsContentPage;

    private KsRewardVideoAd mRewardVideoAd;
    /**
     * Created in initView; its onTick body assumes all view fields are already bound.
     */
    private TimerHelper mTimerHelper = null;
    /**
     * Watch-time units counted toward the current round; reset to 0 only when the server says
     * another round follows.
     */
    private float mCurrentProgress = 0;
    /**
     * 30 * 1000 = 30000 units. At 100 per tick that is 300 ticks, and with the 5000 per-video cap
     * it needs at least six distinct videos.
     */
    private float mTotalProgress = 30 * 1000;
    private AlphaAnimation alphaAniShow, alphaAniHide;
    /**
     * Ids of videos that may no longer earn progress, kept only in memory for this fragment
     * instance.
     */
    private ArrayList<String> mCompleteList = new ArrayList<>();
    /**
     * Units earned by the current video; compared against 5000 to enforce the per-video cap.
     */
    private int mCurrentVideoPlayDuration;
    /**
     * Set only in onVideoPlayStart, so a resumed video keeps crediting the id set at its start.
     */
    private String mCurrentVideoPlayId;

    /**
     * Fades the reward icon out, shows the count for 2000 ms, then fades the icon back. The button
     * stays disabled the whole time so taps cannot start a second claim mid-animation. Both fades
     * reuse the single alphaAniHide object, so its listener is swapped between steps.
     */
    private void animationReward() {
        mFlReward.setEnabled(false);
        mIvReward.startAnimation(alphaAniHide);
        alphaAniHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvReward.setVisibility(View.INVISIBLE);
                mLlRewardCount.startAnimation(alphaAniShow);
                mLlRewardCount.setVisibility(View.VISIBLE);
                // Runs after the show fade has started, so the count stays visible for the delay
                // plus its own 500 ms fade-in.
                postDelayed(this::hideRewardCount, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void hideRewardCount() {
                mLlRewardCount.startAnimation(alphaAniHide);
                // Replaces the outer listener on the shared animation, so this second hide ends
                // here instead of restarting the outer sequence.
                alphaAniHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLlRewardCount.setVisibility(View.INVISIBLE);
                        mIvReward.startAnimation(alphaAniShow);
                        mIvReward.setVisibility(View.VISIBLE);
                        mFlReward.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Every claim goes through here: the random string from the server is concatenated after the
     * task id and signed. The result is routed by task id, and any id other than the two handled
     * does nothing.
     */
    private void getRandomStr(String taskId) {
        EasyHttp.get(this)
                .api(new RandomStrApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        String sign = SignUtils.sign(taskId + data.getData() + "");
                        if ("2011".equals(taskId)) {
                            getVideoCoin(sign, data.getData());
                        } else if ("2012".equals(taskId)) {
                            getRewardCoin(sign, data.getData());
                        }
                    }
                });
    }

    /**
     * Sends the rewarded-ad claim; only a success toast follows, with no change to progress or
     * views.
     */
    private void getRewardCoin(String sign, String randomString) {
        String content = EncodeUtils.encrypt("", "{\"goldTaskId\":2012,\"sign\":\"" + sign + "\",\"randomString\":\"" + randomString + "\"}");
        EasyHttp.post(this)
                .api(new CoinGetApi().setContent(content))
                .request(new HttpCallback<HttpData<CoinGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CoinGetApi.Bean> data) {
                        toast("金币领取成功");
                    }
                });
    }

    /**
     * Claims the watch-time reward and applies the server's decision. Loading display is switched
     * off for this request and switched back on only in the success path.
     */
    private void getVideoCoin(String sign, String randomString) {
        setShowLoading(false);
        String content = EncodeUtils.encrypt("", "{\"goldTaskId\":2011,\"sign\":\"" + sign + "\",\"randomString\":\"" + randomString + "\"}");
        EasyHttp.post(this)
                .api(new CoinGetApi().setContent(content))
                .request(new HttpCallback<HttpData<CoinGetApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CoinGetApi.Bean> data) {
                        // A continue flag of 1 starts a new round: progress and bar go back to
                        // zero, so the timer can fill them again.
                        if (data.getData().getIsContinue() == 1) {
                            mCurrentProgress = 0;
                            mPbReward.setProgress(0);
                            mTvRewardCount.setText(String.format("", data.getData().getLastTaskNumber()));
                            animationReward();
                        } else {
                            mLlRewardTotal.setVisibility(View.GONE);
                            // The key must match the one built in initView, onVideoPlayStart and
                            // onVideoPlayResume. Once set, the reward block stays hidden and no
                            // timer starts for that key.
                            MMKV.defaultMMKV().putBoolean("VideoFinish" + DateUtils2.format(new SimpleDateFormat("")), true);
                        }
                        // Checked independently of the continue flag, so an ad can be offered on
                        // the final round too.
                        if (data.getData().getIsOpenJlConsole() == 1) {
                            requestRewardAd(data);
                        }
                        setShowLoading(true);
                    }
                });
    }

    /**
     * Must run before initContentPageListener and the fragment transaction in initView, which both
     * dereference mKsContentPage.
     */
    private void initContentPage(){
        // 内容页场景id
        KsScene scene = new KsScene.Builder(8018000009L).adNum(5).build();
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment;
    }

    @Override
    public void initView() {
        mFlReward = findViewById(R.id.fl_reward);
        mLlRewardTotal = findViewById(R.id.ll_reward_total);
        mPbReward = findViewById(R.id.pb_reward);
        mIvReward = findViewById(R.id.iv_reward);
        mLlRewardCount = findViewById(R.id.ll_reward_count);
        mTvRewardCount = findViewById(R.id.tv_reward_count);
        mLlRewardHint = findViewById(R.id.ll_reward_hint);
        mPbReward.setProgress(0);
        mTimerHelper = new TimerHelper() {
            @Override
            public void onTick() {
                // Timer callbacks are not assumed to be on the main thread; tick touches the
                // progress bar, so it is posted to the UI thread.
                getAttachActivity().runOnUiThread(() -> tick());
            }

            private void tick() {
                // Per-video cap: after 5000 units the timer stops and the video joins the
                // completed list. For example, it is reached after 50 ticks of 100.
                if(mCurrentVideoPlayDuration >= 5000) {
                    mTimerHelper.stop();
                    if(!mCompleteList.contains(mCurrentVideoPlayId)) {
                        mCompleteList.add(mCurrentVideoPlayId);
                    }
                    // The total may already be full when the cap hits, so the claim is triggered
                    // here too.
                    if (mCurrentProgress >= mTotalProgress) {
                        getRandomStr("2011");
                    }
                    return;
                }

                if (mCurrentProgress >= mTotalProgress) {
                    mTimerHelper.stop();
                    getRandomStr("2011");
                } else {
                    mCurrentVideoPlayDuration += 100;
                    mCurrentProgress += 100;
                    // Percent for the bar, e.g. 15000 / 30000 * 100 = 50.
                    mPbReward.setProgress(mCurrentProgress / mTotalProgress * 100);
                }
            }
        };
        setOnClickListener(R.id.fl_reward, R.id.iv_reward_close);

        // Hides the reward block when today's finish flag is already stored.
        if (!MMKV.defaultMMKV().getBoolean("VideoFinish" + DateUtils2.format(new SimpleDateFormat("")), false)) {
            mLlRewardTotal.setVisibility(View.VISIBLE);
        } else {
            mLlRewardTotal.setVisibility(View.GONE);
        }
        // The hint shows until the user closes it once, which stores false in onClick.
        if (MMKV.defaultMMKV().getBoolean("VideoIsShowHint", true)) {
            mLlRewardHint.setVisibility(View.VISIBLE);
        } else {
            mLlRewardHint.setVisibility(View.GONE);
        }

        initContentPage();
        initContentPageListener();

        //将内容页展示到 video_frame_layout 上
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.video_frame_layout, mKsContentPage.getFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Both fades last 500 ms; animationReward depends on these objects existing.
     */
    @Override
    public void initData() {
        alphaAniShow = new AlphaAnimation(0, 1);
        alphaAniShow.setDuration(500);
        alphaAniHide = new AlphaAnimation(1, 0);
        alphaAniHide.setDuration(500);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view.getId() == R.id.fl_reward) {
            // A manual claim is allowed only once the round's progress is full; otherwise a
            // "cannot claim yet" toast is shown.
            if (mCurrentProgress >= mTotalProgress) {
                getRandomStr("2011");
            } else {
                toast("还不能领取哦");
            }
        } else if (view.getId() == R.id.iv_reward_close) {
            mLlRewardHint.setVisibility(View.GONE);
            MMKV.defaultMMKV().putBoolean("VideoIsShowHint", false);
        }
    }

    /**
     * Loads a rewarded video for the given claim result and, if one arrives, shows a dialog built
     * from that result. Confirming the dialog plays the ad.
     */
    public void requestRewardAd(HttpData<CoinGetApi.Bean> data) {
        // Cleared first so showRewardVideoAd never plays an ad left from an earlier load.
        mRewardVideoAd = null;
        // 激励视频广告场景id
        KsScene scene = new KsScene.Builder(8018000016L).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                System.out.println(s);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first returned ad is kept; an empty or null list shows nothing.
                if(list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    new RewardDialog.Builder(getAttachActivity())
                            .setTitle(data.getData().getLastTaskNumber())
                            .setMessage(data.getData().getJlNumber())
                            .setConfirmListener(dialog -> {
                                showAdAndDismiss(dialog);
                            })
                            .show();
                }
            }

            // The ad is launched before the dialog is dismissed.
            private void showAdAndDismiss(BaseDialog dialog) {
                showRewardVideoAd();
                dialog.dismiss();
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }
        });
    }

    private void showRewardVideoAd() {
        // Plays only an ad that is loaded and still enabled; otherwise a toast asks the user to
        // wait or refresh.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayStart() {
                }

                // Reward verification is the only ad event acted on; it claims the second task
                // through getRandomStr.
                @Override
                public void onRewardVerify() {
                    getRandomStr("2012");
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(int i) {
                }
            });
            mRewardVideoAd.showRewardVideoAd(getAttachActivity(), null);
        } else {
            toast("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }

    /**
     * Drives the timer from feed playback: starting or resuming an eligible video starts it, while
     * pause, error and completion stop it.
     */
    public void initContentPageListener() {
        mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                // Stopped first so a timer left running from the previous video cannot keep
                // crediting the new one.
                mTimerHelper.stop();
                if(mCompleteList.contains(contentItem.id)) {
                    return;
                }
                if (!MMKV.defaultMMKV().getBoolean("VideoFinish" + DateUtils2.format(new SimpleDateFormat("")), false)) {
                    mCurrentVideoPlayId = contentItem.id;
                    // Only a fresh start resets the per-video count; resume keeps it, so pause and
                    // resume cannot exceed the 5000 cap.
                    mCurrentVideoPlayDuration = 0;
                    mTimerHelper.start(0, 100);
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                mTimerHelper.stop();
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                // Resume also respects the completed list and today's finish flag, matching
                // onVideoPlayStart.
                if(mCompleteList.contains(contentItem.id)) {
                    return;
                }
                if (!MMKV.defaultMMKV().getBoolean("VideoFinish" + DateUtils2.format(new SimpleDateFormat("")), false)) {
                    mTimerHelper.start(0, 100);
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem,
                                         int i, int i1) {
                // 播放出错时回调
                mTimerHelper.stop();
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                // 播放完成时回调
                if(!mCompleteList.contains(contentItem.id)) {
                    // A video that plays to the end joins the list even below 5000 units, so
                    // replaying it earns nothing more.
                    mCompleteList.add(contentItem.id);
                }
                mTimerHelper.stop();
            }
        });
    }

}
