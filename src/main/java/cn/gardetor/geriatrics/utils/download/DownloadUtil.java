/*
 * Downloads one file through the system DownloadManager and reports its state to a Handler, as a
 * plain object whose startDownload runs on the caller's thread. The constructor fetches the
 * DownloadManager once. startDownload enqueues the request from CreateRequest, stores the id in
 * requestId and then blocks in queryDownloadProgress until the download succeeds or fails, or
 * until an exception ends the loop. cancelDownload removes the stored id, so it only targets the
 * most recent startDownload. The request allows both mobile data and Wi-Fi.
 */
package cn.gardetor.geriatrics.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

public class DownloadUtil {
    private DownloadManager mManager;
    private Context mContext;
    private String mUrl;
    private Handler mHandler;
    private String mName;
    /**
     * Stays 0 until startDownload enqueues; a second startDownload overwrites it, which leaves the
     * earlier download out of reach of cancelDownload.
     */
    private long requestId;


    public DownloadUtil(Context context, String url, Handler handler, String name) {
        this.mContext = context;
        this.mUrl = url;
        this.mHandler = handler;
        mName = name;
        mManager = (DownloadManager)
                mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Blocks until polling ends, so it belongs on a worker thread, and the id is only returned
     * then.
     */
    public long startDownload() {
        requestId = mManager.enqueue(CreateRequest(mUrl, mName));
        queryDownloadProgress(requestId, mManager);
        return requestId;
    }

    /**
     * 取消下载
     */
    public int cancelDownload() {
        // DownloadManager.remove returns how many downloads it removed, here 0 or 1. Because
        // startDownload blocks its own thread, a cancel during a download has to come from another
        // thread.
        return mManager.remove(requestId);
    }

    /**
     * 使用DownloadManager.Query查询下载进度
     */
    private void queryDownloadProgress(long downloadId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
        boolean isGoging = true;
        // Repeats until a terminal status or an exception; a null or empty cursor just leads to
        // another query, and non-terminal states are posted again on every pass.
        while (isGoging) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int int_downloaded_status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (int_downloaded_status) {
                        case DownloadManager.STATUS_PENDING://等待
                            mHandler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING://下载中
                            int total_size = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int current_size = cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Whole percent, truncated: 512 of 2048 bytes gives 25, and 0 while the total is
                            // still unknown (-1). It travels as the message obj.
                            int progress = total_size > 0 ? (int) ((float) current_size / (float) total_size * 100) : 0;
                            // what carries the DownloadManager status constant and obj carries the
                            // Integer percent; no other case sets obj.
                            mHandler.obtainMessage(DownloadManager.STATUS_RUNNING, Integer.valueOf(progress))
                                    .sendToTarget();
                            //下载进度
                            break;
                        case DownloadManager.STATUS_PAUSED://暂停
                            mHandler.obtainMessage(DownloadManager.STATUS_PAUSED)
                                    .sendToTarget();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL://下载完成
                            isGoging = false;
                            mHandler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL)
                                    .sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED://下载失败
                            isGoging = false;
                            mHandler.obtainMessage(DownloadManager.STATUS_FAILED)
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
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The bitwise OR of the two flags lets the download use either network.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //在应用程序特定目录中存储下载文件
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, name);
        return request;
    }

}
