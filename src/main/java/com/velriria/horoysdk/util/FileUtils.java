/*
 * Handles files in local storage: creating directories, adding up and formatting sizes, deleting
 * recursively, writing strings, copying streams to files, and resolving a content Uri to a path.
 * Most methods catch their own exceptions and log them through L. They report failure through a
 * false, empty or partial result instead of throwing. copyStreamToFile relies on ensureDirectory,
 * copyStream and closeQuietly. getPathFromUri needs init to have stored the application context
 * first.
 */
package com.velriria.horoysdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    private static Context appContext;

    protected static void init(Context context) {
        appContext = context.getApplicationContext();
    }



    /**
     * mkdirs also creates any missing parent directories. Its result is not checked, so if
     * creation fails, the returned File may still not exist.
     */
    public static File ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Adds up file lengths recursively through subdirectories. A directory's own entry is not
     * counted. An exception stops the walk at that level and returns the partial sum gathered up
     * to that point.
     */
    public static long calculateSize(File file) {
        long size = 0;
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File child : children) {
                    size += calculateSize(child);
                }
            } else {
                size += file.length();
            }
        } catch (Exception e) {
            L.e(e);
        }

        return size;
    }

    public static String formatTotalSize(@NonNull File... files) {
        String s = "";
        if (files == null || files.length == 0) {
            return s.toString();
        }
        long size = 0;

        // Null or missing entries are skipped, so they do not stop the rest of the total.
        for (File child : files) {
            if (child != null && child.exists()) {
                size += calculateSize(child);
            }
        }
        // "#.00" always shows two decimal places. For example, 512 bytes gives "512.00B" and 1536
        // bytes gives 1.5 KB, shown as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");

        // The thresholds are 1024, 1024² and 1024³, so the units are binary multiples. Zero gets a
        // literal "0B" because "#.00" would format it as ".00".
        if (size == 0) {
            s += "0B";
        } else if (size < 1024) {
            s += df.format((double) size) + "B";
        } else if (size < 1048576) {
            s += df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            s += df.format((double) size / 1048576) + "MB";
        } else {
            s += df.format((double) size / 1073741824) + "GB";
        }

        return s;
    }
    /**
     * 递归删除文件和文件夹
     *
     * @param file 要删除的根目录
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        try {
            // Children are deleted before their directory because File.delete fails on a directory
            // that is not empty. The results of individual deletes are ignored.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read. In that case, as with
                // an empty directory, the method only tries to delete the directory itself.
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        } catch (Exception e) {
            L.e("FileUtils", e);
        }
    }

    /**
     * String写入到file
     *
     * @param dir      目录
     * @param fileName 文件名(或路径)
     * @param str      写入的内容
     * @param append   是否追加写入
     */
    public static void writeStringToFile(String dir, String fileName, String str, boolean append) {
        FileOutputStream fos = null;
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // fileName is joined to dir with a slash, so it may include subfolders, but only dir
            // and its parents are created above. str is encoded with the platform's default
            // charset.
            fos = new FileOutputStream(new File(dir + "/" + fileName), append);
            fos.write(str.getBytes());
        } catch (Exception e) {
            L.e(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }
    }

    public static boolean copyStreamToFile(InputStream is, String outputFile) {
        boolean isSuccess = false;

        FileOutputStream os = null;
        try {
            if (is != null) {
                // Creates the parent directory from everything up to the last slash. For
                // "/data/x/a.bin" that is "/data/x/". A null stream makes the method return false.
                ensureDirectory(outputFile.substring(0, outputFile.lastIndexOf("/") + 1));
                File file = new File(outputFile);
                os = new FileOutputStream(file);
                copyStream(is, os);
                isSuccess = true;
            }
        } catch (Throwable e) {
            L.e("copy file error", e);
        } finally {
            // Both streams are closed here in every case, so the caller must not use is again
            // afterwards.
            closeQuietly(is);
            closeQuietly(os);
        }

        return isSuccess;
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        // A stream that is already buffered is not wrapped again. The 1 KB array is copied chunk
        // by chunk until read returns -1, and flush writes out whatever is still in the output
        // buffer. Neither stream is closed here.
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }
        if (!(os instanceof BufferedOutputStream)) {
            os = new BufferedOutputStream(os);
        }
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            L.e(e.getMessage(), e);
        }
    }

    public static String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            // When the Uri's path already names a file that exists, that path is returned directly
            // without querying the content resolver.
            File file = new File(uri.getPath());
            if (file.exists()) {
                return file.getAbsolutePath();
            }

            cursor = appContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            // Reads the DATA column of the first row, which holds the file path the media provider
            // stores for the item. Any exception here leads to the empty-string return below.
            cursor.moveToFirst();
            int actual_image_column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return cursor.getString(actual_image_column_index);

        } catch (Exception e) {
            L.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static String getFileExtension(String path) {
        String extension = "";
        if (!StringUtils.isBlank(path)) {
            int idx = path.lastIndexOf('.');
            // The dot must come after the last slash and must not be the last character. So
            // "a/b.txt" gives "txt", while "a.dir/b" and "b." both give an empty string.
            if (idx > path.lastIndexOf('/') && idx < path.length() - 1) {
                extension = path.substring(idx + 1);
            }
        }
        return extension;
    }

    public static String removeFileExtension(String path) {
        if (path != null && path.length() > 0) {
            int idx = path.lastIndexOf('.');
            // Unlike getFileExtension, this also strips a trailing dot, so "b." becomes "b". A
            // null or empty path is returned unchanged.
            if (idx > path.lastIndexOf('/') && idx < path.length()) {
                path = path.substring(0, idx);
            }
        }
        return path;
    }

}
