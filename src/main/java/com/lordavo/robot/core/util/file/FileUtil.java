/*
 * Copies an InputStream into a file under a folder on external storage, reporting cumulative
 * progress per chunk. writeToDisk names the file itself and reports the path or a fixed error.
 * writeNamedFile takes the name and only prints failures. Both go through write, which creates the
 * folder.
 */
package com.lordavo.robot.core.util.file;

import android.os.Environment;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.ProgressListener;
import com.lordavo.robot.core.net.callback.SuccessListener;
import com.lordavo.robot.core.net.download.DownloadProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes downloaded streams into a directory under external storage; listeners are called on the
 * writing thread.
 */
public final class FileUtil {

    /**
     * Names the file from the prefix, the current time and the extension, then reports its path to
     * the success listener.
     */
    public static void writeToDisk(InputStream is, String dir, String prefix, String extension, long total,
                                   ProgressListener progressListener, SuccessListener successListener, ErrorListener errorListener) {
        // With prefix "app" and extension "apk" the name is "app_" plus the current milliseconds
        // plus ".apk". An empty extension leaves off the dot.
        String name = prefix + "_" + System.currentTimeMillis() + (extension.isEmpty() ? "" : "." + extension);
        try {
            // Only IOException is caught here. Other exceptions from the stream or listeners reach
            // the caller.
            File file = write(is, dir, name, total, progressListener);
            if (successListener != null) {
                successListener.onSuccess(file.getPath());
            }
        } catch (IOException e) {
            if (errorListener != null) {
                // Every write failure reports the same code and message, whatever the cause.
                errorListener.onError(-1, "下载失败");
            }
        }
    }

    /**
     * Write errors are dropped, since the caller passes no listener for them.
     */
    public static void writeNamedFile(InputStream is, String dir, String name, long total, ProgressListener progressListener) {
        try {
            write(is, dir, name, total, progressListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File write(InputStream is, String dir, String name, long total, ProgressListener progressListener) throws IOException {
        // dir is relative to the external storage root and may contain nested folders.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // A failed mkdirs becomes an IOException, so writeToDisk reports it through its error
        // listener.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("mkdirs " + folder);
        }
        File file = new File(folder, name);
        DownloadProgress progress = new DownloadProgress();
        // total is only passed on to listeners and is never checked against the bytes read.
        progress.totalBytes = total;
        byte[] buffer = new byte[8192];
        // try-with-resources closes both the caller's stream and the file, even when a read or
        // write throws.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // Cumulative count. The same progress object is updated and passed on every call,
                // so listeners see one instance change.
                progress.downloadedBytes += n;
                if (progressListener != null) {
                    // Called once per read of up to 8192 bytes. For example, 20000 bytes read in
                    // full chunks give calls at 8192, 16384 and 20000.
                    progressListener.onProgress(progress);
                }
            }
        }
        return file;
    }
}
