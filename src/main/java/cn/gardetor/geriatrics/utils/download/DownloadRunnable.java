/*
 * Runs one file download through the system DownloadManager on whatever thread executes it, and
 * reports the download's state to a Handler. run lowers the thread priority and calls
 * startDownload, which builds the request in CreateRequest, enqueues it and then stays in
 * queryDownloadProgress until the download ends. The polling loop posts a message for each state
 * it observes, so the Handler's thread receives status codes while this thread stays blocked. The
 * request allows Wi-Fi only, so on other networks the download waits and this thread keeps
 * polling.
 */
package cn.gardetor.geriatrics.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

public class DownloadRunnable implements Runnable {
    private Context mContext;
    private String url;
    /**
     * Receives every status message; a null handler makes the first post throw, and the catch then
     * ends polling at once.
     */
    private Handler handler;
    /**
     * Used as the subpath inside the app-specific external Downloads directory.
     */
    private String mName;


    /**
     * Only stores its arguments, so nothing is enqueued until run is called.
     */
    public DownloadRunnable(Context context, String url, Handler handler, String name) {
        this.mContext = context;
        this.url = url;
        this.handler = handler;
        mName = name;
    }

    @Override
    public void run() {
        // Drops this thread to background priority before the blocking poll; the id from
        // startDownload is discarded, and this class has no way to cancel the download.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        startDownload(mName);
    }

    private long startDownload(String name) {
        DownloadManager downloadManager = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once with the system-assigned id; the transfer runs in the system
        // download service and is only watched from here.
        long downloadId = downloadManager.enqueue(CreateRequest(url, name));
        queryDownloadProgress(downloadId, downloadManager);
        return downloadId;
    }

    /**
     * 使用DownloadManager.Query查询下载进度
     */
    private void queryDownloadProgress(long downloadId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
        boolean isGoging = true;
        // Each pass opens a fresh cursor for the one id and closes it. The loop ends only on
        // SUCCESSFUL, FAILED or an exception; a null or empty cursor or an unlisted status just
        // starts the next pass. PENDING, RUNNING and PAUSED are posted on every pass, so the
        // Handler gets repeated messages for the same state.
        while (isGoging) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int int_downloaded_status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (int_downloaded_status) {
                        case DownloadManager.STATUS_PENDING://等待
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING://下载中
                            int total_size = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int current_size = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Whole percent, truncated: 512 of 2048 bytes gives 25, and 0 while the total is
                            // still unknown (-1). It is sent as the message obj.
                            int progress = total_size > 0 ? (int) ((float) current_size / (float) total_size * 100) : 0;
                            // The message what is the DownloadManager status constant itself, so
                            // the Handler must switch on those constants; only this case sets obj.
                            handler.obtainMessage(DownloadManager.STATUS_RUNNING, Integer.valueOf(progress))
                                    .sendToTarget();
                            //下载进度
                            break;
                        case DownloadManager.STATUS_PAUSED://暂停
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED)
                                    .sendToTarget();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL://下载完成
                            // Clearing the flag makes this the last pass, so the terminal message
                            // is the final one sent.
                            isGoging = false;
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL)
                                    .sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED://下载失败
                            isGoging = false;
                            handler.obtainMessage(DownloadManager.STATUS_FAILED)
                                    .sendToTarget();
                            break;
                    }
                }
                if (cursor != null) {
                    cursor.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
    private DownloadManager.Request CreateRequest(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The system notification shows progress and stays visible after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Wi-Fi only, whereas DownloadUtil also allows mobile data.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //在应用程序特定目录中存储下载文件
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, name);
        return request;
    }

}
