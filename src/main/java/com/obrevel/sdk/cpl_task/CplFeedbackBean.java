package com.obrevel.sdk.cpl_task;

import java.util.ArrayList;

/**
 * A CPL feedback (unsynced progress report): the game account, the reason (1..3), more text,
 * the screenshot slots and the state of the report (0 none, 1 pending, 2 replied, 3 invalid).
 */
public class CplFeedbackBean {

    /**
     * The same codes that ScreenshotTaskBean reads from its own feedback_state.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_REPLIED = 2;
    public static final int STATE_INVALID = 3;

    public String game_account;
    public String more_info;
    public String app_logo;
    public String title;
    public String yellow_hint;
    public String feedback;
    public int reason;
    public int feedback_state;
    public ArrayList<UploadScreenshotBean> screenshot_samples;

    public boolean isNormalStateFeedback() {
        return feedback_state == STATE_NORMAL;
    }

    public boolean isPendingStateFeedback() {
        return feedback_state == STATE_PENDING;
    }

    public boolean isRepliedStateFeedback() {
        return feedback_state == STATE_REPLIED;
    }

    public boolean isInvalidStateFeedback() {
        return feedback_state == STATE_INVALID;
    }

    /**
     * Only the state changes; the account, reason and screenshots stay as they were.
     */
    public void changeToNormalState() {
        feedback_state = STATE_NORMAL;
    }
}
