package i.p.c.h.e;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

import app.modules.base.common.DialogStyles;

/**
 * "Save image" choice at the bottom of the screen, opened by a long press on a picture.
 */
public final class SaveImageDialog {

    public interface OnSaveListener {

        void onSave();

        void onCancel();
    }

    private final BaseDialog.Builder<?> mBuilder;
    private OnSaveListener mListener;

    public SaveImageDialog(AppActivity activity) {
        mBuilder = new BaseDialog.Builder<>(activity)
                .setContentView(R.layout.save_image_dialog)
                .setAnimStyle(DialogStyles.SECONDARY_STYLE)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both buttons go through onButtonClick, which tells them apart by id.
        mBuilder.findViewById(R.id.tv_save_image_save).setOnClickListener(this::onButtonClick);
        mBuilder.findViewById(R.id.tv_save_image_cancel).setOnClickListener(this::onButtonClick);
        // Closing the dialog by back or outside tap is also reported as onCancel.
        mBuilder.addOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    public void setListener(OnSaveListener listener) {
        mListener = listener;
    }

    /**
     * @param anchor the view pressed; the choice always opens at the bottom of the screen
     */
    public void show(View anchor) {
        mBuilder.show();
    }

    public void dismiss() {
        mBuilder.dismiss();
    }

    private void onButtonClick(View view) {
        // The dialog closes before the listener runs, whatever the choice.
        mBuilder.dismiss();
        // Without a listener the buttons only close the dialog.
        if (mListener == null) {
            return;
        }
        // Any id but the save button counts as cancel.
        if (view.getId() == R.id.tv_save_image_save) {
            mListener.onSave();
        } else {
            mListener.onCancel();
        }
    }
}
