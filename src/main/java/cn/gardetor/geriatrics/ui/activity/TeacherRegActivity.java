/*
 * Registers a user in one of two modes chosen by the "REGISTER_ENTRANCE" extra. With
 * "ENTRANCE_CODE", the screen fetches the name, hospital and post linked to the invitation code
 * and fills the shared RegisterUserBean with that user's id and a type of "2" or "3". Otherwise
 * the user types a name, picks a base hospital through HospitalListActivity, and the type stays
 * "4". The send-code button starts a 60-second countdown and requests an SMS code, while the title
 * bar's confirm text validates every field, submits the bean, and on success opens LoginActivity
 * on a cleared task.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.RegisterUserBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.GetUserBaseInfoResponse;
import cn.gardetor.geriatrics.response.RegisterResponse;
import cn.gardetor.geriatrics.response.SendCodeResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.MyCountDownTimer;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherRegActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True for the manual teacher path and false for the invitation-code path; being static, it is
     * shared by every instance and reset by each call to initEvent.
     */
    private static boolean isTeacherReg;
    private TextView tvteacherregname, tvteacherregselecthos, tvteacherreghospital, tvteacherregpost, textView;
    /**
     * entrance comes from the intent extras; userId is set only when getUserBaseInfo succeeds, and
     * registration in code mode refuses to proceed while it is empty.
     */
    private String entrance, userId;
    private EditText etteacherregname, etteacherregphone, etteacherregvercode, etteacherregusername, etteacherregpwd, etteacherregconfirmpwd;
    private Button btnteacherregsendvercode;

    /**
     * Set only by onActivityResult after a hospital is picked; teacher-mode registration requires
     * it to be non-empty.
     */
    private String hospitalId;
    /**
     * Holds the latest countdown; each accepted send-code click replaces it, and it is cancelled
     * on a refused code request and in onDestroy.
     */
    private MyCountDownTimer mTimer;
    /**
     * Phone captured at the moment the code was requested; registration rereads the phone field,
     * so the two can differ if the user edits it afterwards.
     */
    private String mPhone;
    /**
     * Static request body, recreated with defaults in every initView and then filled by
     * getUserBaseInfo and userRegister before submission.
     */
    private static RegisterUserBean bean;
    private String invitationCode;
    private LinearLayout llHospital;

    /**
     * initEvent reads the views and the entrance field, so it must run only after initView and
     * getIntent have set them during super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_reg;
    }

    /**
     * Besides binding views, resets the bean so a fresh screen starts with type "4", an empty user
     * id and an empty invitation code.
     */
    @Override
    public void initView(View view) {
        etteacherregname = findViewById(R.id.et_teacherreg_name);
        tvteacherregname = findViewById(R.id.tv_teacherreg_name);
        tvteacherregselecthos = findViewById(R.id.tv_teacherreg_selecthos);
        tvteacherreghospital = findViewById(R.id.tv_teacherreg_hospital);
        tvteacherregpost = findViewById(R.id.tv_teacherreg_post);
        etteacherregphone = findViewById(R.id.et_teacherreg_phone);
        etteacherregvercode = findViewById(R.id.et_teacherreg_vercode);
        btnteacherregsendvercode = findViewById(R.id.btn_teacherreg_sendvercode);
        etteacherregusername = findViewById(R.id.et_teacherreg_username);
        textView = findViewById(R.id.textView);
        etteacherregpwd = findViewById(R.id.et_teacherreg_pwd);
        etteacherregconfirmpwd = findViewById(R.id.et_teacherreg_confirmpwd);
        llHospital = findViewById(R.id.ll_hospital);

        bean = new RegisterUserBean();
        bean.setType("4");
        bean.setUserId("");
        bean.setInvitationCode("");
    }

    @Override
    public void getIntent(Intent intent) {
        // A missing key yields null, and a null entrance sends initEvent down the manual teacher
        // path.
        Bundle bundle = intent.getExtras();
        entrance = bundle.getString("REGISTER_ENTRANCE");
        invitationCode = bundle.getString("INVITATION_CODE");
    }

    @Override
    public void setTitleBar() {
        setLeft_img(true, R.drawable.yqmyz_return);
        setTopTitle(true, "注册");
        // The right-hand "确认" text is the registration trigger wired up in initEvent.
        setRight_tv(true, "确认");
    }


    /**
     * 根据关联码获取用户基本信息
     */
    private void getUserBaseInfo() {
        NetUtil.getUserBaseInfo(invitationCode, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                // The callback only handles the success case; a body that Gson cannot parse is
                // reported to analytics, shown as a toast, and leaves the bean unchanged.
                GetUserBaseInfoResponse resp;
                try {
                    resp = new Gson().fromJson(response, GetUserBaseInfoResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(TeacherRegActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(TeacherRegActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                // On code 200, a post of exactly "专培医师" gives type "2", and any other post,
                // including null, gives type "3". The returned id is also copied into the bean,
                // together with the invitation code.
                if (resp.getCode() == 200) {
                    tvteacherregname.setText(resp.getRes().getName());
                    tvteacherreghospital.setText(resp.getRes().getBase_hospital());
                    tvteacherregpost.setText(resp.getRes().getPost());
                    userId = resp.getRes().getId();
                    if ("专培医师".equals(resp.getRes().getPost())) {
                        bean.setType("2");
                    } else {
                        bean.setType("3");
                    }
                    bean.setUserId(userId);
                    bean.setInvitationCode(invitationCode);
                } else {
                    ToastUtil.showToast(TeacherRegActivity.this, resp.getMsg());
                }
            }
        });
    }


    /**
     * 设置点击事件，并按注册入口设置界面
     */
    private void initEvent() {
        getRight_tv().setOnClickListener(this);//设置右侧按钮点击事件--注册
        btnteacherregsendvercode.setOnClickListener(this); //设置发送验证码按钮点击事件
        llHospital.setOnClickListener(this); //先设置即点击事件；
        // The constant is compared first so a null entrance is safe. In code mode the editable
        // name and hospital picker are swapped for read-only text, the hospital row is disabled so
        // it cannot open the picker, and the post is cleared until the fetch fills it.
        if ("ENTRANCE_CODE".equals(entrance)) {
            isTeacherReg = false;
            etteacherregname.setVisibility(View.GONE);
            tvteacherregname.setVisibility(View.VISIBLE);
            tvteacherregselecthos.setVisibility(View.GONE);
            tvteacherreghospital.setVisibility(View.VISIBLE);
            llHospital.setEnabled(false);
            tvteacherregpost.setText("");
            //获取用户信息
            getUserBaseInfo();
        } else {
            isTeacherReg = true;
            // Manual path: the post is fixed text and the bean keeps type "4" from initView.
            tvteacherregpost.setText("操作指导教师");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's right view is matched by identity rather than by id, and the switch below
        // still runs afterwards for the same view.
        if (v == getRight_tv()) { //设置按钮的点击事件---注册
            userRegister();
        }
        switch (v.getId()) {
            case R.id.ll_hospital: //设置选择基地医院
                // Request code 0 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(new Intent(this, HospitalListActivity.class), 0);
                break;
            case R.id.btn_teacherreg_sendvercode:
                //获取移动号码
                mPhone = etteacherregphone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.showToast(this, "请输入手机号码");
                    break;
                }
                // Only the length is checked here: "1380000000" (10 characters) is rejected, while
                // any 11-character input, digits or not, passes.
                if (mPhone.length() != 11) {
                    ToastUtil.showToast(this, "手机号格式不正确");
                    break;
                }
                //开启定时器
                mTimer = new MyCountDownTimer(60000, 1000, btnteacherregsendvercode, R.drawable.bg_btn_send_code, R.drawable.bg_btn_send_code_hui);
                mTimer.start();
                //获取验证码
                sendCode();
                break;
        }
    }

    /**
     * 活动返回后处理返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the list, leaves the previous
        // hospital and hospitalId in place.
        switch (resultCode) {
            case RESULT_OK:
                String hospital = data.getStringExtra("BASIC_HOSPITAL_TITLE");
                hospitalId = data.getStringExtra("BASIC_HOSPITAL_ID");
                tvteacherregselecthos.setText(hospital);
                break;
        }
    }

    /**
     * 注册
     */
    private void userRegister() {
        // Mode-specific checks come first: a name and a hospital in teacher mode, or a fetched
        // userId in code mode.
        if (isTeacherReg) { //判断是否是教师类型；
            if (TextUtils.isEmpty(etteacherregname.getText().toString().trim())) {
                ToastUtil.showToast(this, "请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(hospitalId)) { //判断是否选择基地医院
                ToastUtil.showToast(this, "请选择基地医院");
                return;
            }
        } else if (TextUtils.isEmpty(userId)) { //邀请码对应的用户信息没有取到，不能注册
            ToastUtil.showToast(this, "未获取到用户信息，请返回重新验证邀请码");
            return;
        }

        // Checks run in a fixed order and stop at the first failure with a toast; every value is
        // trimmed before it is tested.
        if (TextUtils.isEmpty(etteacherregphone.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (etteacherregphone.getText().toString().trim().length() != 11) {
            ToastUtil.showToast(this, "手机号格式不正确");
        } else if (TextUtils.isEmpty(etteacherregvercode.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入验证码");
        } else if (TextUtils.isEmpty(etteacherregusername.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入用户名");
        } else if (etteacherregusername.getText().toString().trim().length() < 6) {
            ToastUtil.showToast(this, "用户名长度不能少于6位");
        } else if (TextUtils.isEmpty(etteacherregpwd.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入密码");
        } else if (etteacherregpwd.getText().toString().trim().length() < 6) {
            ToastUtil.showToast(this, "密码长度不能少于6位");
        } else if (TextUtils.isEmpty(etteacherregconfirmpwd.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入确认密码");
        } else if (!etteacherregpwd.getText().toString().trim().equals(etteacherregconfirmpwd.getText().toString().trim())) {
            ToastUtil.showToast(this, "两次密码不一致,请重新输入");
        } else {

            // The length checks above do not limit characters. For example, "abc_123" passes the
            // length test but fails here because the pattern allows only letters and digits.
            boolean match = checkUsername(etteacherregusername.getText().toString().trim());
            if (!match) {
                ToastUtil.showToast(this, "用户名格式不正确");
            } else {
                boolean checkPassword = checkPassword(etteacherregpwd.getText().toString().trim());
                boolean checkRegPassword = checkPassword(etteacherregconfirmpwd.getText().toString().trim());
                // By this point the two passwords are equal, so both checks return the same
                // result.
                if (checkPassword && checkRegPassword) {
                    bean.setPhone(etteacherregphone.getText().toString().trim());
                    bean.setUserName(etteacherregusername.getText().toString().trim());
                    bean.setPassword(etteacherregpwd.getText().toString().trim());
                    bean.setRegpassword(etteacherregconfirmpwd.getText().toString().trim());
                    bean.setCode(etteacherregvercode.getText().toString().trim());
                    // Teacher mode sends the typed name and picked hospital; code mode blanks both
                    // and relies on the user id and invitation code set by getUserBaseInfo.
                    if (isTeacherReg) {//是否是教师
                        bean.setName(etteacherregname.getText().toString().trim());
                        bean.setBaseHospitalId(hospitalId);
                    } else {
                        bean.setName("");
                        bean.setBaseHospitalId("");
                    }
                    ProgressDlgUtil.show(this, "正在提交，请稍后...");
                    NetUtil.registerUser(bean, new NetRequest() {
                        @Override
                        public void onSuccess(String response, int id) {
                            RegisterResponse resp;
                            try {
                                resp = new Gson().fromJson(response, RegisterResponse.class);
                            } catch (JsonParseException e) {
                                MobclickAgent.reportError(TeacherRegActivity.this, e);
                                e.printStackTrace();
                                ToastUtil.showToast(TeacherRegActivity.this, "后台数据有变动，解析失败");
                                return;
                            }
                            if (resp.getCode() == 200) {
                                // On success, res carries the message text shown to the user.
                                ToastUtil.showToast(TeacherRegActivity.this, resp.getRes());
                                Bundle bundle = new Bundle();
                                // The credentials are passed to the login screen, which is started
                                // with the task cleared; finish then closes this screen.
                                bundle.putString("USERNAME", etteacherregusername.getText().toString().trim());
                                bundle.putString("PASSWORD", etteacherregpwd.getText().toString().trim());
                                IntentUtil.startActivityClearTaskWithExtra(TeacherRegActivity.this, bundle, LoginActivity.class);
                                finish();
                            } else {
                                ToastUtil.showToast(TeacherRegActivity.this, resp.getMsg());
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(TeacherRegActivity.this, "密码格式不正确");
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Sends the phone captured at click time, with the fixed first argument "0".
        NetUtil.sendCode("0", mPhone, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                SendCodeResponse resp;
                try {
                    resp = new Gson().fromJson(response, SendCodeResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(TeacherRegActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(TeacherRegActivity.this, "后台数据有变动，解析失败");
                    return;
                }
                if (resp.getCode() == 200) {
                    ToastUtil.showToast(TeacherRegActivity.this, resp.getRes());
                } else {
                    ToastUtil.showToast(TeacherRegActivity.this, resp.getMsg());
                    // On refusal, cancel stops the ticks, and onFinish is called directly so the
                    // timer's completion handling runs now instead of after 60 seconds.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Accepts only 6 to 20 ASCII letters or digits across the whole string, because matches()
     * requires a full match: "user01" passes, "user 01" fails, and a 21-character string fails.
     * The pattern is compiled again on every call.
     */
    public static boolean checkUsername(String username) {
        String regex = "([a-zA-Z0-9]{6,20})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username);

        return m.matches();
    }

    /**
     * Uses the same rule as checkUsername: 6 to 20 ASCII letters or digits, matched against the
     * whole string.
     */
    public static boolean checkPassword(String password) {
        String regex = "([a-zA-Z0-9]{6,20})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);

        return m.matches();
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
