package com.yj.zbsdk.utils;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** A small key/value text cache: one file per key in the app's cache directory. */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // An existing directory is fine; if it cannot be made, later puts fail silently.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // Each file is named by the key's hashCode, e.g. key "a" is stored as file "97"; a null
        // key is stored as the key "null".
        return new File(dir, String.valueOf(String.valueOf(key).hashCode()));
    }

    public void put(String key, String value) {
        // Overwrites any earlier value; failures, even a null value, are swallowed.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // The cache is best effort.
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank still yields text.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            // Text that is not a JSON array gives null, just like a missing entry.
            return new JSONArray(text);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // false when there was no entry.
        return file(key).delete();
    }
}
