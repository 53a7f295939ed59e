/*
 * Pages through a list of images in a full-screen viewer. Each page inflates a zoomable PhotoView,
 * loads the item's URL, finishes the host activity on a tap and offers saving on a long press.
 * Saving runs in a fixed order: a confirmation dialog, a storage permission request, a
 * drawing-cache snapshot written as JPEG to external storage, then registration with the media
 * store. ViewPager creates and removes pages through instantiateItem and destroyItem, which use
 * the page view itself as the key.
 */
package com.hjq.demo.ui.adapter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.CommonImageItem;

import com.blankj.utilcode.util.ImageUtils;
import i.p.c.e.c.ImageLoader;
import i.p.c.h.e.SaveImageDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public final class TaoBaoKePhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Shared by every page: it is the inflater context, image loader context, dialog owner,
     * permission requester, toast source, and the activity finished on a tap.
     */
    private AppActivity mActivity;
    private List<CommonImageItem> mData;

    public TaoBaoKePhotoPagerAdapter(AppActivity activity, List<CommonImageItem> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // matching test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand below, so the container
        // supplies the layout params.
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_taobaoke_photo, null);
        final PhotoView photoView = view.findViewById(R.id.pv_item_photo);
        // The adapter itself is the tap listener, so a tap on any page ends the activity.
        photoView.setOnClickListener(this);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SaveImageDialog dialog = new SaveImageDialog(mActivity);
                dialog.setListener(new SaveImageDialog.OnSaveListener() {
                    @Override
                    public void onSave() {
                        XXPermissions.with(mActivity).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(List<String> denied, boolean never) {
                                // never is true after a permanent denial; then the only way
                                // forward is the app's permission settings screen, which is opened
                                // next.
                                if (never) {
                                    mActivity.toast("被永久拒绝授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(mActivity);
                                } else {
                                    mActivity.toast("获取权限失败");
                                }
                            }

                            @Override
                            public void onGranted(List<String> granted, boolean all) {
                                // all is true only when every requested permission was granted,
                                // here the single storage permission.
                                if (all) {
                                    photoView.setDrawingCacheEnabled(true);
                                    // createBitmap copies the cached bitmap before the cache is
                                    // switched off, because disabling the drawing cache can
                                    // discard the bitmap it handed out.
                                    Bitmap bitmap = Bitmap.createBitmap(photoView.getDrawingCache());
                                    photoView.setDrawingCacheEnabled(false);
                                    // The name is the current time in milliseconds, so each save
                                    // gets a new file name.
                                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zyjz/Pictures/" + System.currentTimeMillis() + ".jpg");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    // The final false asks ImageUtils not to recycle the bitmap;
                                    // if the save fails, nothing is shown.
                                    if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, false)) {
                                        try {
                                            // Registering the file with MediaStore makes it
                                            // visible to gallery apps; a missing file is only
                                            // logged.
                                            MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                                                    file.getAbsolutePath(), file.getName(), null);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        mActivity.toast("图片已保存到" + "/sdcard/zyjz/Pictures文件夹");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(v);
                return false;
            }
        });
        // position indexes mData directly; the image loads into the same view that carries the
        // listeners.
        ImageLoader.with(mActivity).load(mData.get(position).getUrl()).into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
