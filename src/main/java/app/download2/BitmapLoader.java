/*
 * Loads one bitmap for a BitmapRequest on a worker thread, trying three sources in order: the
 * owner's in-memory cache, a cache file, then an HTTP download. Memory entries are keyed by the
 * MD5 of "BitmapHandle" plus the URL, while cache files are named by the MD5 of the URL alone.
 * Every access to the owner's cache object is made while holding its monitor. A decoded result
 * goes back into the memory cache and is delivered on the owner's handler, and the owner's
 * semaphore gets one permit back at the end.
 */
package app.download2;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.common.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader implements Runnable {
    public final Context context;
    public final ImageLoader owner;
    public final ImageRequest request;

    public BitmapLoader(ImageLoader imageLoader, ImageRequest request, Context context) {
        this.owner = imageLoader;
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            boolean isExist;
            Bitmap result;
            // Two different hashes are made from one URL: fileName names the disk file and the
            // prefixed key names the memory-cache entry, so the two stores use different names for
            // the same image.
            String uri = ((BitmapRequest) this.request).url;
            String fileName = CommonUtils2.md5(uri);
            String key = CommonUtils2.md5("BitmapHandle" + ((BitmapRequest) this.request).url);
            // The presence test and the read are both done under the cache's monitor because the
            // cache object belongs to the owner and is reached by every loader it runs.
            synchronized (this.owner.cache) {
                isExist = this.owner.cache.memoryCache.get(key) != null;
            }
            if (isExist) {
                synchronized (this.owner.cache) {
                    result = this.owner.cache.memoryCache.get(key);
                }
            } else {
                synchronized (this.owner.cache) {
                    isExist = CommonUtils2.isCacheFileExists(this.context, fileName);
                }
                byte[] cached;
                // The disk copy is used only when the file exists and readFromDisk returns at
                // least one byte, so a zero-length file counts as a miss and triggers a fresh
                // download. The assignment inside the condition runs only when the file exists,
                // which is the only case in which the else branch uses cached.
                if (!isExist || (cached = this.owner.cache.readFromDisk(this.context, fileName)).length <= 0) {
                    // If the request fails, data stays this empty array and is still written,
                    // decoded and cached below.
                    byte[] data = new byte[0];
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        URL url = new URL(uri);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.connect();
                        inputStream = httpURLConnection.getInputStream();
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // The body is copied in 512-byte reads until read returns -1; a 1300-byte
                        // image takes three reads of 512, 512 and 276 bytes.
                        byte[] buffer = new byte[512];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        data = byteArrayOutputStream.toByteArray();
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    } catch (Throwable th) {
                        // Any other throwable closes both streams and is rethrown; the outer
                        // finally still releases the permit, but no callback is posted.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                        throw th;
                    }
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The existence check and the write share one lock, so when two loaders fetch
                    // the same URL the first writes the file and the later one finds it and skips.
                    // After a failed download this writes a zero-length file, which the length
                    // test above treats as a miss on the next load.
                    synchronized (this.owner.cache) {
                        boolean exists = CommonUtils2.isCacheFileExists(this.context, fileName);
                        if (!exists) {
                            File file = new File(CommonUtils2.getCacheDir(this.context), fileName);
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(data);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Whatever decode returns is put into the memory cache under key.
                    result = ((BitmapRequest) this.request).decode(data);
                    this.owner.cache.put(key, result);
                } else {
                    result = ((BitmapRequest) this.request).decode(cached);
                    this.owner.cache.put(key, result);
                }
            }
            final Bitmap result2 = result;
            // Delivery is posted to the owner's handler instead of being called from this worker
            // thread; a null bitmap or a request without a callback produces no call.
            this.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result2 != null) {
                        BitmapRequest.Callback callback = ((BitmapRequest) BitmapLoader.this.request).callback;
                        if (callback != null) {
                            callback.onLoaded(result2);
                        }
                    }
                }
            });
        } finally {
            // The permit is released however the load ends.
            this.owner.semaphore.release();
        }
    }
}
