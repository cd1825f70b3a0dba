/*
 * Sums file sizes recursively and turns a byte count into text with one decimal place and a unit.
 */
package cn.gardetor.geriatrics.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 描述：文件大小
 */
public class FileUtil {

    //文件或文件夹（包括子文件夹）的总大小，单位字节
    public static long getFileSize(File file) {
        // A path that does not exist is not a file, and listFiles returns null for it, so its size
        // is 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    //字节数转成 B/KB/MB/GB
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Thresholds go in steps of 1024. Example: 1536 is at least 1024 and below 1048576, so it
        // prints "1.5KB".
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }
}
