package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.demo.R;

/**
 * "Send code" button: {@link #start()} disables it and counts the seconds down on its face; at
 * zero (or on {@link #stop()}) its own text comes back and it can be pressed again.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int DEFAULT_TOTAL_SECONDS = 60;

    private int mTotalSeconds = DEFAULT_TOTAL_SECONDS;
    private int mSecondsLeft;
    private boolean mRunning;

    /** The text shown before the countdown started. */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView);
        setTotalTime(array.getInt(R.styleable.CountdownView_cv_totalTime, DEFAULT_TOTAL_SECONDS));
        array.recycle();
    }

    /**
     * @param seconds length of the next countdown
     */
    public void setTotalTime(int seconds) {
        // Zero or a negative count falls back to 60 seconds.
        mTotalSeconds = seconds > 0 ? seconds : DEFAULT_TOTAL_SECONDS;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Starts counting down from the total time; a countdown already running starts over.
     */
    public void start() {
        // The text is recorded only on the first start; on a restart the face already shows the
        // countdown, which would otherwise come back at the end.
        if (!mRunning) {
            mRecordText = getText();
        }
        // Drops a pending tick, so a restart never leaves two tick chains running.
        removeCallbacks(this);
        mRunning = true;
        mSecondsLeft = mTotalSeconds;
        setEnabled(false);
        run();
    }

    /**
     * Ends the countdown at once and restores the button.
     */
    public void stop() {
        // Pending ticks are dropped before the running check, so a stray callback never survives a
        // stop.
        removeCallbacks(this);
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mSecondsLeft = 0;
        setText(mRecordText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mSecondsLeft <= 0) {
            stop();
            return;
        }
        // The count is shown and then lowered. With 60 seconds the face reads 60 down to 1, and
        // the tick that finds 0 stops, about 60 seconds after start.
        setText(getContext().getString(R.string.base_countdown_text, mSecondsLeft));
        mSecondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view gets no more ticks; the screen is going away.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
