/*
 * Shows the logged-in user's profile and links to editing, notices, feedback and settings. Each
 * time the screen resumes, it requests the profile from the server and saves a successful reply as
 * JSON under the "USER_INFO" preference. Whatever the result, onAfter then fills the views from
 * UserInfoManager.getUserInfo. A reminder icon appears when the profile's isHave flag is 1.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.MyConstant;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.response.PersonalCenterResponse;
import cn.gardetor.geriatrics.ui.view.CircleImageView;
import cn.gardetor.geriatrics.utils.GlideUtils;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.NetWorkUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlnotice;
    private RelativeLayout rlpercenfeedback;
    private RelativeLayout rlpercensetting;
    private CircleImageView civpersonalcenter;
    private TextView tvpercenname;
    private TextView tvpercenpost;
    private TextView tvpercensex;
    private TextView tvpercenbirthday;
    private TextView tvpercenhospital;
    private TextView tvpercendepartment;
    private TextView tvpercentitle;
    private TextView tvpercennum;
    private TextView tvperceneducation;
    private TextView tvpercenphone;
    private TextView tvpercenemail;
    private RelativeLayout rledit;
    private ImageView ivRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners attach to layouts bound in initView, which must have run before
        // super.onCreate returns.
        initEvent();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void initView(View view) {
        civpersonalcenter = (CircleImageView) findViewById(R.id.civ_personal_center);
        tvpercenname = (TextView) findViewById(R.id.tv_per_cen_name);
        tvpercenpost = (TextView) findViewById(R.id.tv_per_cen_post);
        tvpercensex = (TextView) findViewById(R.id.tv_per_cen_sex);
        tvpercenbirthday = (TextView) findViewById(R.id.tv_per_cen_birthday);
        tvpercenhospital = (TextView) findViewById(R.id.tv_per_cen_hospital);
        tvpercendepartment = (TextView) findViewById(R.id.tv_per_cen_department);
        tvpercentitle = (TextView) findViewById(R.id.tv_per_cen_title);
        tvpercennum = (TextView) findViewById(R.id.tv_per_cen_num);
        tvperceneducation = (TextView) findViewById(R.id.tv_per_cen_education);
        tvpercenphone = (TextView) findViewById(R.id.tv_per_cen_phone);
        tvpercenemail = (TextView) findViewById(R.id.tv_per_cen_email);
        rlnotice = (RelativeLayout) findViewById(R.id.rl_notice);
        rlpercenfeedback = (RelativeLayout) findViewById(R.id.rl_per_cen_feedback);
        rlpercensetting = (RelativeLayout) findViewById(R.id.rl_per_cen_setting);
        rledit = (RelativeLayout) findViewById(R.id.rl_edit);
        ivRemind= (ImageView) findViewById(R.id.iv_remind);
    }

    private void initUserInfo() {
        PersonalCenterResponse.ResBean userInfo = UserInfoManager.getUserInfo(this);
        // With no stored user, the views keep their layout defaults.
        if (userInfo != null) {
            // The avatar path in the profile is relative and is joined to MyConstant.URL_PRE_DEV.
            GlideUtils.setUserInfoAvatar(MyConstant.URL_PRE_DEV + userInfo.getHead_portrait(), civpersonalcenter);
            // Display name plus account name in brackets: "Name" and "user01" give "Name(user01)".
            tvpercenname.setText(userInfo.getName() + "(" + userInfo.getUser_name() + ")");
            tvpercenpost.setText(userInfo.getPost());
            tvpercensex.setText(userInfo.getSex());
            tvpercenbirthday.setText(userInfo.getBirthday());
            tvpercenhospital.setText(userInfo.getBase_hospital());
            tvpercendepartment.setText(userInfo.getDepartment());
            tvpercentitle.setText(userInfo.getAcademic_title());
            tvpercennum.setText(userInfo.getJob_number());
            tvperceneducation.setText(userInfo.getEducation());
            tvpercenphone.setText(userInfo.getPhone());
            tvpercenemail.setText(userInfo.getEmail());
            // 1 shows the remind icon; any other value hides it with GONE, so it also takes no
            // space.
            if (userInfo.getIsHave()==1){
                ivRemind.setVisibility(View.VISIBLE);
            }else {
                ivRemind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getIntent(Intent intent) {
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "个人中心");
    }

    private void initEvent() {
        rlnotice.setOnClickListener(this);
        rlpercenfeedback.setOnClickListener(this);
        rlpercensetting.setOnClickListener(this);
        rledit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume, not only in onCreate, refreshes the profile each time the
        // user comes back from a screen opened here.
        requestNetData();
    }

    private void requestNetData() {
        NetUtil.appPersonal(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Connectivity is checked only after the failure, to tell a network problem from a
                // server one.
                if (!NetWorkUtil.isNetworkAvailable(MainApplication.mContext)) {
                    ToastUtil.showToast(MainApplication.mContext, "网络异常");
                } else {
                    ToastUtil.showToast(MainApplication.mContext, "服务器异常");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception, including a body that fails to parse, is caught and reported
                    // to analytics, so onAfter still renders.
                    PersonalCenterResponse resp = new Gson().fromJson(response, PersonalCenterResponse.class);
                    if (resp.getCode() == 200) {
                        // Only a 200 reply overwrites the stored profile; its res part is
                        // serialized back to JSON for storage.
                        PrefUtil.putString(MainApplication.getContext(), "USER_INFO", new Gson().toJson(resp.getRes()));
                    } else {
                        ToastUtil.showToast(PersonalCenterActivity.this, resp.getMsg());
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(PersonalCenterActivity.this,e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after either onError or onResponse, so the views are filled from stored
                // data on success and failure alike.
                initUserInfo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_edit:
                IntentUtil.startActivity(this, PersonalInfoActivity.class);
                break;
            case R.id.rl_notice:
                IntentUtil.startActivity(this, MyNoticeActivity.class);
                break;
            case R.id.rl_per_cen_feedback:

                IntentUtil.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.rl_per_cen_setting:
                IntentUtil.startActivity(this, SettingActivity.class);
                break;
        }
    }
}
