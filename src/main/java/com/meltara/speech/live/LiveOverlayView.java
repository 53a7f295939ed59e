/*
 * Drives an abstract full-screen live-stream overlay that plays a video on a texture view, polls
 * the server for chat messages and feeds them into a comment list, and counts down to a reward.
 * Setup runs in a fixed order: the constructor inflates the subclass layout and wires views,
 * setData stores the ad and page data, setupPlayer starts playback, and start2 shows or loads the
 * page data and begins polling. Polling runs as a loop: each chat response schedules the next
 * request on the main-thread handler, and the lifecycle tick drains one queued message per tick
 * and refreshes the countdown. Playback failures go through short delayed restarts, then a retry
 * dialog. release stops the loop through the shared destroyed flag.
 */
package com.meltara.speech.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adapter.BaseAdapter;
import com.meltara.speech.emoji.AdPageHolder;
import com.meltara.speech.popup.CommonWordsPopup;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoListener;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import sdk.voice.core.activity.BaseActivity;
import app.monitor.MonitorReporter;
import app.monitor.StatisticsFacade;
import sdk.voice.core.dialog.ConfirmDialog;
import sdk.voice.core.liveview.AnimatorEndListener;
import sdk.voice.core.liveview.BufferingRunnable;
import sdk.voice.core.liveview.NicknameSpan;
import sdk.voice.core.liveview.RewardCallback;
import sdk.voice.core.loader.OverPageLoader;
import sdk.voice.core.net.ApiError;
import sdk.voice.core.net.BaseCallback;
import app.net.RequestCallback;
import sdk.voice.core.net.ResultCallback;
import sdk.voice.core.util.DebouncedClickListener;
import sdk.voice.core.util.ExitManager;
import app.download.FocusOnTouchListener;
import sdk.voice.core.util.ImageLoaderUtils;
import app.download.KeyboardUtils;
import sdk.voice.core.util.LifecycleHelper;
import app.core.utils.ToastUtils;
import sdk.voice.core.util.TrackUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Base overlay whose subclasses supply the layout and page type; they may also react to heart
 * counts through onLoveNumberChanged.
 */
public abstract class LiveOverlayView extends FrameLayout {

    public BaseActivity activity;
    public IVideoPlayer player;
    public LifecycleHelper lifecycleHelper;
    /**
     * playPosition is the seek target reused by every restart; closeRetryCount counts the delayed
     * restarts since the last manual retry.
     */
    public int playPosition, closeRetryCount;
    /**
     * Played duration captured in start2 and added to the player position when computing how long
     * the user has watched.
     */
    public long startOffset;

    /**
     * Bound to the main looper, so every posted poll, hide, close and buffering task runs on the
     * UI thread alongside view updates.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Chat messages received but not yet shown; pollTick moves them into the adapter one at a
     * time.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> imQueue;
    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    /**
     * Set from the keyboard observer value in updateLoveState; onRootClick uses it to decide
     * whether a tap only hides the keyboard.
     */
    public boolean loveShowing = false;
    public int loveCount = 0;
    public Runnable pollRunnable;
    /**
     * Cursor sent as maxMsgId with each chat request; it starts at "0" and appendComments replaces
     * it from each non-empty response.
     */
    public String lastMsgId = "0";
    /**
     * The chat request in flight, kept so release can cancel it.
     */
    public retrofit2.Call<HttpResponse<LiveVideoDataInfo>> pollCall;
    public Runnable hideRunnable, closeRunnable, bufferingRunnable;
    /**
     * Cleared when a chat request fails with an IOException cause; while false, playback end skips
     * the automatic restart and shows the failure dialog.
     */
    public boolean canShowRetry = true;
    /**
     * Elapsed-realtime timestamp of the last drain attempt in pollTick; it paces messages when the
     * queue is short.
     */
    public long lastAppendTime;
    /**
     * Delay between chat requests. It uses 1000 until a page or chat response supplies its own
     * value.
     */
    public int pollIntervalMs = 1000;

    public TextureView playerView;
    public AspectRatioFrameLayout ratioFrame;
    public RecyclerView commentList;
    public CommentAdapter commentAdapter;
    public ImageView liveIcon;
    public TextView liveName;
    public TextView watchCount, tvChatHint;
    public View commentLayout, sendMsgLayout, closeView, dividerLine, bufferingLayout;
    public EditText commentInput;
    public TextView sendButton, commonWordsView, countDownView;
    public ViewGroup emojiContainer, tagLayout, adInfoLayout;
    public AdPageHolder emojiPanel;
    public View rootLayout;
    public AnimatorSet slideAnimator;
    public XlxVoiceLoveLayout loveLayout;
    public TextView loveNumber;
    public ConfirmDialog retryDialog;
    public long rewardSeconds;
    /**
     * Set by release and cleared by start2; loadComments and showOverPage check it before sending
     * a request.
     */
    public boolean destroyed = false;

    public LiveOverlayView(@NonNull BaseActivity activity, IVideoPlayer player, LifecycleHelper lifecycleHelper) {
        this(activity, null, player, lifecycleHelper);
    }

    public LiveOverlayView(@NonNull BaseActivity activity, @Nullable AttributeSet attrs, IVideoPlayer player, LifecycleHelper lifecycleHelper) {
        this(activity, null, 0, player, lifecycleHelper);
    }

    /**
     * The other constructors delegate here, and the AttributeSet constructor passes null
     * attributes on to it.
     */
    public LiveOverlayView(@NonNull BaseActivity activity, @Nullable AttributeSet attrs, int defStyleAttr, IVideoPlayer player, LifecycleHelper lifecycleHelper) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        this.player = player;
        this.imQueue = new LinkedList<>();
        this.lifecycleHelper = lifecycleHelper;
        // getLayoutId runs on the subclass before its own field initializers, so an implementation
        // must not depend on subclass instance fields.
        LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views must be bound first, because initInputPanel needs emojiContainer and commentInput,
        // and bindListeners needs the other views.
        bindViews();
        initInputPanel();
        bindListeners();
        commentAdapter = new CommentAdapter();
        commentList.setAdapter(commentAdapter);

        // setData has not run yet at this point, so this page-view report is sent only if a
        // subclass has set adDetail earlier.
        if (adDetail != null) {
            TrackUtils.reportPageView(adDetail.advertType + "", adDetail.taskType + "", "ad_page");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "11");
        map.put("landing_type", 0);
        map.put("page_type", getPageType());
        MonitorReporter.reportEventWithParams("landing_page_view", map);
    }

    /**
     * Registers every tap, text and keyboard handler. It relies on bindViews and initInputPanel
     * having filled in the view and emoji panel fields.
     */
    public void bindListeners() {
        tvChatHint.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                KeyboardUtils.showKeyboard(activity, commentInput);
                MonitorReporter.reportEvent("live_comment_click");
            }
        });
        rootLayout.setOnClickListener(this::onRootClick);
        // Switches the send button background between its empty and non-empty looks on every edit.
        // The other two callbacks are left empty.
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_normal_bg);
                } else {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                sendComment();
            }
        });
        commonWordsView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MonitorReporter.reportEvent("live_phrases_click");
                // With page data present the popup opens, and picking a word sends it at once
                // through sendMessage; without it this tap only starts loading the page, and a
                // later tap opens the popup.
                if (overPageResult != null) {
                    CommonWordsPopup dialog = new CommonWordsPopup(activity);
                    dialog.onWordSelectedListener = LiveOverlayView.this::sendMessage;
                    List<String> commonWords = overPageResult.getCommonWords();
                    CommonWordsPopup.WordsAdapter wordsAdapter = dialog.wordsAdapter;
                    // A null word list empties the popup's existing list, so no entries from an
                    // earlier page remain.
                    if (commonWords == null) {
                        wordsAdapter.words.clear();
                    } else {
                        wordsAdapter.words = commonWords;
                    }
                    wordsAdapter.notifyDataSetChanged();
                    dialog.showAtLocation(LiveOverlayView.this, Gravity.BOTTOM, 0, 0);
                } else {
                    loadOverPage();
                }
            }
        });
        // updateLoveState receives each value from the keyboard observer and uses it to show or
        // hide the send bar.
        KeyboardUtils.observeKeyboard(activity, this::updateLoveState);
        closeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                MonitorReporter.reportEvent("live_quit_click");
                ExitManager.Holder.INSTANCE.exit();
            }
        });
        // Lets the IME send key post the comment, just like the send button.
        commentInput.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Looks up every view id in the inflated layout, so the subclass layout must contain all of
     * them. The two emoji icons read emojiPanel only when tapped, after initInputPanel has set it.
     */
    public void bindViews() {
        playerView = findViewById(R.id.xlx_voice_player_view);
        ratioFrame = findViewById(R.id.xlx_voice_ratio_frame);
        commentList = findViewById(R.id.xlx_voice_rv_comment);
        liveIcon = findViewById(R.id.xlx_voice_iv_live_icon);
        liveName = findViewById(R.id.xlx_voice_tv_live_name);
        watchCount = findViewById(R.id.xlx_voice_tv_watch_count);
        rootLayout = findViewById(R.id.root_layout);
        commentLayout = findViewById(R.id.xlx_voice_layout_comment);
        commonWordsView = findViewById(R.id.xlx_voice_tv_common_words);
        sendMsgLayout = findViewById(R.id.xlx_voice_layout_send_msg);
        commentInput = findViewById(R.id.xlx_voice_edt_send_msg);
        sendButton = findViewById(R.id.xlx_voice_tv_send);
        adInfoLayout = findViewById(R.id.xlx_voice_layout_ad_info);
        tvChatHint = findViewById(R.id.xlx_voice_tv_send_msg_hint);
        loveLayout = findViewById(R.id.xlx_voice_love_view);
        loveNumber = findViewById(R.id.xlx_voice_tv_love_number);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        closeView = findViewById(R.id.xlx_voice_iv_close);
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        bufferingLayout = findViewById(R.id.xlx_voice_layout_buffing);
        emojiContainer = findViewById(R.id.xlx_voice_layout_emoji_container);

        // This icon first makes the send bar visible and then toggles the panel; the second icon
        // only toggles it.
        View iconEmoji = findViewById(R.id.xlx_voice_iv_send_emoji);
        iconEmoji.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                sendMsgLayout.setVisibility(View.VISIBLE);
                emojiPanel.toggleEmojiPanel();
            }
        });
        View iconEmoji2 = findViewById(R.id.xlx_voice_iv_emoji);
        iconEmoji2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                emojiPanel.toggleEmojiPanel();
            }
        });
    }

    /**
     * Creates the emoji panel holder inside emojiContainer, links it to the comment input and
     * placeholder view, and stores it in emojiPanel.
     */
    public void initInputPanel() {
        AdPageHolder helper = new AdPageHolder(activity).attach(emojiContainer);
        helper.inputView = commentInput;
        commentInput.setOnTouchListener(new FocusOnTouchListener(helper));
        View panel = findViewById(R.id.xlx_voice_placeholder);
        helper.placeholderView = panel;
        emojiPanel = helper;
    }

    /**
     * Also serves as the restart path for retries. The position is stored so restartPlayer seeks
     * back to this same point, not to where playback stopped.
     */
    public void setupPlayer(int seekMs) {
        this.playPosition = seekMs;
        player.setVideoTextureView(playerView);
        player.attachRatioFrameLayout(ratioFrame);
        // The player is restarted before seeking so it plays from seekMs and not from its earlier
        // state.
        player.restart();
        player.seekToDefaultPosition(seekMs);
        player.setAudioListener(new IVideoListener() {
            // Each buffering event cancels any pending buffering task and posts a new one 800 ms
            // later, so the task runs only if no ready or end event comes within that window.
            @Override
            public void onPlayBuffering() {
                if (bufferingRunnable != null) {
                    handler.removeCallbacks(bufferingRunnable);
                }
                bufferingRunnable = new BufferingRunnable(LiveOverlayView.this);
                handler.postDelayed(bufferingRunnable, 800);
            }

            // Cancels the pending buffering task and hides the buffering layout as soon as the
            // player is ready.
            @Override
            public void playReady() {
                if (bufferingRunnable != null) {
                    handler.removeCallbacks(bufferingRunnable);
                    bufferingRunnable = null;
                }
                bufferingLayout.setVisibility(GONE);
            }

            // On end, the close button appears and buffering is cleared. The next step then picks
            // a delayed restart or the failure dialog.
            @Override
            public void playEnd(int errorType) {
                showCloseViews();
                if (bufferingRunnable != null) {
                    handler.removeCallbacks(bufferingRunnable);
                    bufferingRunnable = null;
                }
                bufferingLayout.setVisibility(GONE);
                // Codes 2001 and 2002, or a chat network failure that cleared canShowRetry, skip
                // automatic retries.
                if (!canShowRetry || errorType == 2002 || errorType == 2001) {
                    showPlayFailedDialog();
                } else {
                    // For example, after three restarts closeRetryCount is 3, so the fourth end
                    // event shows the dialog; it is reset only by the dialog's retry button.
                    if (retryDialog != null && retryDialog.isShowing() || closeRetryCount >= 3) {
                        // 弹出播放失败弹窗，可选择 “退出” 或 “重试”
                        showPlayFailedDialog();
                    } else {
                        // 重试不足 3 次时延迟后重新播放
                        scheduleCloseRetry();
                    }
                }
            }
        });
    }

    /**
     * Slides the view in when it is hidden and no slide is running; otherwise the view is visible
     * or sliding, so only its hide timer is restarted.
     */
    public void showViewWithBuffer(View hideView, boolean leftHide) {
        if (!isAnimating(slideAnimator) && hideView.getAlpha() != 1) {
            // 没有动画在进行且当前不是显示状态，启动新的滑入动画
            hideView.setAlpha(1);
            slideAnimator = new AnimatorSet();
            // The start offset is one view width, negative for a left entry, so the view enters
            // from the left or right edge and ends at translationX 0.
            ObjectAnimator translation = ObjectAnimator
                    .ofFloat(hideView, "translationX", hideView.getWidth() * (leftHide ? -1 : 1), 0);
            translation.setDuration(800);

            slideAnimator.playSequentially(translation);
            slideAnimator.addListener(new AnimatorEndListener(this, hideView, leftHide));
            slideAnimator.start();
        } else {
            // 否则延迟隐藏当前视图
            scheduleHide(hideView, leftHide);
        }
    }

    /**
     * isStarted also covers an animator waiting out its start delay, so a set that is delayed but
     * not yet running still counts as busy.
     */
    public boolean isAnimating(Animator anim) {
        return anim != null && (anim.isRunning() || anim.isStarted());
    }

    /**
     * Keeps at most one pending hide: any earlier one is cancelled, so repeated calls push the
     * hide back to 3000 ms after the latest call.
     */
    public final void scheduleHide(View hideView, boolean leftHide) {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        hideRunnable = () -> hideView(leftHide, hideView);
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * Clears hideRunnable first so the field no longer points at a task that has already run.
     */
    private void hideView(boolean leftHide, View hideView) {
        hideRunnable = null;
        // Left-hidden views just fade out over 200 ms; others fade and slide one width to the
        // right together over 400 ms.
        if (leftHide) {
            hideView.animate().alpha(0).setDuration(200).start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alphaHide = ObjectAnimator.ofFloat(hideView, "alpha", 1, 0);
            ObjectAnimator hideTrans = ObjectAnimator.ofFloat(hideView, "translationX", 0, hideView.getWidth());
            animatorSet.setDuration(400);
            animatorSet.playTogether(alphaHide, hideTrans);
            animatorSet.start();
        }
    }

    /**
     * Layout inflated into this view; it must hold every id that bindViews looks up.
     */
    public abstract int getLayoutId();

    /**
     * Sent as page_type in the landing page view event from the constructor.
     */
    public abstract String getPageType();

    /**
     * Returns an empty string when the voice manager has no ad slot, so sendMessage never passes a
     * null nickname.
     */
    public String getNickname() {
        AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
        return adSlot != null ? adSlot.getNickname() : "";
    }

    /**
     * Stops the chat loop by setting destroyed, removing the queued poll and cancelling the
     * request in flight, and also drops pending close-retry and hide tasks.
     */
    public void release() {
        destroyed = true;
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        if (pollCall != null) {
            pollCall.cancel();
            pollCall = null;
        }
        // closeRunnable and hideRunnable are removed but left set, unlike the poll fields.
        if (closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
        }
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Target of the lifecycle tick listener set in registerPlayCallback.
     */
    private void pollCallTick() {
        pollTick();
    }

    /**
     * Called on each lifecycle tick: it moves at most one message from the queue to the list and
     * refreshes the reward countdown.
     */
    public void pollTick() {
        // A backlog of more than 3 drains on every tick; otherwise messages are spaced at least
        // 700 ms apart. The timestamp is refreshed even when the queue was empty.
        if (imQueue.size() > 3 || SystemClock.elapsedRealtime() - lastAppendTime > 700) {
            LiveVideoDataInfo.ImListDTO poll = imQueue.poll();
            if (poll != null) {
                // Measured after the poll: with fewer than 3 still waiting only the new row is
                // inserted, otherwise the whole list is redrawn.
                boolean needUpdate = imQueue.size() < 3;
                commentAdapter.dataList.add(poll);
                if (needUpdate) {
                    commentAdapter.notifyItemInserted(commentAdapter.dataList.size() - 1);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
                commentList.scrollToPosition(commentAdapter.dataList.size() - 1);
            }
            lastAppendTime = SystemClock.elapsedRealtime();
        }
        if (!activity.rewardObtained) {
            // Each term is divided by 1000 separately, so 12500 and 5700 give 12 + 5 = 17, not 18.
            updateCountDown(startOffset / 1000 + player.getCurrentPosition() / 1000);
        }
    }

    /**
     * A positive value marks loveShowing and forces the send bar visible; otherwise the bar turns
     * invisible unless the emoji panel is showing.
     */
    private void updateLoveState(int loveCount) {
        this.loveShowing = loveCount > 0;
        if (loveShowing) {
            sendMsgLayout.setVisibility(VISIBLE);
        } else if (!emojiPanel.emojiPanelView.isShown()) {
            sendMsgLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Posted by scheduleNextPoll; it returns at once after release, which ends the loop because no
     * callback will schedule another poll.
     */
    public final void loadComments() {
        if (destroyed) {
            return;
        }
        StatisticsFacade facade = StatisticsFacade.StatisticsHolder.facade;
        HashMap<String, Object> map = new HashMap<>();
        map.put("adId", adDetail.adId);
        map.put("maxMsgId", lastMsgId);
        // The request carries adId and the current lastMsgId cursor, and LiveInfoCallback handles
        // the reply.
        pollCall = facade.apiService.getLiveData(facade.buildBody(map));
        pollCall.enqueue(new LiveInfoCallback(this));
    }

    /**
     * Blank input is ignored. Otherwise the text is reported, sent, and the field is cleared,
     * which also resets the send button through the text watcher.
     */
    public final void sendComment() {
        String msg = commentInput.getText().toString();
        if (!TextUtils.isEmpty(msg)) {
            MonitorReporter.reportEventWithParams("live_published_click", Collections.singletonMap("content", msg));
            sendMessage(commentInput.getText().toString());
            commentInput.setText("");
        }
    }

    /**
     * Used by both the input field and the common words popup. The request is not awaited: the
     * emoji panel, send bar and keyboard close at once, and only a failure produces a toast.
     */
    public final void sendMessage(String msg) {
        StatisticsFacade.StatisticsHolder.facade.sendComment(adDetail.adId, msg, getNickname())
                .enqueue(new RequestCallback<Object>() {
                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        ToastUtils.show(error.errorMsg);
                    }
                });
        emojiPanel.showEmojiPanel(false);
        sendMsgLayout.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Does nothing if the input method service is unavailable.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * Returns true only for the send action, consuming it; other IME actions fall through to
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendComment();
            return true;
        }
        return false;
    }

    /**
     * Must run before start2, setupPlayer retries or any tap that sends a message, since those
     * paths read adDetail without a null check.
     */
    public void setData(SingleAdDetailResult adDetail, OverPageResult pageResult) {
        this.adDetail = adDetail;
        this.overPageResult = pageResult;
    }

    /**
     * Clears destroyed so a released overlay can poll again. It then stores the reward length,
     * shows the first countdown value and starts the buffering spinner.
     */
    public void start2(int rewardS) {
        this.destroyed = false;
        this.rewardSeconds = rewardS;
        this.startOffset = activity.playedDuration;
        long currentPosition = player.getCurrentPosition();
        updateCountDown(startOffset / 1000 + currentPosition / 1000);

        // Turns 0 to 359 degrees around the center rather than 360, so the repeat does not draw
        // the same frame twice. It loops forever at a steady speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        View bufferView = findViewById(R.id.xlx_voice_iv_buffering);
        bufferView.startAnimation(rotateAnimation);
        this.startOffset = activity.playedDuration;
        // Page data passed to setData is used directly; otherwise it is fetched, and showOverPage
        // runs when the fetch succeeds.
        if (overPageResult != null) {
            showOverPage(overPageResult);
        } else {
            loadOverPage();
        }
    }

    /**
     * Fetches page data by the ad's logId. On success it stores the result, takes its poll
     * interval and shows the page; on failure it shows a dialog whose reload button calls this
     * method again.
     */
    public final void loadOverPage() {
        new OverPageLoader().load(adDetail.logId, new ResultCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult result) {
                overPageResult = result;
                pollIntervalMs = result.getImPollMilliseconds();
                showOverPage(result);
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showMessage(error.errorMsg, false);
                showLoadFailedDialog();
            }
        });
    }

    /**
     * Binds the header and tags, registers the tick listener and starts the first chat request;
     * each later request is chained from LiveInfoCallback.
     */
    public void showOverPage(OverPageResult result) {
        bindOverPage(result);
        registerPlayCallback();
        // Same request as loadComments; after release nothing is sent, and the chat loop does not
        // start.
        if (!destroyed) {
            StatisticsFacade facade = StatisticsFacade.StatisticsHolder.facade;
            HashMap<String, Object> map = new HashMap<>();
            map.put("adId", adDetail.adId);
            map.put("maxMsgId", lastMsgId);
            pollCall = facade.apiService.getLiveData(facade.buildBody(map));
            pollCall.enqueue(new LiveInfoCallback(this));
        }

        // Unless showClose is 1, the close views appear after closeShowTime seconds, for example 5
        // becomes 5000 ms; with 1, none are scheduled here.
        if (result.getShowClose() != 1) {
            handler.postDelayed(this::showCloseViews, result.getCloseShowTime() * 1000L);
        }
        // The emoji string is split on single spaces, so "a b c" gives three entries and two
        // spaces in a row produce an empty one.
        emojiPanel.setEmojiList(Arrays.asList(result.getEmojiList().split(" ")));
    }

    /**
     * Also reached from playback end and from the reward countdown, so the close button can appear
     * early.
     */
    public final void showCloseViews() {
        dividerLine.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes old tags before adding one inflated row per tag, so binding the page again does not
     * duplicate them.
     */
    public void bindOverPage(OverPageResult result) {
        ImageLoaderUtils.get().loadImage(activity, result.getSponsorLogo(), liveIcon);
        liveName.setText(result.getAdName());
        tvChatHint.setText(result.getChetTip());
        List<OverPageResult.AdTagDTO> list = result.getAdTags();
        tagLayout.removeAllViews();
        for (OverPageResult.AdTagDTO dto : list) {
            View tagView = LayoutInflater.from(activity).inflate(R.layout.xlx_voice_layout_live_video_tag, tagLayout, false);
            ImageLoaderUtils.get().loadImage(activity, dto.getIcon(), (ImageView) tagView.findViewById(R.id.xlx_voice_iv_tag_icon));
            ((TextView) tagView.findViewById(R.id.xlx_voice_tv_tag)).setText(dto.getText());
            tagLayout.addView(tagView);
        }
    }

    /**
     * Replaces any earlier tick listener with pollTick, so the overlay keeps exactly one.
     */
    public final void registerPlayCallback() {
        lifecycleHelper.setTickListener(this::pollCallTick);
    }

    /**
     * Each chat response, success or error, posts exactly one follow-up using the latest
     * pollIntervalMs.
     */
    public final void scheduleNextPoll() {
        pollRunnable = this::loadComments;
        handler.postDelayed(pollRunnable, pollIntervalMs);
    }

    /**
     * Updates the viewer count line and queues the new messages.
     */
    public void appendComments(LiveVideoDataInfo data) {
        watchCount.setText(String.format("%d人观看", data.getNumMap().getUserNum()));
        List<LiveVideoDataInfo.ImListDTO> imList = data.getImList();
        if (imList != null && !imList.isEmpty()) {
            // The cursor comes from the first element before the reversal; a reply [m9, m8, m7]
            // sets lastMsgId to m9 and queues m7, m8, m9.
            lastMsgId = imList.get(0).getMsgId();
            Collections.reverse(imList);
            imQueue.addAll(imList);
        }
    }

    /**
     * Reuses one dialog instance for every playback failure and sets its texts and listeners again
     * each time it is shown.
     */
    public final void showPlayFailedDialog() {
        ConfirmDialog dialog = retryDialog != null ? retryDialog : new ConfirmDialog(activity);
        this.retryDialog = dialog;
        TextView titleView = retryDialog.titleView;
        if (titleView != null) {
            titleView.setText("播放失败");
        }
        TextView contentView = retryDialog.contentView;
        if (contentView != null) {
            contentView.setText("直播加载失败，请检查网络连接状态");
        }
        TextView exitButton = retryDialog.exitButton;
        if (exitButton != null) {
            exitButton.setText("退出");
        }
        TextView retryButton = retryDialog.retryButton;
        if (retryButton != null) {
            retryButton.setText("重试");
        }
        retryDialog.onExitListener = this::onExitClick;
        retryDialog.onRetryListener = this::onRetryClick;
        retryDialog.show();
    }

    /**
     * Builds a new dialog on each page load failure. Exit closes it and leaves, and reload fetches
     * the page again before dismissing.
     */
    public final void showLoadFailedDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        TextView titleView = dialog.titleView;
        if (titleView != null) {
            titleView.setText("加载失败");
        }
        TextView contentView = dialog.contentView;
        if (contentView != null) {
            contentView.setText("直播间数据加载失败，请检查网络连接状态");
        }
        TextView exitButton = dialog.exitButton;
        if (exitButton != null) {
            exitButton.setText("退出");
        }
        // dismissAndExit is given the captured dialog and dismisses that one, whatever dialog the
        // click reports.
        dialog.onExitListener = d -> dismissAndExit(dialog, d);
        TextView retryButton = dialog.retryButton;
        if (retryButton != null) {
            retryButton.setText("重新加载");
        }
        dialog.onRetryListener = d -> {
            loadOverPage();
            dialog.dismiss();
        };
        dialog.show();
    }

    /**
     * Dismisses the dialog, reports the quit event and leaves through the exit manager, the same
     * as the close button.
     */
    private void onExitClick(ConfirmDialog dialog) {
        dialog.dismiss();
        MonitorReporter.reportEvent("live_quit_click");
        ExitManager.Holder.INSTANCE.exit();
    }

    public static void dismissAndExit(ConfirmDialog dialog, ConfirmDialog clickedDialog) {
        dialog.dismiss();
        ExitManager.Holder.INSTANCE.exit();
    }

    /**
     * Resets the count before scheduling, so a manual retry gets another three automatic restarts.
     */
    private void onRetryClick(ConfirmDialog dialog) {
        dialog.dismiss();
        closeRetryCount = 0;
        scheduleCloseRetry();
    }

    /**
     * Increments the count first, so the delay grows with each attempt: 100 ms for the first, 200
     * ms for the second, 300 ms for the third.
     */
    public void scheduleCloseRetry() {
        closeRetryCount++;
        if (closeRunnable != null) {
            handler.removeCallbacks(closeRunnable);
        }
        closeRunnable = () -> restartPlayer();
        handler.postDelayed(closeRunnable, closeRetryCount * 100);
    }

    /**
     * Restarts at the position from the last setupPlayer call.
     */
    private void restartPlayer() {
        setupPlayer(playPosition);
    }

    /**
     * Pulses the view between 1 and rate around its center, 500 ms each way, forever, but only
     * when the ad's downloadAction is "1".
     */
    public void startPulse(View view, float rate) {
        if (adDetail != null && adDetail.downloadAction.equals("1")) {
            ScaleAnimation animation = new ScaleAnimation(
                    1f, rate, 1f, rate,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            animation.setDuration(500);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }
    }

    /**
     * The reward needs strictly more than rewardSeconds: with rewardSeconds 30, 30 shows 0 seconds
     * left and 31 grants the reward.
     */
    public void updateCountDown(long exposed) {
        if (exposed > rewardSeconds) {
            // Reports only while rewardObtained is false. The flag is set later in this same call,
            // so later ticks do not report again.
            if (!activity.rewardObtained) {
                // 首次达到领奖时长时上报奖励
                StatisticsFacade facade = StatisticsFacade.StatisticsHolder.facade;
                facade.apiService.reportReward(facade.buildBody(Collections.singletonMap("logId", adDetail.logId)))
                        .enqueue(new RewardCallback(this));
            }
            countDownView.setText("已获得奖励");
            activity.rewardObtained = true;
            dividerLine.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        } else {
            // Shows the remaining seconds, for example 30 minus 12 gives 18.
            countDownView.setText(String.format("%ss后领奖", rewardSeconds - exposed));
        }
    }

    /**
     * Slides the view in from the left over 800 ms, waits, then fades it out; the fade begins at
     * 3800 ms and ends at 4000 ms. The set is returned so the caller can track or cancel it.
     */
    public AnimatorSet playEntranceAnimation(View view) {
        view.setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator
                .ofFloat(view, "translationX", view.getWidth() * -1, 0);
        translation.setDuration(800);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alphaHide.setDuration(200);
        alphaHide.setStartDelay(3000);
        set.playSequentially(translation, alphaHide);
        set.start();
        return set;
    }

    /**
     * Empty hook that subclasses can override to show the heart count; it is called only when the
     * layout has a loveNumber view.
     */
    public void onLoveNumberChanged(int count) {
    }

    /**
     * One tap does one thing, in this order: hide the keyboard if loveShowing, else close an open
     * emoji panel, else send a heart and count it.
     */
    private void onRootClick(View view) {
        if (loveShowing) {
            hideKeyboard();
        } else if (emojiPanel.emojiPanelView.isShown()) {
            emojiPanel.showEmojiPanel(false);
            sendMsgLayout.setVisibility(View.GONE);
        } else if (loveLayout != null) {
            loveLayout.sendHeart();
            loveCount++;
            if (loveNumber != null) {
                onLoveNumberChanged(loveCount);
            }
        }
    }

    /**
     * Static callback that holds the overlay explicitly and keeps the chat loop running after
     * every reply.
     */
    public static class LiveInfoCallback extends BaseCallback<LiveVideoDataInfo> {
        private final LiveOverlayView outer;

        public LiveInfoCallback(LiveOverlayView outer) {
            this.outer = outer;
        }

        @Override
        public void onSuccess(LiveVideoDataInfo data) {
            // A successful reply turns automatic playback retries back on and takes the server's
            // poll interval.
            outer.canShowRetry = true;
            outer.pollIntervalMs = data.getImPollMilliseconds();
            outer.appendComments(data);
            outer.scheduleNextPoll();
        }

        @Override
        public void onError(ApiError error) {
            super.onError(error);
            // Only a failure caused by an IOException disables automatic playback restarts; other
            // errors leave them on.
            outer.canShowRetry = !(error.getCause() instanceof IOException);
            // Polling continues after errors at the previous interval, so a temporary failure does
            // not stop the chat loop.
            outer.scheduleNextPoll();
        }
    }

    /**
     * Inner adapter, so it can use the overlay's resources; each row shows a nickname prefix
     * followed by the message.
     */
    public class CommentAdapter extends BaseAdapter<LiveVideoDataInfo.ImListDTO> {

        public CommentAdapter() {
            super(R.layout.xlx_voice_layout_live_video_comment);
        }

        @Override
        public void convert(BaseAdapter.ViewHolder holder, LiveVideoDataInfo.ImListDTO msg) {
            // Type 1 messages get a colored "name：" prefix; all other types get a padded name
            // drawn with NicknameSpan at a fixed 10dp size.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (msg.getMsgType() == 1) {
                String text = msg.getNickname() + "：";
                SpannableString span = new SpannableString(text);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#74CDCF")), 0, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span);
            } else {
                String text = String.format(" %s ", msg.getNickname());
                NicknameSpan span = new NicknameSpan(this, text);
                SpannableString name = new SpannableString(text);
                // Both spans stop one character short, so for " Ann " (length 5) they cover " Ann"
                // and leave the trailing space unstyled.
                name.setSpan(span, 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10)), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(name);
                builder.append("  ");
            }
            builder.append(msg.getMsg());
            holder.setText(R.id.xlx_voice_tv_comment, builder);
        }
    }

}
