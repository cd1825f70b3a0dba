/*
 * Lets a user reset a forgotten password: first request a verification code for a phone number,
 * then submit username, phone, code and the new password twice. Taps on the code button and on the
 * title bar's right text both arrive in onClick. The code path checks the phone, starts a
 * 60-second countdown on the button and calls sendCode. The confirm path runs retrievePassword's
 * checks and posts the reset. The phone read at tap time is kept in mPhone for sendCode, and the
 * countdown in mTimer is shared by the click handler, the send callback and onDestroy.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.RetrievePwdResponse;
import cn.gardetor.geriatrics.response.SendCodeResponse;
import cn.gardetor.geriatrics.utils.MyCountDownTimer;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etusername;
    private EditText etretrievepwdphone;
    private EditText etretrievepwdcode;
    private Button btnretrievepwdcode;
    private EditText etretrievepwdpwd;
    private EditText etretrievepwdpwdagain;
    private String mPhone;
    /**
     * Holds the latest countdown for the code button; each valid tap replaces it, and sendCode's
     * failure branch and onDestroy stop it.
     */
    private MyCountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached after super.onCreate because the button fields are assigned only
        // in initView, so they must already be bound by this point.
        initEvent();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_retrieve_pwd;
    }

    @Override
    public void initView(View view) {
        etusername=(EditText)findViewById(R.id.et_retrievepwd_name);
        etretrievepwdphone=(EditText)findViewById(R.id.et_retrievepwd_phone);
        etretrievepwdcode=(EditText)findViewById(R.id.et_retrievepwd_code);
        btnretrievepwdcode=(Button)findViewById(R.id.btn_retrievepwd_code);
        etretrievepwdpwd=(EditText)findViewById(R.id.et_retrievepwd_pwd);
        etretrievepwdpwdagain=(EditText)findViewById(R.id.et_retrievepwd_pwdagain);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true, "密码找回");
        setRight_tv(true,"确认");
    }

    private void initEvent() {
        getRight_tv().setOnClickListener(this);
        btnretrievepwdcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The confirm text has no case in the switch below, so it is matched by reference rather
        // than by id.
        if (v == getRight_tv()) {
           retrievePassword();
        }
        switch (v.getId()){
            case R.id.btn_retrievepwd_code:
                mPhone = etretrievepwdphone.getText().toString().trim();

                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.showToast(RetrievePwdActivity.this, "请输入手机号码");
                } else {
                    // Only the length is checked, after trimming the ends: 13800000000 passes,
                    // while 138 0000 0000 has 13 characters and is rejected.
                    if (mPhone.length() != 11) {
                        ToastUtil.showToast(RetrievePwdActivity.this, "手机号格式不正确");
                    } else {
                        // The timer runs 60 * 1000 ms in 1000 ms steps, which gives 60 ticks. It
                        // starts before the request is sent, so the button changes at once, and
                        // sendCode may cut it short.
                        mTimer = new MyCountDownTimer(60 * 1000, 1000, btnretrievepwdcode, R.drawable.bg_btn_send_code, R.drawable.bg_btn_send_code_hui);
                        mTimer.start();
                        sendCode();
                    }
                }
                break;
        }
    }

    private void retrievePassword() {
        final String username=etusername.getText().toString();
        String phone=etretrievepwdphone.getText().toString().trim();
        String code=etretrievepwdcode.getText().toString().trim();
        String password=etretrievepwdpwd.getText().toString().trim();
        String regPassword=etretrievepwdpwdagain.getText().toString().trim();

        // Checks run in order, and the first failure shows one toast and stops. For example, a
        // username of abc fails the 6-character check, so the phone, code and passwords are never
        // looked at.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, "请输入用户名");
        }
        else if (username.length() < 6) {
            ToastUtil.showToast(this, "用户名长度不能少于6位");
        }
        else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入验证码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
        } else if (password.length() < 6) {
            ToastUtil.showToast(this, "密码长度不能少于6位");
        } else if (TextUtils.isEmpty(regPassword)) {
            ToastUtil.showToast(this, "请输入确认密码");
        } else if (!password.equals(regPassword)) {
            ToastUtil.showToast(this, "两次密码不一致,请重新输入");
        } else {
            ProgressDlgUtil.show(this, "正在提交，请稍后...");
            // Both password fields are sent along with username, phone and code, and the callback
            // decides success from the parsed code field.
            NetUtil.setRetrievePassword(username,password, regPassword, phone, code,new NetRequest() {

                @Override
                public void onSuccess(String response, int id) {
                    RetrievePwdResponse resp;
                    // A body Gson cannot parse is reported to analytics and shown as a
                    // parse-failure toast, and the method returns before resp is used.
                    try {
                        resp = new Gson().fromJson(response, RetrievePwdResponse.class);
                    } catch (JsonParseException e) {

                        MobclickAgent.reportError(RetrievePwdActivity.this,e);

                        e.printStackTrace();
                        ToastUtil.showToast(RetrievePwdActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    // A code of 200 means success: the server's res text is shown and the screen
                    // closes. Any other code leaves the form open and shows msg.
                    if (resp.getCode() == 200) {
                        ToastUtil.showToast(RetrievePwdActivity.this, resp.getRes());
                        finish();
                    } else {
                        ToastUtil.showToast(RetrievePwdActivity.this, resp.getMsg());
                    }

                }
            });
        }
    }
    private void sendCode() {
        NetUtil.sendCode("1", mPhone, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                SendCodeResponse resp;
                try {
                    resp = new Gson().fromJson(response, SendCodeResponse.class);
                } catch (JsonParseException e) {

                    MobclickAgent.reportError(RetrievePwdActivity.this,e);

                    e.printStackTrace();
                    ToastUtil.showToast(RetrievePwdActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (resp.getCode() == 200) {
                    ToastUtil.showToast(RetrievePwdActivity.this, resp.getRes());
                } else {
                    ToastUtil.showToast(RetrievePwdActivity.this, resp.getMsg());
                    if (null != mTimer) {
                        // cancel stops the remaining ticks, and the explicit onFinish then runs
                        // the timer's end handling at once instead of after the full 60 seconds.
                        mTimer.cancel();
                        mTimer.onFinish();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关闭时停止验证码倒计时
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
