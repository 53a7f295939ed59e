package lib.base.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Invite posters: the poster picture with the invite QR code on a white card near its bottom.
 */
public final class PosterGenerator {

    private PosterGenerator() {
    }

    /**
     * A new bitmap the size of {@code poster} with {@code qrCode} centred above the bottom edge.
     * Without a QR code the poster is copied as it is.
     */
    public static Bitmap generate(Context context, Bitmap poster, Bitmap qrCode) {
        int width = poster.getWidth();
        int height = poster.getHeight();
        // Always a new bitmap; the poster itself is left unchanged.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(poster, 0, 0, null);
        if (qrCode == null) {
            return result;
        }
        // The code takes a quarter of the poster's width, on a card with a small white border.
        int size = width / 4;
        // For a 1080×1920 poster: size 270, border 16, left 405, top 1920 − 270 − 160 = 1490. The
        // border never drops below 4 px.
        int border = Math.max(4, size / 16);
        int left = (width - size) / 2;
        // Leaves a gap of one twelfth of the height between the card and the bottom edge.
        int top = height - size - height / 12;
        Paint card = new Paint(Paint.ANTI_ALIAS_FLAG);
        card.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - border, top - border, left + size + border, top + size + border),
                border, border, card);
        // The code is scaled into the size×size square whatever its own size.
        canvas.drawBitmap(qrCode, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }

    public static Bitmap createPoster(Context context, Bitmap poster, Bitmap qrCode) {
        return generate(context, poster, qrCode);
    }
}
