package com.yj.zbsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Bitmap download, gallery save and JPEG compression. Call the blocking ones off the main thread. */
public class BitmapUtils {

    /** Downloads an image (blocking); null on any failure. */
    public static Bitmap getBitMap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A stalled server fails after 10 s to connect or 15 s to read, not never.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // Data that is not an image decodes to null, which is returned as is.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, success or failure.
                connection.disconnect();
            }
        }
    }

    /** Saves a bitmap as a JPEG into the pictures of the gallery; false when there is none or it fails. */
    public static boolean saveGallery(Bitmap bitmap, String name) {
        Context context = ActivityStackManager.getApplicationContext();
        if (bitmap == null || context == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // name is given without an extension; ".jpg" is added here.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Quality 100; false when the resolver gives no stream.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Decodes src scaled down to fit about width x height and writes it as a JPEG of the given
     * quality to out; false when src cannot be read or out cannot be written.
     */
    public static boolean compressFile(String src, int width, int height, int quality, String out) {
        if (src == null || out == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, no pixels; an unreadable file leaves outWidth and outHeight at -1,
        // so false is returned.
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Halves while both sides stay at least width x height, e.g. 4000x3000 to 1000x750: sample
        // 2 gives 2000x1500, 4 gives 1000x750, 8 would be too small, so 4.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (Exception e) {
            return false;
        } finally {
            // The bitmap is freed whether or not the write succeeded.
            bitmap.recycle();
        }
    }
}
