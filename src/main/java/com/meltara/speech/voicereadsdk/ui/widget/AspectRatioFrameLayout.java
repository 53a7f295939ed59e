package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps the video's width:height ratio (0 = fill the space given).
 */
public class AspectRatioFrameLayout extends FrameLayout {
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        // Lays out again only on a real change.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0 or less keeps the plain frame measure.
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float viewRatio = (float) width / height;
        // A frame wider than the video shrinks in width, otherwise in height. For example,
        // 1080x1080 at 1.78 gives height 607.
        if (viewRatio > aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        // Measures again with exact sizes so the children fit the shrunk frame.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
