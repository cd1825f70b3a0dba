/*
 * Builds a progress dialog entirely in code. It has a horizontal bar with a range of 0 to 100, a
 * right-aligned percent label and, only when a listener is given, a cancel button. The button
 * forwards the click and leaves the dialog open. Callers push values through setProgress and
 * decide when to dismiss.
 */
package cn.gardetor.geriatrics.utils.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gardetor.geriatrics.itype.MyOnClickListener;

/**
 * 描述：下载进度对话框，布局在代码中创建
 * 传入MyOnClickListener时显示“取消下载”按钮，点击后回调onMyClick，是否关闭对话框由调用方决定
 */
public class DownloadDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView tvProgress;

    public DownloadDialog(Context context) {
        // Passing null leaves out the cancel button, so only code can close this dialog.
        this(context, null);
    }

    public DownloadDialog(Context context, final MyOnClickListener listener) {
        super(context);
        // The back key and touches outside are both ignored, so dismiss must come from the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setTitle("正在下载");

        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tvProgress = new TextView(context);
        tvProgress.setGravity(Gravity.END);
        tvProgress.setText("0%");
        root.addView(tvProgress);

        if (listener != null) {
            Button btnCancel = new Button(context);
            btnCancel.setText("取消下载");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMyClick();
                }
            });
            root.addView(btnCancel);
        }
        setContentView(root);
    }

    //设置下载进度 0-100
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The label prints the value as given while the bar clamps to its max, so a call with 150
        // shows 150% over a full bar.
        tvProgress.setText(progress + "%");
    }
}
