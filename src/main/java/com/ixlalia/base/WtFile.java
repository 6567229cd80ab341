package com.ixlalia.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WtFile {
    private static Context mContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    /**
     * Returns the absolute path of the internal-storage folder dirName (the files dir itself when
     * dirName is null), creating it if needed. The path has no trailing separator, because callers
     * append paths that start with one.
     */
    public static String createInteriorPath(Context context, String dirName) {
        File filesDir = (context != null ? context : mContext).getFilesDir();
        File dir = dirName == null ? filesDir : new File(filesDir, dirName);
        mkdirs(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    /**
     * Writes to a temporary file beside path and renames it over path, so a reader of the same path
     * sees either the old file or the whole new one.
     */
    public static boolean save(byte[] data, String path) {
        File file = new File(path);
        File temp = null;
        try {
            temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (temp.renameTo(file)) return true;
        } catch (Exception e) {
            WtLog.e("IxlaLia", "WtFile: save error: path = " + path, e);
        }
        if (temp != null) temp.delete();
        return false;
    }

    /**
     * Reads the whole stream, or returns null on error. The caller closes the stream.
     */
    public static byte[] read(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (Exception e) {
            WtLog.e("IxlaLia", "WtFile: read error", e);
            return null;
        }
    }

    /**
     * Reads the whole file, or returns null on error.
     */
    public static byte[] read(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            return read(in);
        } catch (Exception e) {
            WtLog.e("IxlaLia", "WtFile: read error: path = " + path, e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * True when the folder exists afterwards, also when it was there already.
     */
    public static boolean mkdirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs() || file.isDirectory();
    }
}
