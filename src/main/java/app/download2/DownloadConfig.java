package app.download2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloader settings: the record store of partial downloads and the connection factory.
 */
public class DownloadConfig {
    /**
     * One shared instance, so every transfer uses the same record store.
     */
    public static final DownloadConfig instance = new DownloadConfig();

    private final RecordStore database = new RecordStore();

    public RecordStore getDatabase() {
        return database;
    }

    public DownloadConnection createConnection() {
        // Every call opens a new connection; the caller closes it.
        return new UrlDownloadConnection();
    }

    /** Records of partial downloads, kept for the life of the process. */
    public static class RecordStore {
        /**
         * Keyed by download id. A concurrent map, since transfers on pool threads read and write
         * it. Records live in memory only.
         */
        private final Map<Integer, DownloadRecord> records = new ConcurrentHashMap<>();

        public DownloadRecord find(int id) {
            return records.get(id);
        }

        /** The records of one download id (one at most). */
        public List<DownloadRecord> findRecords(int id) {
            List<DownloadRecord> list = new ArrayList<>();
            DownloadRecord record = records.get(id);
            if (record != null) {
                list.add(record);
            }
            return list;
        }

        public void insert(DownloadRecord record) {
            // A record with the same id is replaced, which keeps one record per id.
            records.put(record.id, record);
        }

        /**
         * An unknown id is ignored; no record gets created here.
         */
        public void update(int id, long downloadedBytes, long lastModifiedAt) {
            DownloadRecord record = records.get(id);
            if (record != null) {
                record.downloadedBytes = downloadedBytes;
                record.lastModifiedAt = lastModifiedAt;
            }
        }

        public void deleteRecord(int id) {
            records.remove(id);
        }
    }
}
