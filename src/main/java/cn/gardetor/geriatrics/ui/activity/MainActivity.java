/*
 * Runs the app's main screen. onCreate reads the stored login type. For type "4" it shows a single
 * LcczFragment and hides the tab bar. Otherwise it adds KslzFragment and, for types "2" and "3",
 * builds a four-entry fragment array that the tab buttons switch through setFragment, which keeps
 * index, currentPosition and the buttons' selected state in step. Base info fetched from the
 * server sets the static rightImg icon on the visible fragment, updates the app badge, caches the
 * raw response and compares version strings to decide on an update prompt. A download path passes
 * status codes through a Handler into DownloadDialog, and on success it unbinds the push alias
 * over the network, clears local data, launches the package installer and finishes.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseFragment;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.itype.MyOnClickListener;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.GetBaseInfoResponse;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.ui.fragment.JxxxFragment;
import cn.gardetor.geriatrics.ui.fragment.JxykyFragment;
import cn.gardetor.geriatrics.ui.fragment.KslzFragment;
import cn.gardetor.geriatrics.ui.fragment.LcczFragment;
import cn.gardetor.geriatrics.ui.fragment.LljxFragment;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.utils.FileUtil;
import cn.gardetor.geriatrics.utils.GlideCacheUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UmengHelper;
import cn.gardetor.geriatrics.utils.UserInfoManager;
import cn.gardetor.geriatrics.utils.download.DownloadDialog;
import cn.gardetor.geriatrics.utils.download.DownloadUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        MyOnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tab requested by the last tap or by restored state; setFragment receives it, and
     * onSaveInstanceState saves the fragment at this position.
     */
    private int index;
    /**
     * Position of the fragment now shown. It starts at 0 to match the first fragment added in
     * onCreate and btns[0] being selected. It chooses which fragment receives the badge icon in
     * onResume and whose pop window is dismissed.
     */
    private int currentPosition;
    /**
     * Stays null for type "4" and for any type other than "2" or "3", so every reader checks it
     * for null before indexing.
     */
    private Fragment[] fragments;
    private Button[] btns;
    private LinearLayout tabRoot;
    private KslzFragment mKslzFragment;
    private LcczFragment mLcczFragment;
    private LljxFragment mLljxFragment;
    private JxykyFragment mJxykyFragment;
    private JxxxFragment mJxxxFragment;
    /**
     * Last icon chosen from base info: shouye_gerenzhongxin2 when getIsHave is 1, otherwise
     * shouye_gerenzhongxin. Static, so the value is shared by all instances.
     */
    public static int rightImg;


    /**
     * Stays null when no login info is stored; then no type string matches and onCreate takes the
     * non-"4" branch without building the fragments array.
     */
    public String userType;
    public int screenH;
    /**
     * Both start at 0, so the first back press is always far more than the interval from the
     * previous one and only shows the toast.
     */
    private long mPrevBackPressTimeMillis;
    private long mCurrBackPressTimeMillis;
    //两次点击返回的时间间隔
    private final long EXIT_APP_BACK_PRESSED_INTERVAL = 1500;

    /**
     * Created lazily by showDialog and reused for every later show and dismiss.
     */
    private DownloadDialog downloadDialog ;

    /**
     * Lets onResume skip the first resume, because onCreate has just called getUserInfo.
     */
    private boolean isFirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Marks the user as logged in; unbindAlias sets this flag back to false before installing
        // an update.
        PrefUtil.putBoolean(MainApplication.getContext(),"isUserLogin",true);
        FrameLayout container = findViewById(R.id.container);
        //监听布局变化
        container.getViewTreeObserver().addOnGlobalLayoutListener(this);
        LoginResponse.ResBean loginInfo = UserInfoManager.getLoginInfo(MainActivity.this);
        if (loginInfo!=null){
            userType=loginInfo.getType();
        }
        // Must run before the branch below, which uses tabRoot and btns.
        initViews();
        if ("4".equals(userType)){
            //如果用户级别是4，隐藏底部标签栏，只显示LcczFragment
            tabRoot.setVisibility(View.GONE);
            mLcczFragment = new LcczFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //添加碎片（替换重建时恢复的那一个，免得两个叠在一起）
            ft.replace(R.id.container, mLcczFragment).show(mLcczFragment).commit();
        }else {
            // All three fragments are created here, but only the first is added now; setFragment
            // adds the others on their first visit.
            mKslzFragment = new KslzFragment();
            mLcczFragment = new LcczFragment();
            mLljxFragment = new LljxFragment();

            if ("2".equals(userType)) {
                //教学查房模块
                btns[3].setText(CommonUtil.getString(R.string.tab_jxcf));
                mJxykyFragment = new JxykyFragment();
                // Array order matches the btns indices and the index values set in onTabClick, so
                // position 3 is the relabeled fourth tab.
                fragments = new Fragment[]{mKslzFragment, mLcczFragment, mLljxFragment, mJxykyFragment};
            }else if("3".equals(userType)){
                //第四个标签改为教学信息
                btns[3].setText("教学信息");
                Drawable top = getResources().getDrawable(R.drawable.main_bottom_tab_btn_pxjd);
                btns[3].setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                mJxxxFragment = new JxxxFragment();
                fragments = new Fragment[]{mKslzFragment, mLcczFragment, mLljxFragment, mJxxxFragment};

            }
            // Only the first fragment is added, which is what currentPosition 0 and btns[0] being
            // selected point to.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //添加碎片
            ft.add(R.id.container, mKslzFragment).show(mKslzFragment).commit();
        }

        // Both calls complete asynchronously, and their callbacks use the fragments created above,
        // so they run after the branch.
        getUserInfo();
        initPush();

        // Only warns with a toast when app notifications are disabled; it does not open any
        // settings screen.
        NotificationManagerCompat manager = NotificationManagerCompat.from(MainApplication.mContext);
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened)
            ToastUtil.showToast(this,"请打开通知权限，否则将无法获取通知");

        // Asks for storage write access with request code 0, the same code that
        // onRequestPermissionsResult handles without acting on the result.
        quanxian();
    }


    private void initViews() {
        tabRoot = findViewById(R.id.tab_root);
        // Always four buttons; only btns[3] is relabeled in onCreate, depending on the user type.
        btns = new Button[4];
        btns[0] = findViewById(R.id.btn_kslz);
        btns[1] = findViewById(R.id.btn_lccz);
        btns[2] = findViewById(R.id.btn_jxdk);
        btns[3] = findViewById(R.id.btn_jxcf);
        btns[0].setSelected(true);
        screenH = CommonUtil.getScreenHeight(this);
    }

    /**
     * 点击切换fragment
     *
     * @param view
     */
    public void onTabClick(View view) {
        //如果PopWindow正在显示，则取消
        if (fragments != null && currentPosition < fragments.length) {
            BaseListFragment baseListFragment = (BaseListFragment) fragments[currentPosition];
            if (baseListFragment.mPopWindow != null && baseListFragment.mPopWindow.isShowing()) {
                baseListFragment.mPopWindow.dismissPopWindow();
            }
        }
        // An id not listed here leaves index unchanged; it then normally still equals
        // currentPosition, and setFragment does nothing.
        switch (view.getId()) {
            case R.id.btn_kslz:
                index = 0;
                break;
            case R.id.btn_lccz:
                index = 1;
                break;
            case R.id.btn_jxdk:
                index = 2;
                break;
            case R.id.btn_jxcf:
                index = 3;
                break;
        }
        setFragment(index);
    }

    /**
     * 把对应位置的Fragment添加替换
     *
     * @param index
     */
    private void setFragment(int index) {
        // Without the fragments array (a user type other than 2 or 3) a tab tap changes nothing.
        if (fragments != null && currentPosition != index) {
            // Hiding instead of replacing keeps each visited fragment alive, so its state survives
            // switching between tabs.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //把之前的fragment隐藏
            ft.hide(fragments[currentPosition]);
            if (!fragments[index].isAdded()) {
                //如果还没添加，则添加
                ft.add(R.id.container, fragments[index]);
            }
            //显示新的fragment
            ft.show(fragments[index]);
            // Commits even when the activity's state has already been saved, where a plain commit
            // would throw IllegalStateException.
            ft.commitAllowingStateLoss();
            // currentPosition is updated last, because the hide call above and this deselect must
            // use the old position.
            btns[currentPosition].setSelected(false);
            btns[index].setSelected(true);
            currentPosition = index;
        }
    }

    /**
     * 保存fragment的状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped for an empty type and for type "4", where the fragments array is never built.
        if (!TextUtils.isEmpty(userType)&&!"4".equals(userType)) {
            if (fragments != null) {
                // Stores a reference that the fragment manager resolves again on restore; the
                // fragment must be added, which holds for the one at index.
                getSupportFragmentManager().putFragment(outState, "fragment", fragments[index]);
                outState.putInt("index", index);
            }
        }
    }

    /**
     * 恢复fragment的状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing, so a bundle without it falls back to the
            // first tab.
            int ind = savedInstanceState.getInt("index");
            // 防止数组越界
            if (fragments != null && fragments.length > ind) {
                // onCreate already added a new first-tab fragment; it goes, so it cannot lie over
                // the restored one.
                if (fragments[ind].isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments[ind]).commit();
                }
                // Puts the restored instance into the array slot, so later hide and show calls act
                // on it rather than on the new one.
                fragments[ind] = getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
                index = ind;
                // With ind 2 and currentPosition 0, this hides slot 0, shows the restored slot 2
                // and moves the button selection. With ind 0, the positions already match and
                // setFragment returns without change.
                setFragment(index);
            }
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        NetUtil.getBaseInfo(new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                // A parse failure is reported to analytics, shown as a toast, and ends the
                // callback before any field is read.
                GetBaseInfoResponse json = null;
                try {
                    json=new Gson().fromJson(response, GetBaseInfoResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(MainActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(MainActivity.this,"后台数据有变动，解析失败");
                    return;
                }
                if (json.getCode() == 200) {
                    // Type "4" has only mLcczFragment. Every other type creates mKslzFragment in
                    // onCreate, so the icon goes to whichever of the two exists.
                    if ("4".equals(userType)) {
                        if (json.getRes().getIsHave() == 1) {
                            rightImg = R.drawable.shouye_gerenzhongxin2;
                        } else {
                            rightImg = R.drawable.shouye_gerenzhongxin;
                        }
                        mLcczFragment.setRight_img(true, rightImg);
                    } else {
                        if (json.getRes().getIsHave() == 1) {
                            //有未读消息
                            rightImg = R.drawable.shouye_gerenzhongxin2;
                        } else {
                            rightImg = R.drawable.shouye_gerenzhongxin;
                        }
                        mKslzFragment.setRight_img(true, rightImg);
                    }
                    // The unread message count from the server feeds the app icon badge set on the
                    // next line.
                    UmengHelper.notifactionNum = json.getRes().getMsg_number();
                    UmengHelper.setBadge(MainActivity.this);
                    //存起来
                    PrefUtil.putString(MainActivity.this, "SP_GETBASEINFO", response);
                    // The version check runs only after a response with code 200.
                    checkUpdate(json);
                } else ToastUtil.showToast(MainActivity.this, json.getMsg());
            }
        });
    }

    /**
     * 检测是否需要更新
     */
    private void checkUpdate(GetBaseInfoResponse json) {
        // A response without a res object skips the whole check.
        GetBaseInfoResponse.ResBean res = json.getRes();
        if (res != null) {
            String version = getVersion();
            // Kept for download(), which passes it to DownloadUtil.
            mUrl = res.getAnd_url();
            // getVersion returns this same text on failure, so matching it detects that the
            // installed version could not be read.
            if ("获取版本号失败！".equals(version)) {
                ToastUtil.showToast(this,"获取版本号失败！");
            }else{
                // split takes a regex, so the dot is escaped; "1.2.3" becomes ["1", "2", "3"] for
                // needUpdate.
                String[] news = res.getVersion().split("\\.");
                String[] olds = version.split("\\.");
                if (needUpdate(olds, news)) {
                    alertUpdateApp(res.getIs_update());
                }else{
                    // When no update is needed, removes any leftover package at the same path the
                    // download handler installs from.
                    File file = new File(getExternalFilesDir("") +  "/Download/PCCM-agedness.apk");
                    if (file.exists())
                        file.delete();
                }
            }
        }
    }

    /**
     * Compares the segments pairwise up to the longer length, a missing segment counting as 0,
     * and decides at the first segment that differs: an update when the new one is larger there.
     * For example, old "1.2.3" and new "1.3.0" give true at the second segment, old "1.0" and new
     * "0.9" give false at the first, and "1.2" and "1.2.1" give true at the third. A segment that
     * is not a plain integer makes Integer.parseInt throw NumberFormatException.
     */
    private boolean needUpdate(String[] olds, String[] news) {
        int length;
        boolean isUpdate = false;
        if (olds.length> news.length){
            length = olds.length;
        }else length = news.length;
        for (int j = 0; j < length; j++) {
            int newPart = j < news.length ? Integer.parseInt(news[j]) : 0, oldPart = j < olds.length ? Integer.parseInt(olds[j]) : 0;
            if (newPart > oldPart) {
                isUpdate = true;
                break;
            } else if (newPart < oldPart) {
                break; // 高位已比服务器版本新，无需更新
            }
        }
        return isUpdate;
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        // Returns the installed versionName. If the lookup throws, the error is reported and the
        // failure text is returned instead, and checkUpdate checks for that text.
        String version = null;
        try {
            // 获取软件版本号，
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            MobclickAgent.reportError(MainActivity.this, e);
            version = "获取版本号失败！";
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 提示更新新版
     * 1 is_update - int 1强制更新0不强制更新
     */
    private void alertUpdateApp(final int updateLevel) {
        String msg = "Geriatrics专培管理客户端已发布新版本，建议您到应用商店下载更新最新版客户端使用。当前版本目前仍可正常使用。";
        // An is_update of 1 swaps in the message that says upgrading is required.
        if (updateLevel == 1) {
            msg = "当前Geriatrics专培管理客户端版本太低，必须升级到最新版本才能正常使用。请到应用商店下载更新最新版客户端使用。";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新提示");
        builder.setMessage(msg);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With updateLevel 1, declining clears all notifications and closes this activity.
                // With 0, the dialog just closes.
                if (updateLevel==1){
                    //清除所有通知
                    NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nManager.cancelAll();
                    finish();
                }
            }
        });
        // Dismissing with back or an outside touch follows the same rule as the negative button,
        // so a required update cannot be skipped by cancelling.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (updateLevel==1){
                    //清除所有通知
                    NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nManager.cancelAll();
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Created in download(); onMyClick calls cancelDownload on it.
     */
    private DownloadUtil mUtil;
    /**
     * Set by checkUpdate from the server's download address before download() can use it.
     */
    private String mUrl;
    /**
     * Understands four message codes: STATUS_RUNNING carries an Integer progress in obj,
     * STATUS_PENDING shows the download dialog, STATUS_SUCCESSFUL sets the progress to 100 and
     * hands the downloaded file to install, and STATUS_FAILED dismisses the dialog. Any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        // Created during field initialization on the main thread, so these messages are handled
        // there and may touch the dialog.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_RUNNING:
                    // For STATUS_RUNNING, obj must hold an Integer, because the cast unboxes it
                    // directly.
                    downloadDialog.setProgress((int) msg.obj);
                    break;
                case DownloadManager.STATUS_PENDING:
                    showDialog();
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    downloadDialog.setProgress(100);
                    // This path is built from the same file name given to DownloadUtil and the
                    // same folder checkUpdate cleans.
                    install(getExternalFilesDir("") +  "/Download/PCCM-agedness.apk");
                    break;
                case DownloadManager.STATUS_FAILED:
                    canceledDialog();
                    break;
            }
        }
    };
    /**
     * 下载文件
     */
    private void download() {
        // The handler passed here receives the status messages; startDownload runs on a new thread
        // so the main thread is not blocked.
        mUtil = new DownloadUtil(this, mUrl, handler, "PCCM-agedness.apk");
        showDialog();
        new Thread() {
            @Override
            public void run() {
                // 开启下载任务
                mUtil.startDownload();
            }
        }.start();
    }
    /**
     * 安装应用
     */
    public void install(String downPath) {
        // Installing first unbinds the push alias; the installer intent is only started in that
        // request's success callback.
        unbindAlias(downPath);
        //清楚角标
        UmengHelper.clearBadge(this);
        UmengHelper.delUserAlias(this);
    }

    void unbindAlias(final String updateUrl) {
        //清除别名
        String device_token = PushAgent.getInstance(this).getRegistrationId();
        NetUtil.unbindAlias(device_token, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                // Cleanup order: the download dialog, the image cache, the login flag, the disk
                // cache (on a background task), all stored preferences, then all notifications.
                canceledDialog();
                //清除图片缓存
                GlideCacheUtil.getInstance().clearImageAllCache(MainApplication.getContext());
                PrefUtil.putBoolean(MainApplication.mContext,"isUserLogin",false);
                new ClearCacheTask().execute();
                //清除本地存储
                PrefUtil.clear(MainActivity.this);
                //清除所有通知
                NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nManager.cancelAll();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "cn.gardetor.geriatrics.fileprovider",
                            new File(updateUrl));
                    intent.setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(updateUrl)), "application/vnd.android.package-archive");
                    // Older versions take a plain file URI; the new-task flag starts the installer
                    // in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                MainActivity.this.startActivity(intent);
                // The activity closes right after handing the package to the installer.
                finish();
            }
        });
    }

    /**
     * Glide's clearDiskCache must run off the main thread, so it runs in doInBackground; the size
     * it returns is not used in onPostExecute.
     */
    class ClearCacheTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            Glide.get(MainActivity.this).clearDiskCache();
            return getCacheSize();
        }


        @Override
        protected void onPostExecute(String result) {

        }

    }

    /**
     * 获取缓存文件大小
     *
     * @return
     */
    private String getCacheSize() {
        String cacheSize = null;
        try {
            // Returns the formatted size of Glide's photo cache folder, or null when reading it
            // throws, after reporting the error.
            cacheSize = FileUtil.FormetFileSize(FileUtil.getFileSize(Glide.getPhotoCacheDir(this)));
        } catch (Exception e) {
            MobclickAgent.reportError(MainActivity.this,e);
            e.printStackTrace();
        }
        return cacheSize;
    }

    @Override
    public void onMyClick() {
        // A return value of 1 means the download was cancelled; only then is the dialog closed and
        // the user told.
        int canceled = mUtil.cancelDownload();
        if (1 == canceled) {
            canceledDialog();
            ToastUtil.showToast(MainActivity.this, "下载已取消");
        }
    }

    /**
     * 布局变化的监听函数
     */
    @Override
    public void onGlobalLayout() {
        //如果PopWindow正在显示，则取消
        if (fragments != null && currentPosition< fragments.length) {
            BaseListFragment baseListFragment = (BaseListFragment) fragments[currentPosition];
            if (baseListFragment.mPopWindow != null && baseListFragment.mPopWindow.isShowing()) {
                baseListFragment.mPopWindow.dismissPopWindow();
            }
        }
    }

    /**
     * 显示下载Dialog
     */
    private void showDialog() {
        if (downloadDialog == null) {
            // Passes this activity as the click listener, so the dialog's cancel action reaches
            // onMyClick.
            downloadDialog = new DownloadDialog(this,this);
        }
        // Both download() and STATUS_PENDING call showDialog, and this check keeps a second call
        // from showing it again.
        if (!downloadDialog.isShowing())
            downloadDialog.show();
    }

    /**
     * 取消下载Dialog
     */
    private void canceledDialog() {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing())
                downloadDialog.dismiss();
        }
    }

    private void requestPermission(){
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Both permission requests in this class use code 0, and the grant result is checked
        // without further action.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }

            }
        }
    }
    /**
     * 初始化友盟推送，上传别名
     */
    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
         String token=mPushAgent.getRegistrationId();
         // The alias is set and uploaded only when both the push token and the stored user_id are
         // non-empty; otherwise only push enabling below runs.
         if (!TextUtils.isEmpty(token)&&!TextUtils.isEmpty(MainApplication.getUserParams().get("user_id"))){
             UmengHelper.setUserAlias(this,MainApplication.getUserParams().get("user_id"));
             //向后台上传别名和对应的token值
             NetUtil.uploadAlias(MainApplication.getUserParams().get("user_id"), "1", token, new NetRequest() {
                 @Override
                 public void onSuccess(String response, int id) {
                     if (!TextUtils.isEmpty(response)){
                         try {
                             JSONObject jsonObject = new JSONObject(response);
                             // A non-200 code is reported together with the server's msg, and a
                             // malformed body is reported as a JSONException; the user sees
                             // nothing in either case.
                             if (jsonObject.getInt("code")!=200){
                                 MobclickAgent.reportError(MainActivity.this,response+"\n"+jsonObject.getString("msg"));
                             }
                         } catch (JSONException e) {
                             MobclickAgent.reportError(MainActivity.this,e);
                             e.printStackTrace();
                         }
                     }
                 }
             });
         }
        // Push is enabled whether or not the alias upload ran; a failure is only reported to
        // analytics.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String arg0, String arg1) {
                MobclickAgent.reportError(MainActivity.this, "开启友盟推送失败:\n"+arg0+"\n"+arg1);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isFirst){
            isFirst=false;
        }else {
            // Repeats the base-info parse from getUserInfo but only refreshes the icon, without
            // the badge, cache or update check.
            NetUtil.getBaseInfo(new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    GetBaseInfoResponse json = null;
                    try {
                        json=new Gson().fromJson(response, GetBaseInfoResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(MainActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(MainActivity.this,"后台数据有变动，解析失败");
                        return;
                    }
                    if (json.getCode() == 200) {
                        if ("4".equals(userType)) {
                            if (json.getRes().getIsHave() == 1) {
                                rightImg = R.drawable.shouye_gerenzhongxin2;
                            } else {
                                rightImg = R.drawable.shouye_gerenzhongxin;
                            }
                            mLcczFragment.setRight_img(true, rightImg);
                        } else {
                            if (json.getRes().getIsHave() == 1) {
                                //有未读消息
                                rightImg = R.drawable.shouye_gerenzhongxin2;
                            } else {
                                rightImg = R.drawable.shouye_gerenzhongxin;
                            }
                            ((BaseFragment) (fragments != null ? fragments[currentPosition] : mKslzFragment)).setRight_img(true, rightImg);
                        }
                    } else ToastUtil.showToast(MainActivity.this, json.getMsg());
                }
            });
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Any open pop window is closed on pause, as it is on layout changes and back presses.
        MobclickAgent.onPause(this);
        //如果PopWindow正在显示，则取消
        if (fragments != null && currentPosition< fragments.length) {
            BaseListFragment baseListFragment = (BaseListFragment) fragments[currentPosition];
            if (baseListFragment.mPopWindow != null && baseListFragment.mPopWindow.isShowing()) {
                baseListFragment.mPopWindow.dismissPopWindow();
            }
        }

    }
    private void quanxian(){
        // Runtime permission checks exist only from API 23; earlier versions grant storage access
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Settings.System.canWrite needs API 23, which the TargetApi annotation on this method
            // covers.
            if (Settings.System.canWrite(this)) {
                Toast.makeText(this, "WRITE_SETTINGS permission granted", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, "WRITE_SETTINGS permission not granted", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        //如果PopWindow正在显示，则取消
        if (fragments != null && currentPosition< fragments.length) {
            BaseListFragment baseListFragment = (BaseListFragment) fragments[currentPosition];
            if (baseListFragment.mPopWindow != null && baseListFragment.mPopWindow.isShowing()) {
                baseListFragment.mPopWindow.dismissPopWindow();
            }else exitApp();
        }else exitApp();
    }

    private void exitApp() {
        // For presses at 10,000 ms and 11,200 ms, the gap of 1,200 is under 1,500, so the activity
        // finishes. A second press at 11,600 ms instead (gap 1,600) shows the toast again and
        // becomes the new baseline.
        mCurrBackPressTimeMillis = System.currentTimeMillis();
        if (mCurrBackPressTimeMillis - mPrevBackPressTimeMillis <  EXIT_APP_BACK_PRESSED_INTERVAL) {
            finish();
        } else {
            mPrevBackPressTimeMillis = mCurrBackPressTimeMillis;
            ToastUtil.showToast(this,"再按一次退出软件");
        }
    }
}
