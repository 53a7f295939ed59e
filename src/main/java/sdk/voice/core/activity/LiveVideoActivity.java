package sdk.voice.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltara.speech.live.LiveVideoOverlayView;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.MediaVideoPlayer;

import java.util.Collections;

import app.core.utils.ToastUtils;
import app.monitor.StatisticsFacade;
import sdk.voice.core.net.ApiError;
import sdk.voice.core.net.BaseCallback;
import sdk.voice.core.util.LifecycleHelper;

/**
 * The voice-ad SDK's live-stream ad page: asks the ad server for a live ad, then hosts the live
 * overlay (video, comments, likes, reward countdown) over the ad's video. No ad: a toast, and the
 * page closes.
 */
public class LiveVideoActivity extends BaseActivity {
    public static final String EXTRA_USER_ID = "userId";

    public final LifecycleHelper lifecycleHelper = new LifecycleHelper();
    public LiveVideoOverlayView overlay;
    public MediaVideoPlayer player;

    /**
     * A null userId is sent to the server as an empty string.
     */
    public static void start(Activity from, String userId) {
        Intent intent = new Intent(from, LiveVideoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsFacade facade = StatisticsFacade.StatisticsHolder.facade;
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        facade.apiService.getLiveAd(facade.buildBody(Collections.singletonMap("userId", userId == null ? "" : userId)))
                .enqueue(new BaseCallback<SingleAdDetailResult>() {
                    @Override
                    public void onSuccess(SingleAdDetailResult ad) {
                        // The answer can arrive after the page has closed; nothing is built then.
                        if (!isFinishing()) {
                            show(ad);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // On an error the base class logs it, the toast shows ApiError's text, and
                        // the page closes.
                        super.onError(error);
                        ToastUtils.show(error.errorMsg);
                        finish();
                    }
                });
    }

    /**
     * The views are built only here, so overlay and player stay null until an ad arrives.
     */
    private void show(SingleAdDetailResult ad) {
        player = new MediaVideoPlayer(ad.videoUrl);
        overlay = new LiveVideoOverlayView(this, player, lifecycleHelper);
        setContentView(overlay);
        overlay.setData(ad, null);
        overlay.setupPlayer(0);
        overlay.start2(ad.rewardTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ticks run only between resume and pause.
        lifecycleHelper.onResume();
    }

    @Override
    protected void onPause() {
        lifecycleHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both may still be null if no ad ever arrived. The overlay is released before the player
        // it drives.
        if (overlay != null) {
            overlay.release();
        }
        if (player != null) {
            player.release();
        }
        lifecycleHelper.onDestroy();
        super.onDestroy();
    }
}
