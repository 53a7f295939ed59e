package lib.sdk.core.feedback;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

import image.loading.core.bitmap.ImageLoader;

/**
 * Loads a slot's sample picture once the slot is laid out, and keeps the guide text within the
 * sample's width.
 */
public class GuideTextUpdater implements Runnable {

    public final CplFeedbackActivity.ScreenshotItem item;

    public GuideTextUpdater(CplFeedbackActivity.ScreenshotItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.sampleImageView == null || item.screenshot == null) {
            return;
        }
        // The sample is requested at DEFAULT_SIZE wide by twice that high.
        ImageLoader.getInstance().display(ImageLoader.formatUrl(item.screenshot.sample), item.sampleImageView,
                ImageLoader.DEFAULT_SIZE, ImageLoader.DEFAULT_SIZE * 2, false);
        // Width is 0 before layout. The guide text's max width is then left unchanged.
        int width = item.sampleImageView.getWidth();
        if (width > 0 && item.guideTextView != null) {
            item.guideTextView.setMaxWidth(width);
        }
    }
}
