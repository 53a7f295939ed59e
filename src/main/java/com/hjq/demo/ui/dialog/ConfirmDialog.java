package com.hjq.demo.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import app.ui.dialog.UIDialog;

/**
 * Asks the user to confirm an action: a title, a short question and cancel / confirm buttons,
 * both reported to the listener.
 */
public final class ConfirmDialog {

    /**
     * Only a holder for the Builder and the Listener.
     */
    private ConfirmDialog() {
    }

    public interface Listener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;
        private Listener mListener;

        public Builder(Context context) {
            super(context);
            // The custom view must be set before the message view is looked up, and the lookup
            // must come before the default message is set below.
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            setTitle(R.string.appui_confirm_title);
            setMessage(R.string.appui_confirm_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(Listener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog closes first, even when no listener is set. The listener still gets the
            // dialog object.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            // Clicks on views other than the two buttons are ignored.
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }
}
