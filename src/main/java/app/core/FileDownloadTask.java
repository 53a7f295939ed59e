/*
 * Downloads one URL into a directory on a background thread and reports start, percentage progress
 * and the resulting file or error to a DownloadCallback through AsyncTask's main-thread callbacks.
 * execute takes the URL first and the target directory second, and UrlFileNames picks the file
 * name. The cancelled flag is shared by cancel(), the read loop and onPostExecute. Setting it
 * stops the copy at the next chunk and suppresses both the success and the error callbacks.
 */
package app.core;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.core.base.callback.DownloadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, File> {
    public DownloadCallback listener;
    public boolean cancelled;
    /**
     * Set from any exception in doInBackground. onPostExecute passes it to onError, or an empty
     * string when it was never set.
     */
    public String errorMessage = null;
    /**
     * Last percentage published, so an update is sent only when the whole-number percentage
     * changes.
     */
    public int progress;
    public String url;

    public FileDownloadTask(DownloadCallback l) {
        listener = l;
    }

    @Override
    public File doInBackground(String... strParams) {
        if (null == strParams || strParams.length <= 0) {
            return null;
        }
        progress = 0;
        String dirPath = strParams[1];
        String downloadUrl = strParams[0];
        url = downloadUrl;
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        String fileName = UrlFileNames.getInstance().getFileName(strParams[0]);
        File file = new File(dirPath, fileName);
        HttpURLConnection conn = null;
        int fileLength = 0;
        BufferedInputStream bufin = null;
        InputStream in = null;
        BufferedOutputStream bufo = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setRequestMethod("GET");
            // Two request headers whose names and values both come from the AppConfig key set.
            conn.setRequestProperty(AppConfig.getInstance().getKey().getKey_down1(), AppConfig.getInstance().getKey().getKey_down2());
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty(AppConfig.getInstance().getKey().getKey_down3(), AppConfig.getInstance().getKey().getKey_down4());
            conn.connect();
            // Any other status skips the body but still returns the File below. onPostExecute then
            // reports success only if a file already exists at that path, and an error otherwise.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileLength = conn.getContentLength();
                // The body is read unless Content-Length is zero. With an unknown length (-1) the
                // body is still read, and no progress is published.
                if (fileLength != 0) {
                    in = conn.getInputStream();
                    bufin = new BufferedInputStream(in);
                    FileOutputStream out = new FileOutputStream(file);
                    bufo = new BufferedOutputStream(out);
                    byte[] data = new byte[1024 * 8];
                    int total = 0;
                    int count = 0;
                    while ((count = bufin.read(data)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        total += count;
                        bufo.write(data, 0, count);
                        // Computed on floats and truncated: 4096 of 8192 bytes gives 50, 8191 of
                        // 8192 gives 99, so 100 appears only after the last chunk.
                        int percent = fileLength > 0 ? (int) (((float) total) / fileLength * 100.0F) : 0;
                        try {
                            if (percent != progress) {
                                progress = percent;
                                publishProgress(percent);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // If publishing fails, a zero update is tried instead. progress
                            // already holds the new value, so that percentage is not retried.
                            publishProgress(0);
                        }
                    }
                    if (count != -1) {
                        // stopped by cancel(): no file is handed back
                        try {
                            bufin.close();
                            bufo.close();
                        } catch (IOException e) {
                        }
                        bufin = null;
                        bufo = null;
                        return null;
                    }
                }
            }
            conn.disconnect();
        } catch (Throwable ex) {
            errorMessage = ex.getMessage();
            return null;
        } finally {
            // Closes the streams on every exit path. Streams already closed and set to null after
            // a cancel are skipped.
            try {
                if (null != bufin) {
                    bufin.close();
                    bufin = null;
                }
            } catch (IOException e) {
            }
            try {
                if (null != bufo) {
                    bufo.close();
                    bufo = null;
                }
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * Only sets the flag. The loop sees it after its next read and then stops before writing that
     * chunk.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        progress = 0;
        // A cancelled run ends silently: neither onSuccess nor onError is called.
        if (cancelled) {
        } else {
            if (null != file && file.exists() && file.isFile()) {
                if (listener != null) {
                    listener.onSuccess(file, url);
                }
            } else {
                if (listener != null) {
                    listener.onError(0, TextUtils.isEmpty(errorMessage) ? "" : errorMessage, url);
                }
            }
        }
        cancelled = false;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onProgress(values[0], url);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        cancelled = false;
        if (null != listener) {
            listener.onStart(0, "");
        }
    }
}
