package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

/**
 * New-version notice: version name, update log and an "update" button that opens the download
 * address in the system browser. A forced update has no close button and stays up after the
 * button; an optional one closes on "update" and on "later".
 */
public final class UpdateDialog {

    private UpdateDialog() {
    }

    /** Told that the user chose to update. */
    public interface OnUpdateListener {
        void onUpdate(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        private boolean mForceUpdate;
        private OnUpdateListener mUpdateListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setAnimStyle(app.modules.base.common.DialogStyles.DEFAULT_STYLE);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setVersion(CharSequence name) {
            return setVersionName(name);
        }

        public Builder setTitle(CharSequence name) {
            return setVersionName(name);
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDescription(CharSequence text) {
            return setUpdateLog(text);
        }

        public Builder setContent(CharSequence text) {
            return setUpdateLog(text);
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setUrl(String url) {
            return setDownloadUrl(url);
        }

        /**
         * @param force true hides the close button and keeps the dialog up; the back key and
         *              outside touches then do nothing either
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            if (force) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
            return this;
        }

        public Builder setOnUpdateListener(OnUpdateListener listener) {
            mUpdateListener = listener;
            return this;
        }

        public Builder setOnCancelListener(BaseDialog.OnCancelListener listener) {
            return addOnCancelListener(listener);
        }

        public Builder setOnDismissListener(BaseDialog.OnDismissListener listener) {
            return addOnDismissListener(listener);
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                BaseDialog dialog = getDialog();
                if (dialog != null) {
                    // Counts as a cancel, so the callers' "do not remind again" listeners run.
                    dialog.cancel();
                }
            } else if (view == mUpdateView) {
                if (mUpdateListener != null) {
                    mUpdateListener.onUpdate(getDialog());
                }
                openDownload();
                if (!mForceUpdate) {
                    dismiss();
                }
            }
        }

        private void openDownload() {
            if (TextUtils.isEmpty(mDownloadUrl)) {
                Toast.makeText(getContext(), R.string.appui_update_no_url, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.appui_update_no_browser, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
