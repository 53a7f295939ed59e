/*
 * Runs one DownloadInfo2 on a worker thread, using a DownloadExecutor to hold the connection,
 * streams and byte counts for the run. It reconciles any saved resume record with the temp file on
 * disk, opens a connection and discards stale partial data. It then streams the body into the temp
 * file and renames it to the final path at end of stream. The task's status field can be changed
 * by other threads, so it is polled before connecting, before streaming and after every chunk to
 * stop for pause or cancel. After the streams are closed, at most one outcome is reported:
 * completion, pause or error.
 */
package app.download2;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class DownloadRunnable implements Runnable {
    public final DownloadInfo2 task;
    public final int taskId;

    public DownloadRunnable(DownloadInfo2 downloadTask) {
        this.task = downloadTask;
        this.taskId = downloadTask.getTaskId();
    }

    @Override
    public void run() {
        DownloadResult result;
        // Marked RUNNING before any work, so a later check that reads PAUSED or CANCELLED means
        // another thread changed it during this run.
        this.task.status = TaskStatus.RUNNING;
        DownloadExecutor downloadExecutor = new DownloadExecutor(this.task);
        result = null;
        boolean isDownloadSuccess = false;
        boolean userCanceled = false;
        boolean userPaused = false;
        // once the file has been renamed, a failure while cleaning up still counts as success
        boolean fileCompleted = false;

        TaskStatus status_cancel = TaskStatus.CANCELLED;
        TaskStatus status_pause = TaskStatus.PAUSED;

        try {
            try {
                // The proxy is created only when a listener is attached; otherwise the executor's
                // listenerProxy is not assigned here.
                if (this.task.downloadListener != null) {
                    downloadExecutor.listenerProxy = new ListenerProxy(downloadExecutor.info.downloadListener);
                }
                DownloadInfo2 info = downloadExecutor.info;
                downloadExecutor.tempPath = CommonUtils2.getTempFilePath(info.dirPath, info.fileName);
                File file = new File(downloadExecutor.tempPath);
                DownloadRecord record = downloadExecutor.findRecord();
                // A saved record is used only if the temp file still exists, and then the byte
                // counts resume from it. Without the file the record is removed, both counts reset
                // to 0 and record is cleared, so the run starts over and a new record can be saved
                // later.
                if (record != null) {
                    if (file.exists()) {
                        DownloadInfo2 resumed = downloadExecutor.info;
                        resumed.totalBytes = record.totalBytes;
                        resumed.downloadedBytes = record.downloadedBytes;
                    } else {
                        downloadExecutor.removeRecord();
                        DownloadInfo2 restarted = downloadExecutor.info;
                        restarted.downloadedBytes = 0L;
                        restarted.totalBytes = 0L;
                        record = null;
                    }
                }
                DownloadConnection connection = downloadExecutor.connection = DownloadConfig.instance.createConnection();
                ((UrlDownloadConnection) connection).prepare(downloadExecutor.info);
                // First status check, made before any request is sent: a pause or cancel here
                // skips the network entirely.
                TaskStatus status = downloadExecutor.info.status;
                if (status == status_cancel) {
                    userCanceled = true;
                } else if (status == status_pause) {
                    userPaused = true;
                } else {
                    downloadExecutor.connection = CommonUtils2.followRedirects(downloadExecutor.connection, downloadExecutor.info);
                    downloadExecutor.responseCode = ((UrlDownloadConnection) downloadExecutor.connection).getResponseCode();
                    downloadExecutor.eTag = ((UrlDownloadConnection) downloadExecutor.connection).connection.getHeaderField("ETag");
                    // A stale record, such as one whose ETag no longer matches, is dropped with its
                    // temp file, and a changed file is requested again from byte 0.
                    if (downloadExecutor.isRecordStale(record)) {
                        downloadExecutor.deleteTempFile();
                        record = null;
                        if (downloadExecutor.responseCode == 206) {
                            downloadExecutor.connection.close();
                            downloadExecutor.connection = DownloadConfig.instance.createConnection();
                            ((UrlDownloadConnection) downloadExecutor.connection).prepare(downloadExecutor.info);
                            downloadExecutor.connection = CommonUtils2.followRedirects(downloadExecutor.connection, downloadExecutor.info);
                            downloadExecutor.responseCode = ((UrlDownloadConnection) downloadExecutor.connection).getResponseCode();
                            downloadExecutor.eTag = ((UrlDownloadConnection) downloadExecutor.connection).connection.getHeaderField("ETag");
                        }
                    }
                    int responseCode = downloadExecutor.responseCode;
                    // Any code outside 200..299 becomes an error result carrying the body of the
                    // error stream; for a connection that is not HTTP, readStream gets null.
                    if (responseCode < 200 || responseCode >= 300) {
                        result = new DownloadResult();
                        URLConnection urlConnection = ((UrlDownloadConnection) downloadExecutor.connection).connection;
                        result.errorMessage = downloadExecutor.readStream(urlConnection instanceof HttpURLConnection
                                ? ((HttpURLConnection) urlConnection).getErrorStream() : null);
                        ((UrlDownloadConnection) downloadExecutor.connection).connection.getHeaderFields();
                    } else {
                        // A 206 response means the server honoured a range, so bytes are appended
                        // to the existing temp file. Any other 2xx is a full body, so the temp
                        // file is deleted and downloadedBytes restarts at 0.
                        downloadExecutor.partial = responseCode == 206;
                        downloadExecutor.totalBytes = downloadExecutor.info.totalBytes;
                        if (!downloadExecutor.partial) {
                            downloadExecutor.deleteTempFile();
                            downloadExecutor.info.downloadedBytes = 0L;
                        }
                        // A known total from the record is kept; otherwise Content-Length is
                        // parsed. A missing or non-numeric header makes Long.parseLong throw and
                        // leaves -1, so "1048576" gives 1048576 while no header gives -1.
                        if (downloadExecutor.totalBytes == 0L) {
                            String headerField = ((UrlDownloadConnection) downloadExecutor.connection).connection
                                    .getHeaderField("Content-Length");
                            long length = -1L;
                            try {
                                length = Long.parseLong(headerField);
                            } catch (NumberFormatException e) {
                            }
                            downloadExecutor.totalBytes = length;
                            downloadExecutor.info.totalBytes = length;
                        }
                        // A resume record is written only for a range response that has none yet,
                        // so an existing record is not overwritten.
                        if (downloadExecutor.partial && record == null) {
                            downloadExecutor.saveRecord();
                        }
                        status = downloadExecutor.info.status;
                        if (status == status_cancel) {
                            userCanceled = true;
                        } else if (status == status_pause) {
                            userPaused = true;
                        } else {
                            // onStart fires only after the second status check passes, just before
                            // the body is read.
                            downloadExecutor.info.onStart();
                            downloadExecutor.inputStream = ((UrlDownloadConnection) downloadExecutor.connection).connection.getInputStream();
                            byte[] buffer = new byte[4096];
                            // The temp file is created if absent, making missing parent
                            // directories first; createNewFile is skipped when mkdirs fails.
                            if (!file.exists() && (file.getParentFile() == null
                                    || file.getParentFile().exists()
                                    || file.getParentFile().mkdirs())) {
                                file.createNewFile();
                            }
                            DownloadFileOutput output = downloadExecutor.output = new DownloadFileOutput(file);
                            // For a range response the write position moves to the bytes already
                            // saved, so 5000 downloaded bytes means writing resumes at offset
                            // 5000; a full response writes from offset 0.
                            if (downloadExecutor.partial) {
                                long downloaded = downloadExecutor.info.downloadedBytes;
                                if (downloaded != 0L) {
                                    output.randomAccessFile.seek(downloaded);
                                }
                            }
                            status = downloadExecutor.info.status;
                            if (status == status_cancel) {
                                userCanceled = true;
                            } else if (status == status_pause) {
                                userPaused = true;
                            } else {
                                while (true) {
                                    int read = downloadExecutor.inputStream.read(buffer, 0, 4096);
                                    // At end of stream the temp file is renamed to the final path
                                    // before any resume record is dropped.
                                    if (read == -1) {
                                        DownloadInfo2 finished = downloadExecutor.info;
                                        String path = CommonUtils2.getFilePath(finished.dirPath, finished.fileName);
                                        CommonUtils2.renameFile(downloadExecutor.tempPath, path);
                                        fileCompleted = true;
                                        if (downloadExecutor.partial) {
                                            downloadExecutor.removeRecord();
                                        }
                                        isDownloadSuccess = true;
                                        break;
                                    }
                                    // Each chunk is written, added to downloadedBytes, reported
                                    // and synced before the status is polled, so the count saved
                                    // on pause includes this chunk.
                                    downloadExecutor.output.out.write(buffer, 0, read);
                                    downloadExecutor.info.downloadedBytes += (long) read;
                                    downloadExecutor.updateProgress();
                                    downloadExecutor.syncProgress(downloadExecutor.output);
                                    status = downloadExecutor.info.status;
                                    if (status == status_cancel) {
                                        userCanceled = true;
                                        break;
                                    }
                                    // A pause stores the current progress through
                                    // savePausedProgress so a later run can resume; a cancel
                                    // breaks out without saving.
                                    if (status == status_pause) {
                                        downloadExecutor.savePausedProgress(downloadExecutor.output);
                                        userPaused = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | IllegalAccessException e) {
                // On failure a full-body temp file is deleted, while a range download keeps its
                // temp file for a later resume.
                if (!downloadExecutor.partial) {
                    downloadExecutor.deleteTempFile();
                }
                result = new DownloadResult();
                result.exception = e;
                isDownloadSuccess = fileCompleted;
            }
        } finally {
            // Streams are closed on every path, including unchecked exceptions; those are not
            // caught above, so they also skip the reporting below.
            downloadExecutor.closeStreams(downloadExecutor.output);
        }

        // Success takes precedence over pause and error, but a status set to CANCELLED by another
        // thread suppresses both the completed and the paused callback. Those callbacks run on the
        // callback executor, not on this thread.
        if (isDownloadSuccess) {
            if (this.task.status != TaskStatus.CANCELLED) {
                this.task.status = TaskStatus.COMPLETED;
                AppExecutors.getInstance().supplier.callbackExecutor
                        .execute(new DownloadCompletedRunnable(this.task));
            }
        } else if (userPaused) {
            if (this.task.status != TaskStatus.CANCELLED) {
                AppExecutors.getInstance().supplier.callbackExecutor
                        .execute(new DownloadPausedRunnable(this.task));
            }
        } else if (result != null) {
            // An HTTP or I/O error reports its own result, and a run that ends with no result and
            // no user cancel reports an empty DownloadResult; a user cancel reports nothing.
            this.task.onError(result);
        } else if (!userCanceled) {
            this.task.onError(new DownloadResult());
        }
    }
}
