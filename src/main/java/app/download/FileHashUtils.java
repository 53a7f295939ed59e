package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File hashes and file names of ad app downloads.
 */
public final class FileHashUtils {
    private FileHashUtils() {
    }

    /** MD5 of the file's bytes, lower-case hex. */
    public static String getFileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // b & 255 maps a signed byte to 0..255, so -1 prints "ff", and %02x pads 5 to "05".
            // The result is always 32 characters.
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    /** "_" plus the package name with dots as underscores ("" without a package). */
    public static String fileNameSuffix(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return "";
        }
        // For example, "com.a.b" gives "_com_a_b".
        return "_" + packageName.replace('.', '_');
    }
}
