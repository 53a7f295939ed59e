package sdk.voice.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

/**
 * A two-button dialog of the ad pages: title, text, exit and retry.
 */
public class ConfirmDialog extends Dialog {
    public interface OnClickListener {
        void onClick(ConfirmDialog dialog);
    }

    public TextView titleView, contentView, exitButton, retryButton;
    public OnClickListener onExitListener, onRetryListener;

    public ConfirmDialog(Context context) {
        // The views are bound in the constructor, so the fields are set before show().
        super(context);
        setContentView(R.layout.xlx_voice_dialog_confirm);
        // The back key and outside taps do not close the dialog; only the buttons can.
        setCancelable(false);
        titleView = findViewById(R.id.xlx_voice_tv_title);
        contentView = findViewById(R.id.xlx_voice_tv_content);
        exitButton = findViewById(R.id.xlx_voice_tv_exit);
        retryButton = findViewById(R.id.xlx_voice_tv_retry);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a button only dismisses the dialog; with one, closing it is
                // up to the listener.
                if (onExitListener != null) {
                    onExitListener.onClick(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onClick(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // A transparent window leaves only the layout's own background visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
