/*
 * Keeps at most one blocking spinner dialog in a static field: show creates and displays it only
 * when none exists, and dismiss closes it and clears the field so the next show builds a new one.
 */
package cn.gardetor.geriatrics.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 用于提醒用户 作用是可以让用户明确 进度条  如网络慢，卡停
 */
public class ProgressDlgUtil {
    private static ProgressDialog progressDlg = null;

    public static void show(Context ctx, String content) {
        if (progressDlg == null) {
            progressDlg = new ProgressDialog(ctx);

            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //创建进度条 消息 不确定 不能取消

            progressDlg.setMessage(content);
            progressDlg.setIndeterminate(false);

            // The back key cannot close it; dismiss must be called.
            progressDlg.setCancelable(false);
            progressDlg.show();


        }
    }

    public static void dismiss() {
        if (progressDlg != null) {
            progressDlg.dismiss();
            progressDlg = null;
        }
    }
}
