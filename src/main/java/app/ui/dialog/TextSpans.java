package app.ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Spans used in the dialogs' texts.
 */
public final class TextSpans {

    private TextSpans() {
    }

    /**
     * Hands a tap on the spanned text to a click listener. The text keeps the colour set by its
     * other spans and gets no underline.
     */
    public static final class ClickSpan extends ClickableSpan {

        private final View.OnClickListener mListener;

        public ClickSpan(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            // With a null listener, a tap does nothing.
            if (mListener != null) {
                mListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // super.updateDrawState is not called, so ClickableSpan's link colour and underline
            // are never applied.
            paint.setUnderlineText(false);
        }
    }
}
