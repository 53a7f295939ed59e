package app.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import app.modules.base.common.DialogStyles;

/**
 * A text notice with up to two buttons; a button with no text is hidden, and a button with a
 * delay stays disabled while it counts down its seconds.
 */
public final class HintDialogs {

    private HintDialogs() {
    }

    public interface OnButtonListener {

        void onFirstButtonClick(BaseDialog dialog);

        void onSecondButtonClick(BaseDialog dialog);
    }

    public static final class HintDialog extends BaseDialog.Builder<HintDialog> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mFirstView;
        private final TextView mSecondView;

        private String mFirstText;
        private String mSecondText;
        private int mFirstDelay;
        private int mSecondDelay;
        private OnButtonListener mListener;

        private final Runnable mTicker = new Runnable() {
            @Override
            public void run() {
                if (mFirstDelay > 0) {
                    mFirstDelay--;
                }
                if (mSecondDelay > 0) {
                    mSecondDelay--;
                }
                refreshButtons();
                if (mFirstDelay > 0 || mSecondDelay > 0) {
                    postDelayed(this, 1000);
                }
            }
        };

        public HintDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.hint_dialog);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            mTitleView = findViewById(R.id.tv_hint_title);
            mMessageView = findViewById(R.id.tv_hint_message);
            mFirstView = findViewById(R.id.tv_hint_first);
            mSecondView = findViewById(R.id.tv_hint_second);
            setOnClickListener(mFirstView, mSecondView);
            addOnShowListener(dialog -> {
                refreshButtons();
                if (mFirstDelay > 0 || mSecondDelay > 0) {
                    postDelayed(mTicker, 1000);
                }
            });
        }

        public HintDialog setTitle(String text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public HintDialog setMessage(String text) {
            mMessageView.setText(text);
            return this;
        }

        public HintDialog setFirstButtonText(String text) {
            mFirstText = text;
            refreshButtons();
            return this;
        }

        public HintDialog setSecondButtonText(String text) {
            mSecondText = text;
            refreshButtons();
            return this;
        }

        /**
         * @param seconds how long the first button stays disabled after the dialog shows
         */
        public HintDialog setFirstButtonDelay(int seconds) {
            mFirstDelay = Math.max(0, seconds);
            return this;
        }

        public HintDialog setSecondButtonDelay(int seconds) {
            mSecondDelay = Math.max(0, seconds);
            return this;
        }

        public HintDialog setListener(OnButtonListener listener) {
            mListener = listener;
            return this;
        }

        private void refreshButtons() {
            refreshButton(mFirstView, mFirstText, mFirstDelay);
            refreshButton(mSecondView, mSecondText, mSecondDelay);
        }

        private static void refreshButton(TextView view, String text, int delay) {
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            view.setEnabled(delay <= 0);
            view.setText(delay > 0 ? text + " (" + delay + "s)" : text);
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view == mFirstView) {
                mListener.onFirstButtonClick(getDialog());
            } else if (view == mSecondView) {
                mListener.onSecondButtonClick(getDialog());
            }
        }

        private void autoDismiss() {
            if (isAutoDismiss()) {
                dismiss();
            }
        }
    }
}
