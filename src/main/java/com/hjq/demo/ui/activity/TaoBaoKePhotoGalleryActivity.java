/*
 * Shows a swipeable image gallery. The image URLs arrive as a serializable string list in the
 * launching intent, and the starting page index is passed alongside. initView wraps each URL in an
 * image item, hands the items to the pager adapter and then jumps to the requested page, which
 * defaults to the first.
 */
package com.hjq.demo.ui.activity;

import androidx.viewpager.widget.ViewPager;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.CommonImageItem;
import com.hjq.demo.ui.adapter.TaoBaoKePhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TaoBaoKePhotoGalleryActivity extends AppActivity {

    /**
     * Intent key for the image URLs; the extra is cast back to ArrayList<String>, so callers must
     * put exactly that type.
     */
    public static final String PARAM_IMAGE_LIST = "task_image_list";
    public static final String PARAM_CURRENT_PAGE = "task_current_page";

    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dqbh_photo_gallery;
    }

    @Override
    public void initView() {

        mViewPager = (ViewPager) findViewById(R.id.vp_photo_pager);
        ArrayList<String> listData = (ArrayList<String>) getIntent().getSerializableExtra(PARAM_IMAGE_LIST);
        // The adapter takes image items, so each string is wrapped as one.
        List<CommonImageItem> items = new ArrayList<>();
        for (String url : listData) {
            CommonImageItem item = new CommonImageItem();
            item.setUrl(url);
            items.add(item);
        }
        mViewPager.setAdapter(new TaoBaoKePhotoPagerAdapter(this, items));
        // The page is set only after the adapter, because ViewPager clamps the index to the
        // adapter's item count; with no extra the gallery stays on page 0.
        mViewPager.setCurrentItem(getIntent().getIntExtra(PARAM_CURRENT_PAGE, 0));
    }

    @Override
    public void initData() {

    }


}
