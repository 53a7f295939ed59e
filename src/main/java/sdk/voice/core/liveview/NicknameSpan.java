package sdk.voice.core.liveview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.meltara.speech.live.LiveOverlayView;

/**
 * A nickname drawn on a rounded background (room notices in the comment list).
 */
public class NicknameSpan extends ReplacementSpan {
    private static final int BACKGROUND = 0x66FFFFFF;
    private static final int TEXT = 0xFFFFFFFF;
    private final String text;

    public NicknameSpan(LiveOverlayView.CommentAdapter adapter, String text) {
        this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the text's own. fm is left unchanged, so the line height follows the paint.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        int color = paint.getColor();
        paint.setColor(BACKGROUND);
        // Half the line height gives round ends. For example, top 0 and bottom 40 give a radius of
        // 20.
        float radius = (bottom - top) / 2f;
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(TEXT);
        canvas.drawText(text, start, end, x, y, paint);
        // The paint is shared with the surrounding text, so its colour is restored.
        paint.setColor(color);
    }
}
