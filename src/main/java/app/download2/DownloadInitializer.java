package app.download2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The downloads known in this process, by id.
 */
public class DownloadInitializer {
    private static final DownloadInitializer INSTANCE = new DownloadInitializer();

    /**
     * Concurrent, since downloads are added and removed from several threads.
     */
    public final Map<Integer, DownloadInfo2> downloads = new ConcurrentHashMap<>();
    /**
     * Increments are atomic across threads.
     */
    public final AtomicInteger sequence = new AtomicInteger();

    public static DownloadInitializer getInstance() {
        return INSTANCE;
    }
}
