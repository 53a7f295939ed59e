package lib.core.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obrevel.sdk.R;

/**
 * The task hall's message dialog: an optional title, a message and one or two buttons. Each
 * button runs its listener; without one it just closes the dialog.
 */
public class AppDialog {

    public final AlertDialog dialog;
    public final View root;
    public final TextView titleView;
    /** The message; the screens call it messageText, messageView or contentView. */
    public final TextView messageText;
    public final TextView messageView;
    public final TextView contentView;
    public final TextView positiveButton;
    public final TextView negativeButton;

    public AppDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        root = View.inflate(context, R.layout.obrevel_app_dialog, null);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        // All three names refer to the same view.
        messageText = messageView = contentView = (TextView) root.findViewById(R.id.tv_message);
        positiveButton = (TextView) root.findViewById(R.id.btn_confirm);
        negativeButton = (TextView) root.findViewById(R.id.btn_cancel);
        // Hidden until show finds text in the title.
        titleView.setVisibility(View.GONE);
        // By default both buttons just close the dialog.
        setPositiveButton("确定", null);
        setNegativeButton("取消", null);
    }

    public AppDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public AppDialog setPositiveButton(String text, final View.OnClickListener listener) {
        bind(positiveButton, text, listener);
        return this;
    }

    public AppDialog setConfirmButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AppDialog setNegativeButton(String text, final View.OnClickListener listener) {
        // Shows the button again after singleButton.
        negativeButton.setVisibility(View.VISIBLE);
        bind(negativeButton, text, listener);
        return this;
    }

    /** Leaves only the positive button. */
    public AppDialog singleButton() {
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        // Null or empty text keeps the current label.
        if (text != null && text.length() > 0) {
            button.setText(text);
        }
        // Each call replaces the button's earlier listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        // The title is never hidden again once shown.
        if (titleView.getText() != null && titleView.getText().length() > 0) {
            titleView.setVisibility(View.VISIBLE);
        }
        // root is set after show so the AlertDialog's own layout, installed when it first shows,
        // does not replace it.
        dialog.show();
        dialog.setContentView(root);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing when the dialog is not showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
