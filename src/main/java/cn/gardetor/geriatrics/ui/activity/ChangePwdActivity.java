/*
 * Change-password screen: the submit text view triggers submit. submit checks the old, new and
 * confirmation passwords, then sends all three to NetUtil.appUpPassword while a progress dialog is
 * shown. The reply's res is shown and the screen closes on code 200; otherwise its msg is shown.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.ChangePwdResponse;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    /**
     * The three fields are the old password, the new password and its confirmation.
     */
    private EditText etold, etnew1, etnew2;
    private TextView tvsubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEvent();
    }

    private void initEvent() {
        // This needs tvsubmit to have been assigned in initView first.
        tvsubmit.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView(View view) {
        etold = (EditText) findViewById(R.id.et_old);
        etnew1 = (EditText) findViewById(R.id.et_new1);
        etnew2 = (EditText) findViewById(R.id.et_new2);
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "修改密码");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Each password is trimmed before checking, so surrounding spaces are neither counted nor
     * sent.
     */
    private void submit() {
        String old = etold.getText().toString().trim();
        String new1 = etnew1.getText().toString().trim();
        String new2 = etnew2.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            ToastUtil.showToast(this, "请输入原密码");
        } else if (TextUtils.isEmpty(new1)) {
            ToastUtil.showToast(this, "请输入新密码");
        } else if (TextUtils.isEmpty(new2)) {
            ToastUtil.showToast(this, "请确认新密码");
        } else if (old.length() < 6 || new1.length() < 6 || new2.length() < 6) {
            ToastUtil.showToast(this, "密码长度不能少于6位");
        } else {
            //提交数据
            ProgressDlgUtil.show(this, "正在提交，请稍后...");
            // The request sends both the new password and its confirmation.
            NetUtil.appUpPassword(old, new1, new2, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    ChangePwdResponse resp;
                    try {
                        resp = new Gson().fromJson(response, ChangePwdResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(ChangePwdActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(ChangePwdActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    // A parse failure returns earlier, after reporting the error to analytics and
                    // showing a toast.
                    if (resp.getCode() == 200) {
                        ToastUtil.showToast(ChangePwdActivity.this, resp.getRes());
                        finish();
                    } else {
                        ToastUtil.showToast(ChangePwdActivity.this, resp.getMsg());
                    }
                }
            });
        }
    }
}
