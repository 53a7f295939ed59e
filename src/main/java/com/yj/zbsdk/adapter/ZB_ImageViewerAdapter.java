package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import base.common.support.media.image.loader.ImageLoader;

/** Pages of a full-screen image viewer; relative image paths hang off the image root. */
public class ZB_ImageViewerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> images;

    public ZB_ImageViewerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the ImageView itself, as instantiateItem returns it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Falls back to the container's context when none was given.
        ImageView image = new ImageView(context != null ? context : container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Resolved through imageUrl, so both relative paths and full addresses load.
        ImageLoader.getInstance().load(ZbBaseAdapter.imageUrl(images.get(position)), image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem added.
        container.removeView((View) object);
    }
}
