/*
 * Shows the installed app version and compares it, part by part, with the latest version held in
 * the cached base info. The download label then shows either an available-version notice or an
 * up-to-date message. The comparison runs on creation and again on every restart. Clicking the
 * label opens a download page in a browser, and the agreement row opens a web page. A separate
 * path starts a background download thread whose handler, on success, launches the package
 * installer for the saved apk.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.response.GetBaseInfoResponse;
import cn.gardetor.geriatrics.utils.FileUtil;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;
import cn.gardetor.geriatrics.utils.download.DownloadDialog;
import cn.gardetor.geriatrics.utils.download.DownloadRunnable;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseActivity {

    TextView tvversion, tvdownload;

    private DownloadDialog downloadDialog;
    private static String mUrl;
    private RelativeLayout rlagreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are used right after this call, so they must be bound by the time the base class's
        // onCreate returns.
        super.onCreate(savedInstanceState);
        initEvent();
        checkUpdate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs the check so the label reflects base info that may have changed while the
        // activity was stopped.
        checkUpdate();
    }

    private void checkUpdate() {
        //禁止下载按钮
        tvdownload.setEnabled(false);
        // A null base info skips the whole comparison, leaving the label with its layout text and
        // disabled.
        GetBaseInfoResponse.ResBean bean = UserInfoManager.getBaseInfo(this);
        if (bean != null) {
            String lastest = bean.getVersion();
            String version = getVersion();
            // This string must match getVersion's failure value exactly, since that is how a
            // lookup failure is detected.
            if ("获取版本号失败！".equals(version)) {
                ToastUtil.showToast(this, "获取版本号失败");
            } else {
                try {
                    // split takes a regex, so the dot is escaped; an unescaped dot would match
                    // every character and leave no parts.
                    String[] news = lastest.split("\\.");
                    String[] olds = version.split("\\.");
                    if (needUpdate(olds, news)) {
                        tvdownload.setEnabled(false);
                        tvdownload.setText("当前有" + lastest + "版本可用");
                    } else {
                        tvdownload.setEnabled(false);
                        tvdownload.setText("已是最新版本");
                    }
                } catch (Exception e) {
                    // Reached when a part is not a plain integer, such as 1.0-beta, or when the
                    // cached version is null; the label then keeps its earlier text.
                    MobclickAgent.reportError(this, e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parts are compared in order up to the longer length, a missing part counting as 0.
     * Installed 1.9 against latest 1.10 gives true (10 > 9); installed 1.2 against latest 1.2.1
     * gives true too (1 > 0).
     */
    private boolean needUpdate(String[] olds, String[] news) {
        int length = olds.length > news.length ? olds.length : news.length;
        for (int i = 0; i < length; i++) {
            int newPart = i < news.length ? Integer.parseInt(news[i]) : 0;
            int oldPart = i < olds.length ? Integer.parseInt(olds[i]) : 0;
            if (newPart > oldPart) {
                return true;
            }
            if (newPart < oldPart) {
                return false;
            }
        }
        // If every compared part is equal, as with 1.2 against 1.2.0, no update is needed.
        return false;
    }

    private void initEvent() {
        tvdownload.setOnClickListener(this);
        tvversion.setText("版本信息 " + getVersion());
        rlagreement.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initView(View view) {
        tvversion = (TextView) findViewById(R.id.tv_version);
        tvdownload = (TextView) findViewById(R.id.tv_download);
        rlagreement = (RelativeLayout) findViewById(R.id.rl_agreement);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setTopTitle(true, "关于我们");
        setLeft_img(true, R.drawable.yqmyz_return);
    }


    @Override
    public void onClick(View v) {
        // The base class sees the click first, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_download:
                try {
                    // An ActivityNotFoundException, raised when no app can open the link, is
                    // swallowed so the tap does nothing instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/app")));
                } catch (ActivityNotFoundException e) {
                    // 没有可打开链接的浏览器
                }
                break;
            case R.id.rl_agreement://用户协议   用户的注册协议
                IntentUtil.startIntentActivity(this, "用户协议", MyConstant.URL_PRE_DEV + "/Home/Public/protocol.html", Html5Activity.class);
                break;
        }
    }


    private void download() {
        ToastUtil.showToast(this, "下载已开始");
        // Disabled before the thread starts so a second tap cannot launch a parallel download.
        tvdownload.setEnabled(false);
        // The file name passed here must equal the one the handler uses to build the install path.
        new Thread(new DownloadRunnable(this, mUrl, handler, "PCCM-agedness.apk")).start();
    }

    /**
     * Created while the activity is constructed, so it binds to the main thread's looper and
     * messages from the download thread are handled there; only a successful status is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String path = getExternalFilesDir("") + "/Download/" + "PCCM-agedness.apk";
                    install(path);
                    break;
                default:
                    break;
            }
        }
    };

    public void install(String path) {
//核心是下面几句代码
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets the installer start as its own task, and the data URI with the
        // apk MIME type selects the package installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    class ClearCacheTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Glide requires disk cache clearing off the main thread, which is why this runs in
            // doInBackground.
            Glide.get(AboutUsActivity.this).clearDiskCache();
            return getCacheSize();
        }

        @Override
        protected void onPostExecute(String size) {
        }
    }

    private String getCacheSize() {
        String cacheSize = null;
        try {
            cacheSize = FileUtil.FormetFileSize(FileUtil.getFileSize(Glide.getPhotoCacheDir(this)));
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
        // Null when measuring or formatting the cache size fails.
        return cacheSize;
    }

    //显示进度对话框
    private void showDialog() {
        // Created lazily and reused, and shown only if hidden, so repeated calls open one dialog.
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }


    //取消进度对话框
    private void canceledDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }


    private void checkAndUpdate() {
    }

    private void alertUpdateApp(String downloadUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("版本更新提示");
        dialog.setMessage("Geriatrics专培管理客户端已发布新版本，建议您到应用商店下载更新最新版客户端使用。当前版本目前仍可正常使用。");
        dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Accepting calls download(), which starts the background fetch and install path.
                download();
            }
        });
        dialog.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    public String getVersion() {
        String version;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
            // This fallback also shows in the version label and is what checkUpdate tests for.
            version = "获取版本号失败！";
        }
        return version;
    }


}
