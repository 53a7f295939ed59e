package com.obrevel.sdk.imagezoomdrag;

import lib.shared.core.base.BaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.sdk.R;

import java.util.ArrayList;

import image.loading.core.bitmap.ImageLoader;

/**
 * Full-screen pictures, swiped one by one: local files or URLs. A tap closes it.
 */
public class ImageDetailActivity extends BaseActivity {

    /**
     * The MODE_* names are aliases of TYPE_*; any mode other than TYPE_LOCAL is loaded as a URL.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_DEFAULT = TYPE_NETWORK;
    public static final int MODE_LOCAL = TYPE_LOCAL;
    public static final int MODE_URL = TYPE_NETWORK;

    public static Intent createIntent(Context context, ArrayList<String> images, int index, int mode) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("index", index);
        intent.putExtra("mode", mode);
        return intent;
    }

    public static Intent newIntent(Context context, ArrayList<String> images, int index, int mode) {
        return createIntent(context, images, index, mode);
    }

    public ArrayList<String> images;
    public int mode;
    public TextView indexView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_image_detail);
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so the pager shows nothing and the index reads
        // "1/0".
        if (images == null) {
            images = new ArrayList<>();
        }
        mode = getIntent().getIntExtra("mode", TYPE_DEFAULT);
        indexView = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, which destroyItem relies on when it removes it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                String src = images.get(position);
                if (mode == TYPE_LOCAL) {
                    // Local paths are decoded here for each page; other sources go through the
                    // loader.
                    Bitmap bitmap = ImageLoader.decodeBitmap(src, ImageLoader.decodeSize, ImageLoader.decodeSize, false);
                    image.setImageBitmap(bitmap);
                } else {
                    ImageLoader.getInstance().display(src, image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is called directly because onPageSelected does not fire when the start page is
        // 0.
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        showIndex(index);
    }

    public void showIndex(int position) {
        // 1-based: page 0 of 5 reads "1/5".
        indexView.setText((position + 1) + "/" + images.size());
    }
}
