/*
 * Reports the size of Glide's photo cache directory and clears Glide's caches, through one eagerly
 * created instance shared by all callers.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 描述：Glide图片缓存的大小和清除
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    //磁盘缓存大小，如 1.5MB
    public String getCacheSize(Context context) {
        try {
            return FileUtil.FormetFileSize(FileUtil.getFileSize(Glide.getPhotoCacheDir(context)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while locating or measuring the directory is reported as zero, in the
            // same text form that FormetFileSize produces.
            return "0.0B";
        }
    }

    //清除内存缓存（主线程）和磁盘缓存（子线程）
    public void clearImageAllCache(Context context) {
        // Uses the application context so the background thread holds no Activity.
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the work is
        // split between the two threads.
        new Thread() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }.start();
    }
}
