/*
 * Shows short toasts and builds a two-button confirmation dialog that reports the pressed button
 * to a DialogListener as an int. Confirm gives 0 and close gives 1. The dialog is only created, so
 * the caller must call show itself.
 */
package cn.gardetor.geriatrics.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 描述：吐司和确认对话框
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建确认对话框（不自动显示），确定回调0，关闭回调1
     */
    public static Dialog getDialog(Context context, String message, final DialogListener listener) {
        // The listener is used only inside the click handlers, so a null listener does not fail
        // when the dialog is built, only when a button is pressed.
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(0);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(1);
                    }
                })
                .create();
    }

    public interface DialogListener {
        void onResult(int result);
    }
}
