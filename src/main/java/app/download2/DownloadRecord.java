package app.download2;

/**
 * Saved state of a partial (resumable) download.
 */
public class DownloadRecord {
    public int id;
    public String url;
    /**
     * isRecordStale compares it to the server's ETag to tell whether the file changed.
     */
    public String eTag;
    public String dirPath;
    public String fileName;
    public long totalBytes;
    public long downloadedBytes;
    public long lastModifiedAt;
}
