package app.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import app.download2.BitmapLoader;
import app.download2.BitmapRequest;
import app.download2.CommonUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads images for the H5 page's save/share actions: memory cache, disk cache, then network
 * (one BitmapLoader per request, at most 3 at once). Results arrive on the main thread.
 */
public class ImageLoader {
    private static volatile ImageLoader instance;

    public final BitmapCache cache = new BitmapCache();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Semaphore semaphore = new Semaphore(3);
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, String url, BitmapRequest.Callback callback) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        BitmapRequest request = new BitmapRequest(url, callback);
        Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                // BitmapLoader releases the permit however it ends.
                new BitmapLoader(ImageLoader.this, request, appContext).run();
            }
        });
    }

    /** Memory cache of decoded bitmaps plus the raw bytes kept in the SDK's cache dir. */
    public static class BitmapCache {
        public final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        public void put(String key, Bitmap bitmap) {
            if (key != null && bitmap != null) {
                memoryCache.put(key, bitmap);
            }
        }

        public byte[] readFromDisk(Context context, String fileName) {
            File file = new File(CommonUtils2.getCacheDir(context), fileName);
            if (!file.isFile()) {
                return new byte[0];
            }
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                return data;
            } catch (IOException e) {
                return new byte[0];
            }
        }
    }
}
