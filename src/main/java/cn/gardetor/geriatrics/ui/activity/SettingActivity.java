/*
 * Runs the settings screen: it shows the image cache size, shows the tv_new marker when the
 * server's version is higher than the installed one, and opens ChangePwdActivity and
 * AboutUsActivity. checkUpdate uses getVersion and needUpdate to compare the two version strings
 * segment by segment. Logout calls the push helpers at once and sends an unbind request. When that
 * request answers, the screen wipes cached images and preferences, keeps only the username, and
 * starts LoginActivity.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.GetBaseInfoResponse;
import cn.gardetor.geriatrics.utils.GlideCacheUtil;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UmengHelper;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlLogout, rlchangepwd, rlaboutus, rlclearcache;
    private TextView tvcache, tvnew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners and the update check run after super.onCreate because the views they touch are
        // assigned only in initView.
        initEvent();
        checkUpdate();
    }

    // 判断是否需要更新
    private void checkUpdate() {
        // With no stored base info, the marker is left as the layout sets it.
        GetBaseInfoResponse.ResBean baseInfo = UserInfoManager.getBaseInfo(this);
        if (baseInfo != null) {
            String oldversion = getVersion();
            // getVersion returns this exact message text when the package lookup fails, so this
            // comparison detects that case.
            if ("获取版本号失败！".equals(oldversion)) {
                ToastUtil.showToast(this, "获取版本号失败！");
            } else {
                try {
                    // split takes a regex, so the dot is escaped; an unescaped dot would match
                    // every character. A non-numeric segment makes parseInt in needUpdate throw,
                    // and the catch below reports it instead of crashing.
                    String[] news = baseInfo.getVersion().split("\\.");
                    String[] olds = oldversion.split("\\.");
                    if (needUpdate(olds, news)) {
                        // 需要显示小红点
                        tvnew.setVisibility(View.VISIBLE);
                    } else {
                        tvnew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(this, e);
                }
            }
        }
    }

    /**
     * Compares dot-separated versions number by number, up to the longer length with a missing
     * segment counting as 0, and the first differing segment decides. Example: old 1.2.9 and new
     * 1.3.0 give 3 > 2 at index 1, so true. Old 1.3 and new 1.3.1 give 1 > 0 at index 2, so true.
     */
    private boolean needUpdate(String[] olds, String[] news) {
        boolean needUpdate = false;
        int maxLength;
        if (olds.length > news.length) {
            maxLength = olds.length;
        } else {
            maxLength = news.length;
        }
        for (int i = 0; i < maxLength; i++) {
            int newint = i < news.length ? Integer.parseInt(news[i]) : 0;
            int oldint = i < olds.length ? Integer.parseInt(olds[i]) : 0;
            if (newint > oldint) {
                needUpdate = true;
                break;
            } else if (newint < oldint) {
                // 高位已比服务器版本新，无需更新
                break;
            }
        }
        // Equal versions such as 1.3 and 1.3.0 never differ in the loop, so the result stays
        // false.
        return needUpdate;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(View view) {
        tvcache = (TextView) findViewById(R.id.tv_cache);
        tvnew = (TextView) findViewById(R.id.tv_new);
        rlchangepwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        rlaboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        rlclearcache = (RelativeLayout) findViewById(R.id.rl_clearcache);
        // The size is read only once, when the screen opens.
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(MainApplication.getContext());
        tvcache.setText(cacheSize);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "设置");
    }

    private void initEvent() {
        rlLogout.setOnClickListener(this);
        rlchangepwd.setOnClickListener(this);
        rlaboutus.setOnClickListener(this);
        rlclearcache.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_clearcache:
                GlideCacheUtil.getInstance().clearImageAllCache(MainApplication.getContext());
                ToastUtil.showToast(this, "清除缓存成功");
                // The label is set to zero directly rather than measuring the cache again.
                tvcache.setText("0.0B");
                break;
            case R.id.rl_change_pwd:
                IntentUtil.startActivity(SettingActivity.this, ChangePwdActivity.class);
                break;
            case R.id.rl_aboutus:
                IntentUtil.startActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.rl_logout:
                // 解除绑定 alias
                unbindAlias();
                // These two calls run right away, while unbindAlias only sends a request; the
                // local wipe and the move to login happen later, in its callback.
                UmengHelper.delUserAlias(SettingActivity.this);
                // 清空角标
                UmengHelper.clearBadge(SettingActivity.this);
                break;
        }
    }

    void unbindAlias() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        String token = mPushAgent.getRegistrationId();
        NetUtil.unbindAlias(token, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        // 解绑失败仅上报，不影响退出登录
                        MobclickAgent.reportError(SettingActivity.this, "后台解绑alias失败:\n" + response);
                    }
                } catch (JSONException e) {
                    MobclickAgent.reportError(SettingActivity.this, e);
                    e.printStackTrace();
                }

                // 清空本地数据时保留用户名
                String username = PrefUtil.getString(SettingActivity.this, "USERNAME", "");
                Bundle bundle = new Bundle();
                bundle.putString("USERNAME", username);

                GlideCacheUtil.getInstance().clearImageAllCache(MainApplication.getContext());
                PrefUtil.clear(MainApplication.getContext());
                PrefUtil.putString(SettingActivity.this, "USERNAME", username);

                IntentUtil.startActivityClearTaskWithExtra(SettingActivity.this, bundle, LoginActivity.class);
                SettingActivity.this.overridePendingTransition(R.anim.into_from_right, R.anim.anim_static);
            }
        });
    }

    public String getVersion() {
        // Any exception during the lookup is reported to analytics and leaves this message as the
        // return value.
        String versionName = "获取版本号失败！";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
        return versionName;
    }
}
