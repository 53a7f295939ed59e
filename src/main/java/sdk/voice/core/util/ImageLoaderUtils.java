package sdk.voice.core.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads ad images into views (Glide).
 */
public class ImageLoaderUtils {
    private static final ImageLoaderUtils INSTANCE = new ImageLoaderUtils();

    public static ImageLoaderUtils get() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView view) {
        // With a null context or view, or an empty url, nothing is loaded and the view keeps its
        // image.
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Glide rejects loads for a destroyed activity, so these loads are dropped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
