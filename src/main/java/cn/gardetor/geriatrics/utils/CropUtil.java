/*
 * Opens the UCrop screen from the given Activity with a fixed 1:1 ratio and output of at most
 * 500×500, writing to a new JPEG in the app's cache directory.
 */
package cn.gardetor.geriatrics.utils;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 描述：裁剪头像（正方形），结果在onActivityResult中用UCrop.getOutput(data)取得，是一个file Uri
 */
public class CropUtil {

    public static void crop(Activity activity, Uri source, int requestCode) {
        // The timestamp gives each crop its own file name. Nothing here deletes these files.
        File outFile = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(source, Uri.fromFile(outFile))
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .start(activity, requestCode);
    }
}
