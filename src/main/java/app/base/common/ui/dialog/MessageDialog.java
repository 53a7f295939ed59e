package app.base.common.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import app.ui.dialog.UIDialog;

/**
 * A title, a message and a cancel / confirm button pair.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    /**
     * The message view is looked up once in the constructor, so setMessage works any time before
     * create().
     */
    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // With no message set, the message line is hidden so the dialog does not show an empty
            // gap.
            if (TextUtils.isEmpty(mMessageView.getText())) {
                mMessageView.setVisibility(View.GONE);
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The listener is optional. Clicks on any other view id are ignored.
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * Cancel has an empty default, so a caller that only cares about confirm implements one
         * method.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
