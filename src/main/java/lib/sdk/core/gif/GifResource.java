package lib.sdk.core.gif;

/**
 * A GIF held in res/raw, shown by GifView.
 */
public class GifResource {

    /**
     * A raw resource id. This class does not check it.
     */
    public final int resId;

    public GifResource(int resId) {
        this.resId = resId;
    }
}
