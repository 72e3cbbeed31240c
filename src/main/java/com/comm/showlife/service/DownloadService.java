/*
 * Downloads an APK through the system DownloadManager, shows its progress in the app's own
 * notification and opens the package installer once it succeeds. onStartCommand reads a title and
 * URL from the intent and calls versionUpdate, which queues the download and caches its id and
 * file name in mFileNameCache. A ContentObserver on download changes posts byte counts and status
 * to MyHandler; handleDel then updates the progress bar, or stops the service on failure.
 * CompleteReceiver installs the file when a cached id reports success. Tapping the notification
 * broadcasts DOWNLOAD_FINISH, which removes the download, clears the notification and stops the
 * service.
 */
package com.comm.showlife.service;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.comm.showlife.R;
import com.comm.showlife.utils.DLog;
import com.comm.showlife.utils.DownloadManagerPro;
import com.comm.showlife.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();
    private DownloadManagerPro mDownloadManagerPro;

    /**
     * Action of the broadcast sent by the notification's content intent; mFinishDownloadReciver
     * handles it by cancelling the download.
     */
    public static final String DOWNLOAD_FINISH = "com.frogdr.android.FINISH_DOWNLOAD";

    public final static String DOWNLOAD_BACKGROUND = "com.frogdr.android.DOWNLOAD_BACKGROUND";

    public static final String DOWNLOAD_PROGRESS = "download_progress";

    public static final String DOWNLOAD_MAX = "download_max";

    public static final String DOWNLOAD_PERCENT = "download_percent";

    public static final String DOWNLOAD_COMPLETE = "download_complete";

    public static final String DOWNLOAD_FAILURE = "download_failure";
    /**
     * The title and URL extras are read in onStartCommand; both must be non-empty for a download
     * to start.
     */
    public static final String DOWNLOAD_TITLE = "download_title";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String DOWNLOAD_RECIVED = "download_recived";

    /**
     * Maps each queued download id to its file name. The observer polls every key, and
     * CompleteReceiver installs a file and removes its entry when that download succeeds.
     */
    private HashMap<Long, String> mFileNameCache = new HashMap<>(4);

    // 下载目录
    private String mApkDir;
    private DownloadManager mDownloadManager;
    // 用于HashMap得key
    private long mDownloadId;
    // 消息提示
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private CompleteReceiver mCompleteReceiver;
    private MyHandler mHandler;
    private String mTitle;
    /**
     * Set only when the finish receiver was registered, so onDestroy never unregisters a receiver
     * that was not added.
     */
    private boolean mFinishRegistered;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a fresh handler, DownloadManagerPro wrapper and completion
        // receiver. The completion receiver is registered even when no download follows, which is
        // why onDestroy unregisters it without a check.
        mHandler = new MyHandler(this);
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mCompleteReceiver = new CompleteReceiver();
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        mDownloadManagerPro = new DownloadManagerPro(mDownloadManager);
        // CompleteReceiver builds the install path by appending the cached file name to this
        // string.
        mApkDir = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DOWNLOADS
                + File.separator;
        // A sticky restart brings no intent: no download.
        mTitle = intent == null ? null : intent.getStringExtra(DOWNLOAD_TITLE);
        String url = intent == null ? null : intent.getStringExtra(DOWNLOAD_URL);
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(url)) {
            registerReceiver(mFinishDownloadReciver, new IntentFilter(DOWNLOAD_FINISH));
            mFinishRegistered = true;
            versionUpdate(mTitle, url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFinishRegistered) {
            unregisterReceiver(mFinishDownloadReciver);
        }
        unregisterReceiver(mCompleteReceiver);
    }

    private void finishDownload() {
        // Removing the id stops the system download. The app notification was posted under the
        // same id narrowed to int, so that cast must stay the same as the one in showDownloadInfo.
        mDownloadManager.remove(mDownloadId);
        if (null == mNotificationManager) {
            mNotificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        }
        mNotificationManager.cancel((int) mDownloadId);
        stopSelf();
    }

    private BroadcastReceiver mFinishDownloadReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishDownload();
        }
    };

    public void versionUpdate(String title, final String downloadUrl) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        File file = new File(mApkDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        //文件名
        String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        // 先删除原来的APK
        File apk = new File(file, apkName);
        // Any earlier file at the target path is deleted before queuing, because the installer
        // later opens that same path by name.
        if (apk.exists()) {
            apk.delete();
        }

        // The observer is bound to mHandler, so onChange runs on that handler's thread. It watches
        // the download content URI and all URIs below it.
        DownloadChangeObserver downloadObserver = new DownloadChangeObserver(mHandler);
        // 更新的提示
        getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true,
                downloadObserver);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(downloadUrl));
        // Saves into the public Downloads directory, the same directory held in mApkDir, under
        // apkName.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(false);
        try {
            // If enqueue throws, the user gets a failure toast and the service stops before any id
            // is cached or any notification is posted.
            mDownloadId = downloadManager.enqueue(request);
        } catch (Exception enqueueException) {
            ToastUtil.showToastOfShort(R.string.download_faild);
            stopSelf();
            return;
        }
        // Caching the id is what lets the observer and CompleteReceiver recognise this download.
        mFileNameCache.put(mDownloadId, apkName);
        showDownloadInfo(mDownloadId, title);
    }

    private void showDownloadInfo(long id, String title) {
        // A tap sends DOWNLOAD_FINISH; with request code 0 and FLAG_UPDATE_CURRENT, every download
        // shares one PendingIntent.
        Intent intent = new Intent(DOWNLOAD_FINISH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Auto-cancel is off, so a tap only fires the broadcast; finishDownload then cancels the
        // notification explicitly.
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo_micro)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false);
        mBuilder.setTicker(title);
        mBuilder.setContentText(getString(R.string.download_stop_click));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.mipmap.logo));
        mBuilder.setContentIntent(contentIntent);
        // 发出该通知
        mNotificationManager.notify((int) id, mBuilder.build());
        // 将此通知放到通知栏的"Ongoing"即"正在运行"组中,同时去掉小叉叉和右上角的时间
        mBuilder.setOngoing(true);
    }

    public static final int KB_2_BYTE = 1024;

    public static final int MB_2_BYTE = KB_2_BYTE * 1024;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    /**
     * Turns a byte count into a short label: 1572864 bytes gives 1.5M, 1536 gives 1.5K, 500 gives
     * 500B, and zero or a negative count gives 0M.
     */
    private CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE))
                    .append("M");
        } else if (size >= KB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE))
                    .append("K");
        } else {
            return size + "B";
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }
        public void onChange(boolean selfChange) {
            // On each change notification every cached id is queried, whatever row changed. One
            // message is queued per id, with the id in arg1 and the int array in obj.
            Iterator iter = DownloadService.this.mFileNameCache.keySet().iterator();

            while (iter.hasNext()) {
                long id = ((Long) iter.next()).longValue();
                int[] bytesAndStatus = mDownloadManagerPro.getBytesAndStatus(id);
                // what 0 is the only message handleDel accepts; the id is narrowed to int so it
                // matches the notification id.
                Message msg = mHandler.obtainMessage(0, (int) id, -1, bytesAndStatus);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * A static nested class holds no implicit reference to the service, and the weak reference
     * keeps queued messages from holding it. Once the service has been collected, messages are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DownloadService> reference;

        public MyHandler(DownloadService context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadService downloadService = reference.get();
            if (downloadService != null) {
                downloadService.handleDel(msg);
            }
        }
    }

    /**
     * Gives an integer percent, truncated: 512 of 2048 bytes is 25%, and 2047 of 2048 is 99%. A
     * count above the total is clamped to 100%, and a zero or negative count or total gives 0%.
     */
    private String getNotiPercent(long down, long total) {
        int percent = 0;
        if (down > 0 && total > 0) {
            if (down > total) {
                percent = 100;
            } else {
                percent = (int) ((double) down / (double) total * 100);
            }
        }
        return new StringBuilder(16).append(percent).append("%").toString();
    }

    private void handleDel(Message msg) {
        if (msg.what != 0) {
            return;
        }
        // Index 0 is bytes downloaded, index 1 is total bytes, and index 2 is the DownloadManager
        // status, as the log line below records.
        int[] sizeAndStatus = (int[]) msg.obj;
        int status = sizeAndStatus[2];
        DLog.e(TAG, "already downloaded byte size  = " + sizeAndStatus[0] + " , total byte size  = " + sizeAndStatus[1] + ", download status = " + sizeAndStatus[2]);

        if (isDownloading(status)) {
            // A negative total means the size is not known yet, so the bar is shown as
            // indeterminate.
            if (sizeAndStatus[1] < 0) {
                // The builder exists only after showDownloadInfo, so updates that arrive earlier
                // are ignored.
                if (null != mBuilder && null != mNotificationManager) {
                    mBuilder.setProgress(0, 0, true);
                    mNotificationManager.notify(msg.arg1, mBuilder.build());
                }
            } else {
                if (null != mBuilder && null != mNotificationManager) {
                    // The bar's maximum is the total and its current value the downloaded count,
                    // both in bytes.
                    mBuilder.setProgress(sizeAndStatus[1], sizeAndStatus[0], false);
                    mBuilder.setContentInfo(getNotiPercent(sizeAndStatus[0], sizeAndStatus[1]));
                    mNotificationManager.notify(msg.arg1, mBuilder.build());
                }
            }
        } else if (status == DownloadManager.STATUS_FAILED) {
            // Only failure is acted on here; successful completion is left to CompleteReceiver.
            ToastUtil.showToastOfShort(R.string.download_faild);
            stopSelf();
        }
    }

    /**
     * Starts the installer with a plain file URI only when the path is an existing, non-empty
     * regular file, and returns whether it did so.
     */
    public static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if ((file.length() > 0) && file.exists() && file.isFile()) {
            i.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }


    private class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an id read as -1. Those, and ids not in mFileNameCache, are
            // ignored.
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (DownloadService.this.mFileNameCache.containsKey(completeDownloadId)) {
                // A completed download that did not succeed does nothing here; failure is handled
                // in handleDel.
                if (mDownloadManagerPro.getStatusById(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel((int) completeDownloadId);
                    }
                    // The install path is mApkDir followed by the cached name. The entry is
                    // removed only after the install intent has been sent.
                    installApk(context, new File(mApkDir + mFileNameCache.get(completeDownloadId)));
                    DownloadService.this.mFileNameCache.remove(completeDownloadId);
                    stopSelf();
                }
            }
        }
    }

    /**
     * 下载中
     */
    private boolean isDownloading(int status) {
        // Pending, running and paused all count as in progress, so each one keeps the progress
        // notification updating.
        return status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING;
    }

    /**
     * 描述：android 7.0适配
     */
    public static void installApk(Context context, File file) {
        //执行动作
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the file is exposed through a FileProvider content URI, whose authority must
        // match the provider declared in the manifest, and the installer is granted read access to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件，即apk包的file对象
            Uri apkUri = FileProvider.getUriForFile(context, "com.comm.showlife.fileprovider", file);
            //对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // addFlags keeps the read grant that setFlags set just above; a second setFlags would
            // replace it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置安装的类型
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            //小于7.0的版本，正常的方式
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //执行安装
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }
}
