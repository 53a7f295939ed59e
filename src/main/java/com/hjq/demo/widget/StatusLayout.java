package com.hjq.demo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 * A frame over a screen's content that shows a state instead of it: loading (a spinner), empty, error or a hint
 * (an icon and a text). A tap on a shown state runs the retry action, if one is set.
 */
public class StatusLayout extends FrameLayout {

    /** What a tap on the shown state does (usually: load again). */
    public interface StatusLayoutAction {
        void onRetry(StatusLayout layout);
    }

    private LinearLayout mPanel;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;
    private StatusLayoutAction mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The panel is built on first use. hide() and isShow() check for null instead of building it,
     * so a layout that never shows a state adds no views.
     */
    private void ensurePanel() {
        if (mPanel != null) {
            return;
        }
        Context context = getContext();
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setGravity(Gravity.CENTER);
        mPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.appcore_status_background));
        // A clickable panel takes every tap itself, so the content under it gets none while a
        // state shows, even with no retry listener set.
        mPanel.setClickable(true);
        mPanel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetry(this);
            }
        });

        mProgressView = new ProgressBar(context);
        mPanel.addView(mProgressView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIconView = new ImageView(context);
        mIconView.setAdjustViewBounds(true);
        // Caps the icon at 120 dp in either direction, for example 240 px at density 2. It scales
        // down with its aspect ratio kept.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        mIconView.setMaxWidth(size);
        mIconView.setMaxHeight(size);
        mPanel.addView(mIconView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(ContextCompat.getColor(context, R.color.appcore_status_text));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, padding, padding, padding);
        mPanel.addView(mHintView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The panel starts hidden, so building it through a setter does not cover the content
        // until show() runs.
        mPanel.setVisibility(GONE);
        // Added after the content children that exist at this point, so it draws above them.
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the state panel over the content. */
    public void show() {
        ensurePanel();
        if (mPanel.getVisibility() != VISIBLE) {
            mPanel.setVisibility(VISIBLE);
        }
        // keep the panel above children added after it
        mPanel.bringToFront();
    }

    /** Hides the state panel: the content shows. */
    public void hide() {
        // Before the first show() there is no panel, so there is nothing to hide.
        if (mPanel != null && mPanel.getVisibility() != GONE) {
            mPanel.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mPanel != null && mPanel.getVisibility() == VISIBLE;
    }

    public void setProgressVisible(boolean visible) {
        ensurePanel();
        mProgressView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(@DrawableRes int id) {
        // An id of 0 means no icon, and setting it hides the icon view.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(@Nullable Drawable drawable) {
        ensurePanel();
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(@Nullable CharSequence text) {
        ensurePanel();
        mHintView.setText(text);
        // A null or empty hint hides the text view, so its padding takes no space.
        mHintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setOnRetryListener(@Nullable StatusLayoutAction listener) {
        mListener = listener;
    }
}
