package image.loading.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.GifView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.AppHost;
import app.core.AppToolkit;

/**
 * Images of the task-hall screens: URLs into views through Glide, GIFs into GifView, and local
 * pictures decoded at a bounded size.
 */
public class ImageLoader {

    public static final int DEFAULT_SIZE = 300;
    public static final int QRCODE_SIZE = 600;
    /**
     * These sizes are static and shared, so a change by one caller applies everywhere.
     */
    public static int thumbSize = 150;
    public static int detailSize = 600;
    public static int logoSize = 150;
    public static int decodeSize = 800;
    /**
     * Used both while loading and on failure by display and load(String, View).
     */
    public static int iconPlaceholder = R.drawable.obrevel_image_placeholder;
    public static int screenshotPlaceholder = R.drawable.obrevel_image_placeholder;

    /**
     * The instance holds no state; every caller shares it.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** "//host/x" gets http, a "/path" gets the server address; others stay as they are. */
    public static String formatUrl(String url) {
        // null becomes an empty address rather than reaching Glide.
        if (url == null) {
            return "";
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        // The base URL is put before the path as it is, so it should not end in "/" or the result
        // holds "//".
        if (url.startsWith("/")) {
            return AppToolkit.getBaseUrl() + url;
        }
        return url;
    }

    public static String resolveUrl(String url) {
        return formatUrl(url);
    }

    public void display(String url, ImageView view, int width, int height, boolean circle) {
        load(url, view, iconPlaceholder, iconPlaceholder, circle, width, height);
    }

    public void displayImage(String url, ImageView view, int width, int height, boolean circle) {
        display(url, view, width, height, circle);
    }

    public void load(String url, ImageView view, int placeholder, int error, boolean circle) {
        load(url, view, placeholder, error, circle, 0, 0);
    }

    private void load(String url, ImageView view, int placeholder, int error, boolean circle, int width, int height) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view.getContext()).load(formatUrl(url))
                .placeholder(placeholder).error(error);
        // The size is overridden only when both sides are positive; otherwise the image is sized
        // to the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        if (circle) {
            request = request.circleCrop();
        }
        request.into(view);
    }

    /** An image view gets the picture as its content, any other view as its background. */
    public void display(String url, View view) {
        load(url, view);
    }

    public void load(String url, View view) {
        if (view == null) {
            return;
        }
        // An image view takes the placeholder path with the picture as its content.
        if (view instanceof ImageView) {
            load(url, (ImageView) view, iconPlaceholder, iconPlaceholder, false);
            return;
        }
        // Other views get the picture as background; nothing is shown while it loads, and a
        // failure sets iconPlaceholder as background.
        Glide.with(view.getContext()).load(formatUrl(url)).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                getView().setBackgroundResource(iconPlaceholder);
            }

            // The background is left as it is when the request is cleared.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Downloads the GIF off the main thread and plays it in the view. */
    public void displayGif(final String url, final GifView view) {
        // AppToolkit.instance must be an AppHost here, or the cast throws.
        final AppHost host = (AppHost) AppToolkit.instance;
        host.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The download runs on the host's executor; on any failure nothing changes in the
                // view.
                final byte[] bytes = download(formatUrl(url));
                if (bytes == null) {
                    return;
                }
                // null when the bytes are not a movie the platform can read.
                final Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
                if (movie == null) {
                    return;
                }
                // The movie is set through the main handler because the view may only be touched
                // on the main thread.
                host.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setMovie(movie);
                    }
                });
            }
        });
    }

    static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s for each read; the whole body is then held in memory.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, an HTTP error status included, is logged and gives null.
            AppToolkit.printError("gif " + url + " failed: " + e);
            return null;
        } finally {
            // The connection is released on success and failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Decodes a local picture no larger than about width x height; null when it is not a picture. */
    public static Bitmap decodeBitmap(String path, int width, int height, boolean exact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The size stays unset when the file is not a picture, so null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while both halved sides still reach the target. 4000x3000 for 800x600
        // gives 4, decoding 1000x750, never below the target on either side.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && exact) {
            // exact stretches to width x height without keeping the aspect ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public static Bitmap decodeFile(String path, int width, int height, boolean exact) {
        return decodeBitmap(path, width, height, exact);
    }
}
