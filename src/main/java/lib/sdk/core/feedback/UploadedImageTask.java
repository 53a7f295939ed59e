package lib.sdk.core.feedback;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

import image.loading.core.bitmap.ImageLoader;

/**
 * Shows a slot's already uploaded picture and keeps its URL as the view's tag (a tap previews it).
 */
public class UploadedImageTask implements Runnable {

    public final CplFeedbackActivity.ScreenshotItem item;

    public UploadedImageTask(CplFeedbackActivity.ScreenshotItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.chooseIcon == null || item.screenshot == null) {
            return;
        }
        String url = ImageLoader.formatUrl(item.screenshot.uploaded);
        // The tag is set before display, so a tap previews the same formatted URL even while the
        // picture is still loading.
        item.chooseIcon.setTag(url);
        ImageLoader.getInstance().display(url, item.chooseIcon, ImageLoader.DEFAULT_SIZE, ImageLoader.DEFAULT_SIZE, false);
    }
}
