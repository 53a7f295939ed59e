/*
 * Shows a general notice dialog. addTitle, addTitleImg and addDesc each fill in the title, title
 * image or description and set that view VISIBLE. The confirm text takes the theme color at
 * construction, and by default the cancel control only dismisses. addConfirmListener and the
 * two-argument addCancelListener replace those click handlers, while the one-argument
 * addCancelListener and addDismissListener hook the dialog's own cancel and dismiss events
 * instead. Every builder method returns this, so calls chain before show() or show(String).
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import androidx.annotation.Keep;
import com.yj.zbsdk.core.manager.ThemeStyleManager;
import com.yj.zbsdk.core.utils.DeviceUtils;

public class NoticeDialog extends AlertDialog {

    /**
     * Kept so that addTitleImg can resolve drawable resources.
     */
    private Context mContext;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private ImageView mImgTitle;
    private TextView mTitle;
    private TextView mDesc;

    public NoticeDialog(Context context) {
        super(context, R.style.transparent_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_notice, null);
        setCanceledOnTouchOutside(true);
        setView(view);
        mImgTitle = view.findViewById(R.id.iv_title);
        mTitle = view.findViewById(R.id.tv_title);
        mDesc = view.findViewById(R.id.tv_desc);
        mConfirmBtn = view.findViewById(R.id.tv_confirm);
        mCancelBtn = view.findViewById(R.id.tv_cancel);
        // The theme color is applied only on API 16 and above; on older versions the confirm text
        // keeps the color set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mConfirmBtn.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        }
        // Stays hidden until addTitleImg supplies a drawable.
        mImgTitle.setVisibility(View.GONE);
        // Default handler; the two-argument addCancelListener replaces it.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface DismissListener {
        void onDismiss2();
    }

    @Keep
    public static NoticeDialog builder(Context context) {
        return new NoticeDialog(context);
    }

    /**
     * Hooks the dialog-level cancel event, such as the back key or an outside touch. The cancel
     * button calls dismiss() rather than cancel(), so pressing it never reaches this listener.
     */
    public NoticeDialog addCancelListener(final CancelListener listener) {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        return this;
    }

    public NoticeDialog addConfirmListener(final ConfirmListener listener) {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public NoticeDialog addDesc(CharSequence desc) {
        mDesc.setText(desc);
        mDesc.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null listener is ignored and leaves any earlier dismiss listener in place. Because
     * dismissal follows every confirm, cancel-button and cancel event, a listener set here runs on
     * each of those close paths.
     */
    public NoticeDialog addDismissListener(final DismissListener listener) {
        if (listener != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss2();
                }
            });
        }
        return this;
    }

    public NoticeDialog addTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog addTitleImg(@DrawableRes int img) {
        // The resource is resolved through the context stored in the constructor, and the image
        // view is then shown.
        mImgTitle.setImageDrawable(mContext.getResources().getDrawable(img));
        mImgTitle.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the default dismiss-only handler set in the constructor, relabels the button, gives
     * it the theme color and makes it visible. The listener runs before dismiss().
     */
    public NoticeDialog addCancelListener(String action, final CancelListener listener) {
        mCancelBtn.setText(action);
        mCancelBtn.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same as the one-argument version, but it also relabels the button. Whichever handler is set
     * last wins, because setOnClickListener replaces the previous one.
     */
    public NoticeDialog addConfirmListener(String action, final ConfirmListener listener) {
        mConfirmBtn.setText(action);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * The text is set after show(), so it overwrites any text from addDesc. Unlike addDesc, it
     * does not change the view's visibility, so text written to a hidden description stays hidden.
     */
    public void show(String desc) {
        show();
        mDesc.setText(desc);
    }
}
