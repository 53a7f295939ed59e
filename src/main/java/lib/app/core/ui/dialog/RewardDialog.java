package lib.app.core.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import app.modules.base.common.DialogStyles;

/**
 * Offers an extra reward for watching a video: a headline (title), a line about the reward
 * (message) and a button that runs the confirm listener; a close button just closes.
 */
public final class RewardDialog {

    private RewardDialog() {
    }

    public interface OnConfirmListener {
        void onConfirm(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private OnConfirmListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.reward_dialog);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            setCanceledOnTouchOutside(false);
            mTitleView = findViewById(R.id.tv_reward_title);
            mMessageView = findViewById(R.id.tv_reward_message);
            setOnClickListener(R.id.tv_reward_confirm, R.id.iv_reward_close);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * The listener decides when the dialog closes (it gets the dialog to dismiss).
         */
        public Builder setConfirmListener(OnConfirmListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reward_confirm) {
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }
}
