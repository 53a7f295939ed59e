package app.download2;

import java.io.IOException;

/**
 * An open connection to a download url.
 */
public interface DownloadConnection {
    /**
     * Called last by closeStreams, after both streams are closed.
     */
    void close();

    int getResponseCode() throws IOException;
}
