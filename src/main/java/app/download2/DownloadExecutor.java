package app.download2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * State and helpers of one transfer run by DownloadRunnable: the resume record, progress
 * reporting and stream clean-up.
 */
public class DownloadExecutor {
    /**
     * 65536 bytes is 64 KB.
     */
    private static final long SYNC_BYTES = 65536;
    private static final long SYNC_MILLIS = 2000;
    private static final long PROGRESS_MILLIS = 300;

    public final DownloadInfo2 info;
    public ListenerProxy listenerProxy;
    public String tempPath;
    public DownloadConnection connection;
    public int responseCode;
    public String eTag;
    public boolean partial;
    public long totalBytes;
    public InputStream inputStream;
    public DownloadFileOutput output;

    private long lastSyncBytes;
    private long lastSyncTime;
    private long lastProgressTime;

    public DownloadExecutor(DownloadInfo2 info) {
        this.info = info;
    }

    public DownloadRecord findRecord() {
        return DownloadConfig.instance.getDatabase().find(info.id);
    }

    public void removeRecord() {
        DownloadConfig.instance.getDatabase().deleteRecord(info.id);
    }

    /**
     * A saved record is no good when the server did not resume (no 206) or the file changed
     * (other ETag); the download then starts again from byte 0.
     */
    public boolean isRecordStale(DownloadRecord record) {
        // With no saved record there is nothing to discard.
        if (record == null) {
            return false;
        }
        // ETags are compared only when both are known; a missing ETag on either side does not
        // count as a change.
        boolean changed = responseCode != 206
                || (eTag != null && record.eTag != null && !eTag.equals(record.eTag));
        if (changed) {
            removeRecord();
            // Counters drop to 0 along with the record, so progress restarts from byte 0.
            info.downloadedBytes = 0L;
            info.totalBytes = 0L;
        }
        return changed;
    }

    public String readStream(InputStream stream) {
        if (stream == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Lines are joined without line breaks; on a read error, the text read so far is returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void deleteTempFile() {
        if (tempPath != null) {
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void saveRecord() {
        DownloadRecord record = new DownloadRecord();
        record.id = info.id;
        record.url = info.url;
        record.eTag = eTag;
        record.dirPath = info.dirPath;
        record.fileName = info.fileName;
        record.totalBytes = info.totalBytes;
        record.downloadedBytes = info.downloadedBytes;
        record.lastModifiedAt = System.currentTimeMillis();
        DownloadConfig.instance.getDatabase().insert(record);
    }

    /** Reports progress to the listener, at most every 300 ms. */
    public void updateProgress() {
        final OnProgressListener listener = info.progressListener;
        // A cancelled download sends no more progress.
        if (listener == null || info.status == TaskStatus.CANCELLED) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastProgressTime < PROGRESS_MILLIS) {
            return;
        }
        lastProgressTime = now;
        // The values are taken now, so the callback shows this moment's numbers even though it
        // runs later on the main thread.
        final long done = info.downloadedBytes;
        final long total = info.totalBytes;
        AppExecutors.getInstance().supplier.callbackExecutor.execute(() -> listener.onProgress(done, total));
    }

    /** Flushes to disk and updates the resume record every 64 KB or 2 s. */
    public void syncProgress(DownloadFileOutput out) {
        long bytes = info.downloadedBytes - lastSyncBytes;
        long now = System.currentTimeMillis();
        if (bytes > SYNC_BYTES && now - lastSyncTime > SYNC_MILLIS) {
            sync(out);
            lastSyncBytes = info.downloadedBytes;
            lastSyncTime = now;
        }
    }

    public void savePausedProgress(DownloadFileOutput out) {
        // On pause the data is written out whatever its size or age.
        sync(out);
    }

    private void sync(DownloadFileOutput out) {
        try {
            // When the flush fails, the record stays as it was and never claims bytes that are not
            // on disk.
            out.flushAndSync();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A resumed transfer or one with a stored record only updates bytes and time; otherwise
        // the full record is inserted once.
        if (partial || findRecord() != null) {
            DownloadConfig.instance.getDatabase().update(info.id, info.downloadedBytes, System.currentTimeMillis());
        } else {
            saveRecord();
        }
    }

    /**
     * Close errors are ignored so that each later close still happens.
     */
    public void closeStreams(DownloadFileOutput out) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.close();
        }
    }
}
