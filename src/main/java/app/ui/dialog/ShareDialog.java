/*
 * Shows share dialogs that either send a bitmap to a social platform or save it to the photo
 * album. SimpleShareBuilder shares one fixed bitmap through three platform entries. ShareBuilder
 * first shows a horizontal strip of bitmaps where exactly one is checked, and selectedIndex links
 * that strip to the share grid. Its fourth entry has a null platform and saves the selected bitmap
 * as a PNG instead. In both builders, a platform tap wraps the bitmap in a UMImage that is its own
 * thumbnail, attaches it to a ShareAction made in the constructor, and passes it to
 * MiniProgramLauncher.share with the optional callback. The dialog then dismisses either way.
 */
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.HashMap;
import java.util.List;

/**
 * Single-picture share dialog that offers only the three share targets.
 * ShareBuilder is the multi-picture dialog: it shares the picked picture or saves it to the album.
 */
public final class ShareDialog {

    /**
     * A single-picture variant in which the bitmap passed in is what every target receives.
     */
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

        public SimpleShareBuilder(Activity activity, Bitmap pic) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.share_dialog);
            this.bitmap = pic;
            // Each of the three entries carries a non-null ShareTarget.
            List<SimpleShareItem> shareItems = new ArrayList<>();
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_weixin), getString(R.string.share_platform_wechat), ShareTarget.WECHAT));
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_pengyouquan), getString(R.string.share_platform_moment), ShareTarget.CIRCLE));
            shareItems.add(new SimpleShareItem(getDrawable(R.drawable.ic_fx_qq), getString(R.string.share_platform_qq), ShareTarget.QQ));
            shareAdapter = new SimpleShareAdapter(activity);
            shareAdapter.setData(shareItems);
            shareAdapter.setOnItemClickListener(this);

            shareList = findViewById(R.id.rv_share_list);
            // The span count equals the number of entries, so all targets sit in one row.
            shareList.setLayoutManager(new GridLayoutManager(activity, shareItems.size()));
            shareList.setAdapter(shareAdapter);
            // One ShareAction serves the whole dialog, and withMedia attaches the image on each
            // tap.
            shareAction = new ShareAction(activity);
        }

        public SimpleShareBuilder setCallback(ShareCallbacks.ShareListener callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // A null platform on the entry chooses saving over sharing.
            ShareTarget platform = shareAdapter.getItem(position).platform;
            if (platform != null) {
                // The image is compressed by scaling and serves as its own thumbnail before it is
                // attached.
                UMImage image = new UMImage(activity, bitmap);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(image);
                shareAction.withMedia(image);
                MiniProgramLauncher.share(getActivity(), platform, shareAction, callback);
            } else {
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
                ToastUtils.show("图片已保存相册");
            }
            // The dialog dismisses after both sharing and saving, so only one action is possible
            // per dialog.
            dismiss();
        }
    }

    /**
     * Binds each SimpleShareItem's icon and label into the share_item layout.
     */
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
     * An immutable share entry made of an icon, a label and a target; a null target means save to
     * the album.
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

    /**
     * A multi-picture variant: the user checks one picture in the strip, then taps a target to
     * share or save it.
     */
    public static final class ShareBuilder extends BaseDialog.Builder<ShareBuilder> implements BaseAdapter.OnItemClickListener {
        /**
         * selectedIndex starts at 0, so the first picture is checked at first. It is the key used
         * to look up the bitmap when a target is tapped.
         */
        private int selectedIndex = 0;
        /**
         * Maps each list index to its bitmap, in the order of the list passed in.
         */
        private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
        private Activity activity;
        private final PicAdapter picAdapter;
        private final ShareAdapter shareAdapter;

        private final RecyclerView picList;
        private final RecyclerView shareList;

        private final ShareAction shareAction;

        /**
         * 分享监听
         */
        @Nullable
        private ShareCallbacks.ShareListener callback;

        public ShareBuilder(Activity activity, List<Bitmap> bitmaps) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.share_pic_dialog);
            List<PicItem> picItems = new ArrayList<>();
            for (int i = 0; i < bitmaps.size(); i++) {
                // Only the item whose index equals selectedIndex (0) starts checked.
                picItems.add(new PicItem(bitmaps.get(i), i == selectedIndex));
                this.bitmaps.put(i, bitmaps.get(i));
            }

            List<ShareItem> shareItems = new ArrayList<>();
            shareItems.add(new ShareItem(getDrawable(R.drawable.ic_fx_weixin), getString(R.string.share_platform_wechat), ShareTarget.WECHAT));
            shareItems.add(new ShareItem(getDrawable(R.drawable.ic_fx_pengyouquan), getString(R.string.share_platform_moment), ShareTarget.CIRCLE));
            shareItems.add(new ShareItem(getDrawable(R.drawable.ic_fx_qq), getString(R.string.share_platform_qq), ShareTarget.QQ));
            // The null platform marks this as the save-to-album entry, which takes the else branch
            // in onItemClick.
            shareItems.add(new ShareItem(getDrawable(R.drawable.ic_fx_xiazai), getString(R.string.share_platform_download), null));
            picAdapter = new PicAdapter(activity);
            picAdapter.setData(picItems);
            // Gives single selection. Every item is unchecked, the tapped one is checked and its
            // index is stored. For example, tapping 2 while 0 is checked leaves only 2 checked and
            // selectedIndex 2, and a full refresh redraws all the check icons.
            picAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    for (PicItem i : picItems) {
                        i.checked = false;
                    }
                    picItems.get(position).checked = true;
                    selectedIndex = position;
                    picAdapter.notifyDataSetChanged();

                }
            });
            shareAdapter = new ShareAdapter(activity);
            shareAdapter.setData(shareItems);
            shareAdapter.setOnItemClickListener(this);

            picList = findViewById(R.id.rv_share_pic);
            // The pictures scroll sideways in one row.
            LinearLayoutManager layoutpic = new LinearLayoutManager(activity);
            layoutpic.setOrientation(RecyclerView.HORIZONTAL);
            picList.setLayoutManager(layoutpic);
            picList.setAdapter(picAdapter);

            shareList = findViewById(R.id.rv_share_list);
            // Four columns, so the three platforms and the download entry share one row.
            shareList.setLayoutManager(new GridLayoutManager(activity, shareItems.size()));
            shareList.setAdapter(shareAdapter);
            shareAction = new ShareAction(activity);
        }

        public ShareBuilder setCallback(ShareCallbacks.ShareListener callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            ShareTarget platform = shareAdapter.getItem(position).platform;
            if (platform != null) {
                // Shares the bitmap at selectedIndex, the picture most recently tapped in the
                // strip, or index 0 if none was tapped.
                UMImage image = new UMImage(activity, bitmaps.get(selectedIndex));
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(image);
                shareAction.withMedia(image);
                MiniProgramLauncher.share(getActivity(), platform, shareAction, callback);
            } else {
                // Saves the same selected bitmap as a PNG and shows a fixed toast.
                ImageUtils.save2Album(bitmaps.get(selectedIndex), Bitmap.CompressFormat.PNG);
                ToastUtils.show("图片已保存相册");
            }
            dismiss();

        }

    }

    /**
     * Binds each PicItem's bitmap and shows one check drawable or the other depending on its
     * checked flag.
     */
    public static class PicAdapter extends AppAdapter<PicItem> {

        private PicAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder();
        }

        public final class PicViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView picView;
            private final ImageView checkView;

            private PicViewHolder() {
                super(R.layout.share_pic_item);
                picView = findViewById(R.id.iv_share_pic_image);
                checkView = findViewById(R.id.iv_share_pic_check);
            }

            @Override
            public void onBindView(int position) {
                PicItem item = getItem(position);
                picView.setImageBitmap(item.bitmap);
                // Both branches set an image, so a reused view holder never keeps an earlier check
                // state.
                if (item.checked) {
                    checkView.setImageResource(R.drawable.danxuan2);
                } else {
                    checkView.setImageResource(R.drawable.danxuan1);
                }
            }
        }
    }

    /**
     * Renders ShareItem entries in the same share_item layout and with the same bindings as
     * SimpleShareAdapter.
     */
    public static class ShareAdapter extends AppAdapter<ShareItem> {

        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder();
        }

        public final class ShareViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView imageView;
            private final TextView textView;

            private ShareViewHolder() {
                super(R.layout.share_item);
                imageView = findViewById(R.id.iv_share_image);
                textView = findViewById(R.id.tv_share_text);
            }

            @Override
            public void onBindView(int position) {
                ShareItem item = getItem(position);
                imageView.setImageDrawable(item.image);
                textView.setText(item.text);
            }
        }
    }

    /**
     * checked is changed in place by ShareBuilder's picture listener, and the adapter reads it
     * again on notifyDataSetChanged.
     */
    public static class PicItem {
        private Bitmap bitmap;
        private boolean checked;

        public PicItem(Bitmap bitmap, boolean checked) {
            this.bitmap = bitmap;
            this.checked = checked;
        }
    }


    /**
     * Same shape as SimpleShareItem; a null platform means the entry saves to the album rather
     * than sharing.
     */
    public static class ShareItem {

        public final Drawable image;
        public final String text;
        public final ShareTarget platform;

        private ShareItem(Drawable image, String text, ShareTarget platform) {
            this.image = image;
            this.text = text;
            this.platform = platform;
        }
    }


}
