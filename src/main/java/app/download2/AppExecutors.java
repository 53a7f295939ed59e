package app.download2;

/**
 * Holder of the downloader's executors.
 */
public class AppExecutors {
    /**
     * volatile keeps the double-checked lock sound: no thread can see a partly built instance.
     */
    private static volatile AppExecutors instance;

    public final DefaultExecutorSupplier supplier = new DefaultExecutorSupplier();

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }
}
