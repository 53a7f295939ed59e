package app.download2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image request whose bytes are decoded to a Bitmap and handed to the callback.
 */
public class BitmapRequest extends ImageRequest {
    public final Callback callback;

    public BitmapRequest(String url, Callback callback) {
        super(url);
        this.callback = callback;
    }

    /** null when the bytes are empty or not an image. */
    public Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // Returns null when the bytes are not a decodable image. The image is decoded at full
        // size.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }
}
