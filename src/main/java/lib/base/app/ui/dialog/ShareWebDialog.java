package lib.base.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

import app.core.share.MiniProgramLauncher;
import app.core.share.ShareCallbacks;
import app.core.share.ShareTarget;
import app.modules.base.common.DialogStyles;

/**
 * Shares a web link: a row of share targets at the bottom of the screen; a tap sends the link to
 * that target and closes the dialog.
 */
public final class ShareWebDialog {

    private ShareWebDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final Activity mActivity;
        private final TargetAdapter mAdapter;
        private UMWeb mWeb;
        private ShareCallbacks.ShareListener mListener;

        public Builder(Activity activity) {
            super(activity);
            mActivity = activity;
            setContentView(R.layout.share_web_dialog);
            setAnimStyle(DialogStyles.SECONDARY_STYLE);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mAdapter = new TargetAdapter(activity);
            mAdapter.setData(Arrays.asList(ShareTarget.values()));
            mAdapter.setOnItemClickListener(this);
            RecyclerView listView = findViewById(R.id.rv_share_web_list);
            listView.setLayoutManager(new GridLayoutManager(activity, ShareTarget.values().length));
            listView.setAdapter(mAdapter);
            setOnClickListener(R.id.tv_share_web_cancel);
        }

        public Builder setWeb(UMWeb web) {
            mWeb = web;
            return this;
        }

        public Builder setShareWeb(UMWeb web) {
            return setWeb(web);
        }

        public Builder setListener(ShareCallbacks.ShareListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            ShareAction action = new ShareAction(mActivity);
            if (mWeb != null) {
                action.withMedia(mWeb);
            }
            MiniProgramLauncher.share(mActivity, mAdapter.getItem(position), action, mListener);
            dismiss();
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    private static final class TargetAdapter extends AppAdapter<ShareTarget> {

        TargetAdapter(Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mNameView;

            ViewHolder() {
                super(R.layout.share_web_item);
                mNameView = findViewById(R.id.tv_share_web_name);
            }

            @Override
            public void onBindView(int position) {
                ShareTarget target = getItem(position);
                int name;
                switch (target) {
                    case WECHAT:
                        name = R.string.appui_share_wechat;
                        break;
                    case CIRCLE:
                        name = R.string.appui_share_moment;
                        break;
                    default:
                        name = R.string.appui_share_qq;
                        break;
                }
                mNameView.setText(name);
            }
        }
    }
}
