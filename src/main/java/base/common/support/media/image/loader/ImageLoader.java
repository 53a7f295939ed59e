package base.common.support.media.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yj.zbsdk.R;

/** The SDK's image loader over Glide; an empty address shows the placeholder. */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // A null or empty address shows the placeholder at once and starts no Glide request.
        if (url == null || url.isEmpty()) {
            view.setImageResource(R.drawable.zb_img_placeholder);
            return;
        }
        // The same placeholder is used while loading and on failure, so a failed load looks the
        // same as no address.
        Glide.with(view).load(url).placeholder(R.drawable.zb_img_placeholder)
                .error(R.drawable.zb_img_placeholder).into(view);
    }

    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public void display(String url, ImageView view) {
        load(url, view);
    }
}
