package app.download2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A download connection over URLConnection; asks for the rest of the file when some bytes are
 * already on disk.
 */
public class UrlDownloadConnection implements DownloadConnection {
    public URLConnection connection;

    public void prepare(DownloadInfo2 info) throws IOException {
        prepare(info, info.url);
    }

    public void prepare(DownloadInfo2 info, String url) throws IOException {
        connection = new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.addRequestProperty("Accept-Encoding", "identity");
        if (info.downloadedBytes > 0) {
            connection.addRequestProperty("Range", "bytes=" + info.downloadedBytes + "-");
        }
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        }
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) connection).getResponseCode();
        }
        return 200;
    }

    @Override
    public void close() {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }
}
