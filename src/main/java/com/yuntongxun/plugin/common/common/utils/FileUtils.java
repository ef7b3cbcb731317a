/*
 * Small file helpers: an existence check, writing a byte array to a file, reading a byte range,
 * and formatting sizes and extensions. Failures are logged through LogUtil or printed rather than
 * thrown, so callers see them only as a null result or a file that was never written. close is the
 * shared quiet closer for streams.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * True when path names an existing file.
     */
    public static boolean checkFile(String path) {
        // A directory or a missing path gives false.
        return path != null && new File(path).isFile();
    }

    /**
     * Writes data to dir/name + ext, making dir when missing; failures are logged.
     */
    public static void copyFile(String dir, String name, String ext, byte[] data) {
        // A null ext is simply left off the file name; a null dir, name or data makes the method
        // return silently.
        if (dir == null || name == null || data == null) {
            return;
        }
        File parent = new File(dir);
        if (!parent.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, opening the
            // stream throws and the error is logged.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file of the same name is overwritten from its start.
            out = new FileOutputStream(new File(parent, name + (ext == null ? "" : ext)));
            out.write(data);
        } catch (IOException e) {
            LogUtil.e("copyFile " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * The file's length in bytes, 0 when it does not exist.
     */
    public static int decodeFileLength(String path) {
        if (path == null) {
            return 0;
        }
        // File.length is 0 for a missing file or a directory.
        return (int) new File(path).length();
    }

    /**
     * Uses steps of 1024 with one decimal place: 500 gives "500B", 1536 gives "1.5KB", and
     * 5,242,880 gives "5.0MB".
     */
    public static String formatFileLength(long length) {
        if (length < 1024) {
            return length + "B";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        if (length < 1024 * 1024) {
            return format.format(length / 1024.0) + "KB";
        }
        if (length < 1024L * 1024 * 1024) {
            return format.format(length / (1024.0 * 1024)) + "MB";
        }
        return format.format(length / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The extension of the file name with its dot, such as ".jpg", or "" when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        // Only the last path segment is searched, so a dot in a directory name is never taken;
        // "a.tar.gz" gives ".gz", and ".bashrc" gives the whole name.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * Reads length bytes from offset; null when the file cannot be read that far.
     */
    public static byte[] readFlieToByte(String path, int offset, int length) {
        // A negative offset or a length that is not positive returns null before the file is
        // opened.
        if (!checkFile(path) || offset < 0 || length <= 0) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            byte[] data = new byte[length];
            file.seek(offset);
            // readFully throws EOFException, an IOException, when fewer than length bytes remain
            // past offset, and that becomes the null result.
            file.readFully(data);
            return data;
        } catch (IOException e) {
            LogUtil.e("readFlieToByte " + e.getMessage());
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Package-private helper; an error while closing is printed and swallowed.
     */
    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
