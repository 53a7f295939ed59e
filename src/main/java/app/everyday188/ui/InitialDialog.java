/*
 * Builds a dimmed AlertDialog from an inflated layout whose title, message, avatar and button are
 * set through chained setters. Both the close view and the confirm button dismiss it, and the
 * confirm button first calls onConfirmListener when one is set. An optional pulsing scale
 * animation on the button is kept in pulseAnimator: show starts it again when it is not running,
 * and dismiss cancels it.
 */
package app.everyday188.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.sdk.R;

import app.util.CommonUtils;

public class InitialDialog extends AlertDialog {
    /**
     * Optional; when it is null the confirm button only dismisses.
     */
    public View.OnClickListener onConfirmListener;
    public View root;
    public View avatarView;
    public TextView nicknameView;
    public TextView titleView;
    public TextView messageView;
    public View closeView;
    public TextView confirmButton;
    public View countdownHintView;
    /**
     * Set only by startPulseAnimation; null means the button does not pulse.
     */
    private ValueAnimator pulseAnimator;

    public InitialDialog(Context context) {
        super(context);
        // The views are found once here and show sets root as the content after super.show, so the
        // setters work whether they are called before or after showing.
        root = View.inflate(context, R.layout.obrevel_dialog_every188_initial, null);
        avatarView = root.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        messageView = (TextView) root.findViewById(R.id.tv_msg);
        countdownHintView = root.findViewById(R.id.tv_countdown_hint);
        closeView = root.findViewById(R.id.btn_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitialDialog.this.dismiss();
            }
        });
        confirmButton = (TextView) root.findViewById(R.id.btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Scales the button 1 → 0.9 → 1 → 1.1 → 1 over 700 ms. A repeat count of -1 makes it loop
     * until the dialog is dismissed.
     */
    public InitialDialog startPulseAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0.9f, 1, 1.1f, 1);//1 0.9 1 1.1 1
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float v = (float) animator.getAnimatedValue();
                confirmButton.setScaleX(v);
                confirmButton.setScaleY(v);
            }
        });
        valueAnimator.setDuration(700);
        valueAnimator.setRepeatCount(-1);
        // Kept so that dismiss can cancel the endless animation and a later show can start it
        // again.
        pulseAnimator = valueAnimator;
        valueAnimator.start();
        return this;
    }

    public InitialDialog setAvatarBackground(int resId) {
        avatarView.setBackgroundResource(resId);
        return this;
    }

    public InitialDialog setTitle(String title) {
        // Titles that CommonUtils.isBlank rejects hide the title view instead of showing empty
        // text.
        if (CommonUtils.isBlank(title)) {
            titleView.setVisibility(View.GONE);
            return this;
        }

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    /** A null message hides the message view. */
    public InitialDialog setContent(String content) {
        // An empty string still shows the view, whereas setTitle hides blank text.
        messageView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        messageView.setText(content);
        return this;
    }

    public InitialDialog setButtonBackground(int resId) {
        confirmButton.setBackgroundResource(resId);
        return this;
    }

    @Override
    public void dismiss() {
        // Cancelled before dismissing so the looping animator stops changing the button's scale.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The dim amount is applied after super.show, and then root replaces the dialog's content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        setContentView(root);
        // Starts again a pulse that dismiss cancelled, so a dialog shown again keeps pulsing; a
        // pulse that is already running is left alone.
        if (pulseAnimator != null && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }
}
