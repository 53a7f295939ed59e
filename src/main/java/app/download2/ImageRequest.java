package app.download2;

/**
 * A request for one image by url.
 */
public class ImageRequest {
    public final String url;

    /**
     * No check is made here, so a null url is stored as is.
     */
    public ImageRequest(String url) {
        this.url = url;
    }
}
