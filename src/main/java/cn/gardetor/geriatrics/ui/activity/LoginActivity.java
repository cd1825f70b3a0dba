/*
 * Lets a user log in with a username and password, then opens the main screen. The username field
 * is prefilled from the saved USERNAME preference, and USERNAME or PASSWORD extras from the
 * launching intent take priority over it. A successful login (code 200) records the sign-in with
 * the analytics SDK, saves the raw response JSON and the username to preferences, starts
 * MainActivity and finishes this screen. The other controls open password recovery, code
 * registration and tutor registration, while onResume and onPause report this screen's session to
 * analytics.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.LoginResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.utils.statusbar.StatusBarUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText etloginname;
    private EditText etloginpassword;
    private TextView tvloginlose;
    private Button btnloginlogin;
    private Button btnlogincodereg;
    private TextView tvloginteacherreg;
    /**
     * Trimmed input captured in login(); mUsername is read again inside the async callback for
     * analytics and preferences.
     */
    private String mUsername;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    private void initView() {
        StatusBarUtil.initSystemBar(this, R.color.color_white);

        etloginname = (EditText) findViewById(R.id.et_login_name);
        etloginpassword = (EditText) findViewById(R.id.et_login_password);
        tvloginlose = (TextView) findViewById(R.id.tv_login_lose);
        btnloginlogin = (Button) findViewById(R.id.btn_login_login);
        btnlogincodereg = (Button) findViewById(R.id.btn_login_codereg);
        tvloginteacherreg = (TextView) findViewById(R.id.tv_login_teacherreg);

        // The saved username comes first; the extras below overwrite it, each field only when its
        // extra is non-null.
        etloginname.setText(PrefUtil.getString(this, "USERNAME", ""));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String username = bundle.getString("USERNAME");
            String password = bundle.getString("PASSWORD");
            if (username != null)
                etloginname.setText(username);
            if (password != null)
                etloginpassword.setText(password);
        }
    }

    private void initEvent() {
        tvloginlose.setOnClickListener(this);
        btnloginlogin.setOnClickListener(this);
        btnlogincodereg.setOnClickListener(this);
        tvloginteacherreg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_lose:
                IntentUtil.startActivity(LoginActivity.this, RetrievePwdActivity.class);
                break;
            case R.id.btn_login_login:
                login();
                break;
            case R.id.btn_login_codereg:
                IntentUtil.startActivity(LoginActivity.this, CodeRegisterActivity.class);
                break;
            case R.id.tv_login_teacherreg:
                Bundle bundle = new Bundle();
                // Teacher registration is opened with REGISTER_ENTRANCE set to ENTRANCE_TUTOR,
                // marking which entrance started it.
                bundle.putString("REGISTER_ENTRANCE", "ENTRANCE_TUTOR");
                IntentUtil.startActivityWithExtra(LoginActivity.this, bundle, TeacherRegActivity.class);
                break;
        }
    }

    // 登录
    private void login() {
        mUsername = etloginname.getText().toString().trim();
        mPassword = etloginpassword.getText().toString().trim();

        // Both fields must be non-empty after trimming, so input of only spaces is rejected with a
        // toast before any request.
        if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
            ProgressDlgUtil.show(this, "正在登录，请稍后...");
            NetUtil.login(mUsername, mPassword, new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    LoginResponse resp;
                    try {
                        // A parse failure is reported to analytics and shown as a toast, leaving
                        // the user on this screen.
                        resp = new Gson().fromJson(response, LoginResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(LoginActivity.this, e);
                        e.printStackTrace();
                        ToastUtil.showToast(LoginActivity.this, "后台数据有变动，解析失败");
                        return;
                    }
                    if (resp.getCode() == 200) {
                        MobclickAgent.onProfileSignIn(mUsername);//友盟统计
                        // The whole raw JSON body is stored under SP_USER_LOGIN rather than the
                        // parsed object, and the username is saved so the next launch prefills it.
                        PrefUtil.putString(MainApplication.getContext(),
                                "SP_USER_LOGIN", response);
                        PrefUtil.putString(MainApplication.getContext(),
                                "USERNAME", mUsername);
                        IntentUtil.startActivity(LoginActivity.this, MainActivity.class);
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    } else {
                        ToastUtil.showToast(LoginActivity.this, resp.getMsg());
                    }
                }
            });
        } else {
            ToastUtil.showToast(this, "请输入用户名和密码");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 参数：当前Activity对象，也可以是Activity上下文
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics SDK can measure time spent on this screen.
        MobclickAgent.onPause(this);
    }
}
