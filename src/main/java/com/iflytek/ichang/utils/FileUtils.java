package com.iflytek.ichang.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/** File and directory helpers: copy, delete, read, size, human-readable sizes and download. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies in to out and closes both; returns the bytes copied or -1 on error. */
    public static long copy(InputStream in, OutputStream out) {
        long total = 0;
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies src to dst. An existing dst is replaced only when overwrite is set; missing
     * parent directories are created when mkdirs is set.
     */
    public static boolean copy(File src, File dst, boolean overwrite, boolean mkdirs) {
        if (src == null || !src.isFile() || dst == null) {
            return false;
        }
        if (dst.exists() && !overwrite) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!mkdirs || !parent.mkdirs()) {
                return false;
            }
        }
        try {
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out;
            try {
                out = new FileOutputStream(dst);
            } catch (IOException e) {
                closeQuietly(in);
                throw e;
            }
            return copy(in, out) >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dst, boolean overwrite, boolean mkdirs) {
        return copy(src, dst, overwrite, mkdirs);
    }

    /** Deletes a file, or a directory with all its contents. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    public static boolean deleteRecursively(String path) {
        return delete(path);
    }

    /** Creates the directory when missing; true when it exists afterwards. */
    public static boolean ensureDir(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean prepareDir(String path) {
        return ensureDir(path);
    }

    /** True when the path exists or can be created as a directory. */
    public static boolean isPathAvailable(String path) {
        return path != null && path.length() > 0 && (new File(path).exists() || ensureDir(path));
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Length of the file in bytes, 0 when it is missing. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0L;
        }
        File f = new File(path);
        return f.isFile() ? f.length() : 0L;
    }

    public static long getFileLength(String path) {
        return getFileSize(path);
    }

    /** Bytes as "12.3M", "512K" or "100B". */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size >= 1024L * 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
        }
        if (size >= 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0)) + "M";
        }
        if (size >= 1024L) {
            return df.format(size / 1024.0) + "K";
        }
        return size + "B";
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /** The whole file as text in the given charset, or null when it can't be read. */
    public static String readFile(String path, String charset) {
        if (path == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (copy(new FileInputStream(path), out) < 0) {
                return null;
            }
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** Fetches url into the file at path; true when the whole body was written. */
    public static boolean download(String url, String path) {
        if (url == null || path == null) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return copy(conn.getInputStream(), new FileOutputStream(file)) >= 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
