package app.modules.base.common;

import com.hjq.demo.R;

/**
 * Window animation styles of the app's dialogs (for BaseDialog.Builder.setAnimStyle).
 */
public final class DialogStyles {

    /** Scales in from the centre. */
    public static final int DEFAULT_STYLE = R.style.AppsvcScaleAnimStyle;
    /** Fades in and out. */
    public static final int SECONDARY_STYLE = R.style.AppsvcFadeAnimStyle;
    /** The platform's dialog animation. */
    public static final int DIALOG = android.R.style.Animation_Dialog;

    private DialogStyles() {
    }
}
