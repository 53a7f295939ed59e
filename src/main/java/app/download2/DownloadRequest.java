package app.download2;

/**
 * What to fetch and where to put it.
 */
public class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;

    /**
     * The values are stored as given, without checks.
     */
    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
