package com.hjq.demo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a given number of pictures from the device's media store, newest first, and hands
 * their file paths back to the caller.
 */
public final class ImageSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Keys of the extras passed in and out; start() and onRightClick() must use the same names.
     */
    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";
    private static final int REQUEST_PERMISSION = 1;

    public interface SelectCallback {

        void onSelected(List<String> data);

        void onCancel();
    }

    /**
     * @param maxSelect how many pictures may be chosen; below 1 nothing opens and the callback is
     *                  told the choice was cancelled
     */
    public static void start(BaseActivity activity, int maxSelect, SelectCallback callback) {
        if (maxSelect < 1) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        // A result without a non-empty path list counts as a cancel even when the code is
        // RESULT_OK, so onSelected never receives an empty list.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                callback.onSelected(list);
            } else {
                callback.onCancel();
            }
        });
    }

    private int mMaxSelect;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ImageAdapter mAdapter;
    private final ArrayList<String> mSelected = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mEmptyView = findViewById(R.id.tv_image_select_empty);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Falls back to a single picture when the extra is absent.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, 1);
        updateTitle();
        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    private static String readPermission() {
        // From API 33 reading pictures needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result array comes from an interrupted request and is treated like a refusal:
        // the page closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            toast(R.string.appui_image_permission_denied);
            finish();
        }
    }

    /**
     * Reads the picture paths off the main thread, then shows them.
     */
    private void loadImages() {
        // The media query can take long on a large store. The adapter and views are only touched
        // in the posted block, on the main thread.
        new Thread(() -> {
            List<String> images = queryImages();
            post(() -> {
                mAdapter.setData(images);
                mEmptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }, "ImageSelect").start();
    }

    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // The DATA column holds the file path, and rows come newest-modified first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return images;
            }
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) {
                    File file = new File(path);
                    // Skips rows whose file is gone or has zero length, so every tile points at a
                    // readable file.
                    if (file.isFile() && file.length() > 0) {
                        images.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // An unreadable store shows as an empty list.
        }
        return images;
    }

    private void updateTitle() {
        setRightTitle(getString(R.string.appui_image_select_confirm, mSelected.size(), mMaxSelect));
    }

    private void setRightTitle(CharSequence text) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(text);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        // A picture that is already chosen can always be deselected, even at the limit. A new one
        // past the limit is refused, and nothing is redrawn.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxSelect) {
            toast(getString(R.string.appui_image_select_max, mMaxSelect));
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyItemChanged(position);
        updateTitle();
    }

    @Override
    public void onRightClick(View view) {
        if (mSelected.isEmpty()) {
            toast(R.string.appui_image_select_none);
            return;
        }
        Intent data = new Intent();
        // Returns a copy, so the result does not follow later changes to mSelected.
        data.putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, new ArrayList<>(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    private final class ImageAdapter extends AppAdapter<String> {

        ImageAdapter() {
            super(ImageSelectActivity.this);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final ImageView mImageView;
            private final TextView mCheckView;

            ViewHolder() {
                super(R.layout.image_select_item);
                mImageView = findViewById(R.id.iv_image_select_image);
                mCheckView = findViewById(R.id.tv_image_select_check);
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                Glide.with(mImageView).load(new File(path)).placeholder(R.drawable.appui_placeholder)
                        .centerCrop().into(mImageView);
                // The badge shows the 1-based order of choice: the third picture chosen shows "3".
                // Pictures not chosen show no text.
                int index = mSelected.indexOf(path);
                mCheckView.setSelected(index >= 0);
                mCheckView.setText(index >= 0 ? String.valueOf(index + 1) : "");
            }
        }
    }
}
