/*
 * Downloads a URL into a file on external storage on whatever thread runs it, and reports through
 * LoaderListener in order. If storage is not mounted it calls onUnAvailable and stops. Otherwise
 * it calls onStart, then one of three endings: onError for a non-2xx status, onFailure for an
 * exception, or throttled onProgress calls ending in onProgress(100) and onComplete with the
 * absolute path.
 */
package com.dramevik.upgrade.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the download folder under fileName, telling the listener its progress
 * (0 to 100, at most every half second) and the path when complete.
 */
public class Loader implements Runnable {

    private final String url;
    private final String fileName;
    private final LoaderListener listener;

    public Loader(String url, String fileName, LoaderListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!FileLoadUtils.isExternalStorageMountAvailable()) {
            listener.onUnAvailable();
            return;
        }
        FileLoadUtils.deleteFile(fileName);
        String path = FileLoadUtils.getExternalStorageAbsolutePath(fileName);
        listener.onStart();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Integer division groups status codes by hundreds: 200 and 206 give 2 and go on,
            // while 304 and 404 give 3 and 4 and end in onError.
            if (code / 100 != 2) {
                listener.onError(connection.getResponseMessage(), code);
                return;
            }
            // This is -1 when the server sends no length, and then the loop writes the file
            // without intermediate progress.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[FileLoadUtils.BUFFER];
                long done = 0;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != FileLoadUtils.NO_END) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first chunk reports at once. Example: 512 of
                    // 2048 bytes gives 25.0.
                    if (total > 0 && now - lastReport >= FileLoadUtils.SECOND_HALF) {
                        lastReport = now;
                        listener.onProgress(done * 100.0 / total);
                    }
                }
            }
            // This runs only after try-with-resources has closed both streams, so the file is
            // fully written before onComplete.
            listener.onProgress(100);
            listener.onComplete(new File(path).getAbsolutePath());
        } catch (Exception e) {
            // Failures after progress was reported also end here. An exception without a message
            // gives the text "null".
            listener.onFailure(String.valueOf(e.getMessage()), FileLoadUtils.NO_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface LoaderListener {
        void onStart();

        void onError(String message, int code);

        void onFailure(String message, int code);

        void onComplete(String path);

        void onProgress(double progress);

        void onCancel();

        void onUnAvailable();
    }
}
