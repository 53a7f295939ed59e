package sdk.voice.core.liveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.meltara.speech.live.LiveOverlayView;

/**
 * When a slide-in ends, the view is hidden again after a while.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
    private final LiveOverlayView overlay;
    private final View view;
    private final boolean leftHide;

    public AnimatorEndListener(LiveOverlayView overlay, View view, boolean leftHide) {
        this.overlay = overlay;
        this.view = view;
        this.leftHide = leftHide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is not hidden here; scheduleHide hides it later, passing leftHide through.
        overlay.scheduleHide(view, leftHide);
    }
}
