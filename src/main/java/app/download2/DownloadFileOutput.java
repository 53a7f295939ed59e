package app.download2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a download to its temp file; the file can be positioned for a resume.
 */
public class DownloadFileOutput {
    public final RandomAccessFile randomAccessFile;
    public final BufferedOutputStream out;

    public DownloadFileOutput(File file) throws IOException {
        randomAccessFile = new RandomAccessFile(file, "rw");
        // The buffered stream writes through the same file descriptor, so a seek on
        // randomAccessFile sets where the next writes land, once pending bytes are flushed.
        out = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
    }

    /** Pushes buffered bytes to the disk. */
    public void flushAndSync() throws IOException {
        out.flush();
        // Forces the bytes from the OS cache to the device.
        randomAccessFile.getFD().sync();
    }

    public void close() throws IOException {
        // The stream closes first so its buffered bytes are written before the file closes.
        out.close();
        randomAccessFile.close();
    }
}
