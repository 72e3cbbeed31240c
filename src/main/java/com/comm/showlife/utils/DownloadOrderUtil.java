/*
 * Runs each download on a new thread that streams the HTTP body into a file, and posts progress,
 * then success or failure, to the main thread through one Handler. getInstance creates the shared
 * object once; download calls don't wait for each other, so several downloads can run at the same
 * time on the one Handler. Each listener call happens on the main looper in the order it was
 * posted.
 */
package com.comm.showlife.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder on a background thread; the listener is called on the UI
 * thread.
 */
public class DownloadOrderUtil {

    private static DownloadOrderUtil instance;
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized DownloadOrderUtil getInstance() {
        if (instance == null) {
            instance = new DownloadOrderUtil();
        }
        return instance;
    }

    /**
     * Saves url into the folder saveDir under the last part of its path.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any code other than 200 goes to the catch below, so the listener hears only
                    // onDownloadFailed.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    File dir = new File(saveDir);
                    dir.mkdirs();
                    String name = new URL(url).getPath();
                    // The name is the text after the path's last slash, without any query; a path
                    // /a/app.apk?v=2 saves as app.apk, overwriting a file of that name.
                    final File file = new File(dir, name.substring(name.lastIndexOf('/') + 1));
                    // getContentLength is -1 when the server sends no length, and then progress
                    // stays 0 until the final 100.
                    long total = conn.getContentLength();
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // The math is done in long so done * 100 can't overflow; with total
                            // 2,000,000 and done 1,000,000 the progress is 50.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percentage changes, so a large file causes
                            // at most about 101 posts instead of one per 8 KB chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Runs after try-with-resources has closed both streams; 100 is sent here even
                    // when the length was unknown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloading(100);
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including one midway through the copy, ends here, and the
                    // partly written file stays on disk.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    // Runs on success and failure alike.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Every method is called on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
