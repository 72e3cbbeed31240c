package com.comm.showlife.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the progress and status of a DownloadManager download.
 */
public class DownloadManagerPro {

    /**
     * The downloads provider; observe it to hear of progress.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * DownloadManager.STATUS_* of the download, -1 if it is unknown.
     */
    public int getStatusById(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }

    /**
     * {bytes downloaded, total bytes, status}; -1 for what is unknown.
     */
    public int[] getBytesAndStatus(long downloadId) {
        int[] result = new int[]{-1, -1, -1};
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return result;
        }
        try {
            if (c.moveToFirst()) {
                result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            c.close();
        }
        return result;
    }
}
