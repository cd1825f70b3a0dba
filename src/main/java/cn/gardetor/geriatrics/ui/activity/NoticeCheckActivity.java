/*
 * Shows one notice and lets the user delete it or download its attachment. Opened with a
 * MESSAGE_ID extra, it fetches the notice from the server and fills in the title, time and
 * content; without one, it shows the title and text extras directly. Delete asks for confirmation,
 * calls the server and, on success, finishes with result code 1. Download runs a DownloadRunnable
 * on a new thread that reports progress to mHandler, which drives a DownloadDialog.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.MessageInfoResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.download.DownloadDialog;
import cn.gardetor.geriatrics.utils.download.DownloadRunnable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCheckActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvNoticeCheckContent;
    private TextView tvtitle;
    private TextView tvtime;
    private TextView tvdelete;
    private TextView tvdownload;
    /**
     * Null when the notice was passed in as title and text extras instead of being fetched.
     */
    private String mMessageId;
    /**
     * Server-relative attachment path; empty until the fetch succeeds.
     */
    private String mUrl = "";
    Dialog dialog;
    /**
     * File-name part of mUrl, used to build the save path shown when the download ends.
     */
    private String mEnclosure = "";
    private DownloadDialog mDownloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls read fields set by initView and getIntent, so those must have run before
        // super.onCreate returns.
        initEvent();
        requestNetData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notice_check;
    }

    @Override
    public void initView(View view) {
        tvdelete=(TextView) findViewById(R.id.tv_noticecheck_delete);
        tvtitle=(TextView) findViewById(R.id.tv_activity_type);//标题
        tvtime=(TextView) findViewById(R.id.tv_time);//时间
        tvdownload=(TextView) findViewById(R.id.tv_noticecheck_download);
        tvNoticeCheckContent=(TextView) findViewById(R.id.tv_noticecheck_content);//内容
    }

    @Override
    public void getIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        mMessageId = bundle.getString("MESSAGE_ID");
        // Without an id the notice arrives whole in the extras, and requestNetData sends no
        // request.
        if (mMessageId==null){
            tvtitle.setText(bundle.getString("title"));
            tvNoticeCheckContent.setText(bundle.getString("text"));
        }
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "通知查看");
    }

    private void initEvent() {
        tvdownload.setOnClickListener(this);
        tvdelete.setOnClickListener(this);
    }


    private void requestNetData() {
       if (mMessageId!=null){
           NetUtil.messagInfo(mMessageId, new NetRequest() {
               @Override
               public void onSuccess(String response, int id) {
                   MessageInfoResponse resp;
                   try {
                       resp = new Gson().fromJson(response, MessageInfoResponse.class);
                   } catch (JsonParseException e) {
                       MobclickAgent.reportError(NoticeCheckActivity.this,e);
                       e.printStackTrace();
                       ToastUtil.showToast(NoticeCheckActivity.this,"后台数据有变动，解析失败");
                       return;
                   }
                   // 200 is the success code; any other code shows the server's message instead.
                   if (resp.getCode()==200){
                       tvtitle.setText(resp.getRes().getM_title());
                       tvtime.setText(resp.getRes().getM_create());
                       tvNoticeCheckContent.setText(resp.getRes().getM_centent());
                       mUrl = resp.getRes().getM_download();
                       // Keeps the text after the last slash: "files/report.pdf" gives
                       // "report.pdf"; with no slash, lastIndexOf returns -1, so +1 gives 0 and
                       // the whole path is kept.
                       mEnclosure = mUrl.substring(mUrl.lastIndexOf('/') + 1);
                   }else {
                       ToastUtil.showToast(NoticeCheckActivity.this,resp.getMsg());
                   }
               }
           });
       }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_noticecheck_delete:
                dialog = ToastUtil.getDialog(this, "确定删除这条通知吗？", new ToastUtil.DialogListener() {
                    @Override
                    public void onResult(int result) {
                        // The dialog closes first whatever the choice; 0 is the confirming choice,
                        // and any other value just cancels.
                        dialog.cancel();
                        if (result == 0) {
                            NetUtil.messagDel(mMessageId, new NetRequest() {
                                @Override
                                public void onSuccess(String response, int id) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        if (object.getInt("code")==200){
                                            ToastUtil.showToast(NoticeCheckActivity.this,"删除成功");
                                            // Result code 1 tells the calling screen the notice
                                            // was removed.
                                            setResult(1);
                                            finish();
                                        }else {
                                            // On a non-200 code the raw body and the server
                                            // message are shown together.
                                            ToastUtil.showToast(NoticeCheckActivity.this,response+"\n"+object.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        MobclickAgent.reportError(NoticeCheckActivity.this,e);
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.tv_noticecheck_download:
                download();
                break;
        }
    }

    private void download() {
        // Shown before the thread starts, so the dialog is up before any progress message arrives.
        showDialog();
        // The URL is MyConstant.URL_PRE_DEV plus the relative mUrl. mEnclosure is the file name
        // that STATUS_SUCCESSFUL later shows in the save path. Progress comes back through
        // mHandler.
        new Thread(new DownloadRunnable(this, MyConstant.URL_PRE_DEV + mUrl, mHandler, mEnclosure)).start();
    }

    private void showDialog() {
        // One dialog is created on first use and reused for later downloads.
        if (mDownloadDialog == null) {
            mDownloadDialog = new DownloadDialog(this);
        }
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }
    }

    private void canceledDialog() {
        // Does nothing if no dialog was made or it is already hidden, so both the success and
        // failure cases can call it.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    // Download progress messages: the DownloadManager STATUS_ codes
    private Handler mHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so these cases run there
        // and can update the dialog. STATUS_RUNNING expects msg.obj to be an Integer percentage.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_PENDING:
                    showDialog();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    mDownloadDialog.setProgress((int) msg.obj);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Set to 100 before closing so the bar ends full.
                    mDownloadDialog.setProgress(100);
                    canceledDialog();
                    // Built from the app's external files directory, then /Download/, then the
                    // attachment name taken from mUrl.
                    String fullPath = getExternalFilesDir("") + "/Download/" + mEnclosure;
                    ToastUtil.showToast(NoticeCheckActivity.this, "附件下载完成，保存路径: " + fullPath);
                    break;
                case DownloadManager.STATUS_FAILED:
                    // A failed download only closes the dialog and shows no message.
                    canceledDialog();
                    break;
            }
        }
    };

}
