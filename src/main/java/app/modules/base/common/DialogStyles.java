package app.modules.base.common;

import com.hjq.demo.R;

/**
 * Window animation styles of the app's dialogs.
 */
public final class DialogStyles {

    /** Fade in and out, for dialogs in the middle of the screen. */
    public static final int DEFAULT_STYLE = R.style.AppUiScaleAnimStyle;

    /** Slide, for dialogs at the bottom of the screen. */
    public static final int SECONDARY_STYLE = R.style.AppUiBottomAnimStyle;

    /** Plain centred dialog. */
    public static final int DIALOG = R.style.AppUiScaleAnimStyle;

    private DialogStyles() {
    }
}
