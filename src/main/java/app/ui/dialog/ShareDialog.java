package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.AppAdapter;
import com.jm.zmt.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import app.core.utils.ToastUtils;
import app.core.share.MiniProgramLauncher;
import app.core.share.ShareCallbacks;
import app.core.share.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-picture share dialog that offers only the three share targets.
 */
public final class ShareDialog {

    public static final class SimpleShareBuilder extends BaseDialog.Builder<SimpleShareBuilder>
            implements BaseAdapter.OnItemClickListener {
        private Bitmap bitmap;
        private Activity activity;
        private final SimpleShareAdapter shareAdapter;

        private final RecyclerView shareList;
        private final ShareAction shareAction;

        /**
         * 分享监听
         */
        @Nullable
        private ShareCallbacks.ShareListener callback;

        /**
         * The bitmap is fixed at construction and sent unchanged to whichever target is tapped.
         */
        public SimpleShareBuilder(Activity activity, Bitmap pic) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.share_dialog);
            this.bitmap = pic;
            List<SimpleShareItem> shareItems = new ArrayList<>();
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_weixin), getString(R.string.share_platform_wechat), ShareTarget.WECHAT));
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_pengyouquan), getString(R.string.share_platform_moment), ShareTarget.CIRCLE));
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_qq), getString(R.string.share_platform_qq), ShareTarget.QQ));
            shareAdapter = new SimpleShareAdapter(activity);
            shareAdapter.setData(shareItems);
            shareAdapter.setOnItemClickListener(this);

            shareList = findViewById(R.id.rv_share_list);
            // The span count equals the number of entries, so the three targets share one row.
            shareList.setLayoutManager(new GridLayoutManager(activity, shareItems.size()));
            shareList.setAdapter(shareAdapter);
            shareAction = new ShareAction(activity);
        }

        public SimpleShareBuilder setCallback(ShareCallbacks.ShareListener callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            ShareTarget platform = shareAdapter.getItem(position).platform;
            // A null platform takes the save-to-album path, the same rule as the multi-picture
            // dialog.
            if (platform != null) {
                UMImage image = new UMImage(activity, bitmap);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                // The image also serves as its own thumbnail.
                image.setThumb(image);
                shareAction.withMedia(image);
                MiniProgramLauncher.share(getActivity(), platform, shareAction, callback);
            } else {
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
                ToastUtils.show("图片已保存相册");
            }
            // The dialog closes after any tap, whether the share or save has finished or not.
            dismiss();
        }
    }

    public static class SimpleShareAdapter extends AppAdapter<SimpleShareItem> {

        private SimpleShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public SimpleShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleShareViewHolder();
        }

        public final class SimpleShareViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView imageView;
            private final TextView textView;

            private SimpleShareViewHolder() {
                super(R.layout.share_item);
                imageView = findViewById(R.id.iv_share_image);
                textView = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                SimpleShareItem item = getItem(position);
                imageView.setImageDrawable(item.image);
                textView.setText(item.text);
            }
        }
    }

    /**
     * A platform of null selects the save branch in onItemClick.
     */
    public static class SimpleShareItem {

        public final Drawable image;
        public final String text;
        public final ShareTarget platform;

        private SimpleShareItem(Drawable image, String text, ShareTarget platform) {
            this.image = image;
            this.text = text;
            this.platform = platform;
        }
    }
}
