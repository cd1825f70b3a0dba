/*
 * Checks an invitation code with the server and, if it is accepted, opens teacher registration
 * carrying that code. The right-hand text in the title bar acts as the confirm button. Its click
 * reads and trims the input, rejects an empty value with a prompt, and otherwise sends the
 * request. The response is parsed into a typed object, and its code decides between moving on and
 * showing the server's message.
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.response.InvitationCodeResponse;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ProgressDlgUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

public class CodeRegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etcoderegcode;
    /**
     * Trimmed code from the last confirm click. The callback reads this field when it fires, not a
     * copy, so the extras carry whatever value the field holds at that moment.
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    private void initEvent(){
        // The right-hand title text is the confirm button, and onClick compares the clicked view
        // against it by identity.
        getRight_tv().setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_code_register;
    }

    @Override
    public void initView(View view) {
        etcoderegcode = (EditText) findViewById(R.id.et_codereg_code);
    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        setLeft_img(true,R.drawable.yqmyz_return);
        setTopTitle(true,"邀请码验证");
        setRight_tv(true,"确认");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == getRight_tv()){
            // For example, "  AB12 " becomes "AB12". Input of only spaces trims to "", which gets
            // the prompt instead of a request.
            invitationCode = etcoderegcode.getText().toString().trim();
            if (TextUtils.isEmpty(invitationCode)){
                ToastUtil.showToast(this,"请输入邀请码");
            }else {
                invitationCode();
            }
        }
    }

    private void invitationCode() {
        ProgressDlgUtil.show(this,"正在验证，请稍后...");
        NetUtil.invitationCode(invitationCode, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                Gson gson = new Gson();
                InvitationCodeResponse entity;
                try{
                    // A JSON syntax error is reported to analytics, logged and shown as a parse
                    // failure, and the callback returns before reading any field.
                    entity = gson.fromJson(response,InvitationCodeResponse.class);
                }catch (JsonParseException e){
                    MobclickAgent.reportError(CodeRegisterActivity.this,e);
                    e.printStackTrace();
                    ToastUtil.showToast(CodeRegisterActivity.this,"后台数据有变动，解析失败");
                    return;
                }

                // Code 200 means the code was accepted. The server's res text is shown, and
                // TeacherRegActivity starts with the entrance marker ENTRANCE_CODE and the code.
                // Any other code shows msg and stays on this screen.
                if (entity.getCode() == 200){
                    ToastUtil.showToast(CodeRegisterActivity.this,entity.getRes());
                    Bundle bundle = new Bundle();
                    bundle.putString("REGISTER_ENTRANCE","ENTRANCE_CODE");
                    bundle.putString("INVITATION_CODE",invitationCode);
                    IntentUtil.startActivityWithExtra(CodeRegisterActivity.this,bundle,TeacherRegActivity.class);
                }else {
                    ToastUtil.showToast(CodeRegisterActivity.this,entity.getMsg());
                }
            }
        });

    }
}
