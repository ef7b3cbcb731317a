/*
 * Keeps strings in files, one per key, under a named subdirectory of the app's cache directory.
 * get builds a new instance on every call, so all instances share the static LOCK. put and
 * getAsString take that lock and hand off to write and read, which find a key's file through
 * file(key). Input and output errors are printed and swallowed, never thrown to the caller.
 */
package com.lorvario.wardrobe.acache;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * String cache kept as one file per key in the directory getCacheDir()/cacheName, so values
 * survive restarts until the system clears the app's cache.
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** One lock for all instances, since get() hands out a new instance per call. */
    private static final Object LOCK = new Object();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Makes the directory up front; mkdirs returns false without throwing when the directory
        // already exists or cannot be made.
        dir.mkdirs();
    }

    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    /**
     * The file name is String.valueOf(key.hashCode()), so a negative hash gives a name starting
     * with a minus sign; a null key throws NullPointerException.
     */
    private File file(String key) {
        // Keys are hashed so any key makes a safe file name.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public void put(String key, String value) {
        synchronized (LOCK) {
            write(key, value);
        }
    }

    private void write(String key, String value) {
        File file = file(key);
        // A null value deletes the file; deleting a missing file just returns false, so removing
        // an absent key is harmless.
        if (value == null) {
            file.delete();
            return;
        }
        // Made again here because the system may clear the cache directory after the constructor
        // created it.
        dir.mkdirs();
        OutputStream out = null;
        try {
            // A FileOutputStream opened without the append flag truncates the file, so a new value
            // replaces the old one completely.
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * @return the stored string, or null when the key is absent or unreadable
     */
    public String getAsString(String key) {
        synchronized (LOCK) {
            return read(key);
        }
    }

    private String read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file. An empty file gives a zero-length array, the loop
            // is skipped, and the result is an empty string, not null.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked, so the loop goes on from offset read; -1
                // at end of file stops it early and only the bytes received are decoded.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Skips the null left by a failed open and ignores errors on close, so cleanup never replaces
     * the result or throws.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
