package lib.sdk.core.preview;

import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;

import java.util.ArrayList;

/**
 * Opens the picture viewer on network pictures (a slot's samples).
 */
public class ImagePreviewClickListener implements View.OnClickListener {

    public final ArrayList<String> urls;
    public final int index;

    public ImagePreviewClickListener(ArrayList<String> urls, int index) {
        this.urls = urls;
        this.index = index;
    }

    /**
     * The item is not used. The viewer starts at the first picture.
     */
    public ImagePreviewClickListener(CplFeedbackActivity.ScreenshotItem item, ArrayList<String> urls) {
        this(urls, 0);
    }

    @Override
    public void onClick(View v) {
        // The index is clamped to the list. Index 5 with 3 URLs opens 2, and an empty list gives
        // 0.
        v.getContext().startActivity(ImageDetailActivity.createIntent(v.getContext(), urls,
                Math.min(index, Math.max(0, urls.size() - 1)), ImageDetailActivity.TYPE_NETWORK));
    }
}
