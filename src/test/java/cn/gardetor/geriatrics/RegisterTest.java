/*
 * Drives the registration and password-reset screens through Robolectric, starting each flow from
 * LoginActivity and following the intent each tap starts into the next activity. Fields are filled
 * and submitted through base-class helpers (click, type, text, waitToast, waitFor, login), and
 * each step is judged by the exact toast it shows. The tests read and seed `server` directly,
 * using the phone-number-keyed SMS codes it records and the user rows registration writes.
 * Successful registrations end by building LoginActivity from the intent the submit started and
 * logging in until MainActivity is requested.
 */
package cn.gardetor.geriatrics;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import cn.gardetor.geriatrics.server.FakeServer;
import cn.gardetor.geriatrics.ui.activity.CodeRegisterActivity;
import cn.gardetor.geriatrics.ui.activity.HospitalListActivity;
import cn.gardetor.geriatrics.ui.activity.LoginActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.activity.RetrievePwdActivity;
import cn.gardetor.geriatrics.ui.activity.TeacherRegActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an invitation code, register as a guidance teacher, retrieve a password. */
public class RegisterTest extends AppTestBase {

    /** Taps the login-screen entry and builds the screen it opens. */
    private static <T extends Activity> T fromLogin(int entry, Class<T> cls) {
        // setupActivity runs create, start and resume, so the login screen's listeners exist
        // before the click.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, entry);
        // getNextStartedActivity removes the intent from the shadow's queue. The assert fails at
        // once if the tap opened a different screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands its extras to the new screen, as a real start
        // would.
        return Robolectric.buildActivity(cls, next).setup().visible().get();
    }

    /** Taps the title-bar "确认" and expects exactly this toast. */
    private static void submit(Activity a, String toast) throws Exception {
        // Every form here submits through the title bar's right text. waitToast fails unless the
        // toast shown matches this text exactly.
        click(a, R.id.right_tv);
        waitToast(toast);
    }

    /** Types the phone, asks for the SMS code and returns what the SMS stand-in sent. */
    private String sendCode(Activity a, int phoneId, int buttonId, String phone) throws Exception {
        type(a, phoneId, phone);
        click(a, buttonId);
        // The code is read only after the confirmation toast, because the request answers
        // asynchronously and `smsCodes` is keyed by phone number.
        waitToast("验证码已发送");
        return server.smsCodes.get(phone);
    }

    /** Picks the hospital at this row through HospitalListActivity and hands the result back. */
    private static void pickHospital(TeacherRegActivity a, int row) throws Exception {
        click(a, R.id.ll_hospital);
        // The picker is started for a result, so its intent is kept to pair with receiveResult
        // below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        HospitalListActivity h = Robolectric.buildActivity(HospitalListActivity.class, pick).setup().visible().get();
        RecyclerView list = (RecyclerView) h.findViewById(R.id.rv_hospital_List);
        // Rows exist only after the hospital list loads. Waiting for the holder avoids a null when
        // the adapter is still empty.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap finishes the picker with a result set. Robolectric does not deliver it by
        // itself, so receiveResult hands that code and intent to the registration screen's
        // onActivityResult.
        assertTrue(h.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
    }

    /** A registered user only these tests touch, put straight into the server. */
    private Map<String, Object> ownUser(String userName, String phone) {
        // The lookup makes repeated calls reuse the existing row, so no second user with the same
        // name is inserted.
        Map<String, Object> u = server.find("users", "user_name", userName);
        // FakeServer.row takes alternating keys and values. The password abc123 is what the
        // reset-check test later expects to remain unchanged.
        if (u == null)
            u = server.insert("users", FakeServer.row("type", "2", "user_name", userName, "password", "abc123", "phone", phone,
                    "name", "测试", "base_hospital_id", "1", "post", "专培医师", "invitation_code", "", "registered", "1",
                    "sex", "0", "birthday", "", "department", "", "job_number", "", "email", "", "academic_id", "",
                    "duties", "", "education_id", "", "head_portrait", "", "grade", "", "token", ""));
        return u;
    }

    /** Login screen built from the intent the registration opened; logging in opens the home screen. */
    private static void loginFrom(Intent toLogin, String userName) throws Exception {
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Only the prefilled name field and the login button are used, so the screen is not made
        // visible.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals(userName, text(login, R.id.et_login_name));
        click(login, R.id.btn_login_login);
        // The screen finishes only after the asynchronous login answer. Reading the next intent
        // earlier would find nothing.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithInvitationCode() throws Exception {
        CodeRegisterActivity c = fromLogin(R.id.btn_login_codereg, CodeRegisterActivity.class);
        // The surrounding spaces are part of the test: the code passes, so input is trimmed before
        // it is checked.
        type(c, R.id.et_codereg_code, " ZP2026003 ");
        submit(c, "邀请码验证成功");
        // Building from the started intent passes on the verified code, from which the screen
        // fetches the invited person's details.
        TeacherRegActivity a = Robolectric.buildActivity(TeacherRegActivity.class, shadowOf(c).getNextStartedActivity()).setup().visible().get();
        // The post and name fill in asynchronously from the fetched details, so the test waits for
        // the post before reading the name.
        waitFor(() -> "专培医师".equals(text(a, R.id.tv_teacherreg_post)));
        assertEquals("赵六", text(a, R.id.tv_teacherreg_name));
        String code = sendCode(a, R.id.et_teacherreg_phone, R.id.btn_teacherreg_sendvercode, "13900000201");
        type(a, R.id.et_teacherreg_vercode, code);
        type(a, R.id.et_teacherreg_username, "zhaoliu01");
        type(a, R.id.et_teacherreg_pwd, "abc123");
        type(a, R.id.et_teacherreg_confirmpwd, "abc123");
        submit(a, "注册成功，请登录");
        // A code registration is expected to complete the invited row with id 106 rather than add
        // a user, so the row is read by id.
        Map<String, Object> u = server.find("users", "id", "106");
        assertEquals("1", u.get("registered"));
        assertEquals("zhaoliu01", u.get("user_name"));
        assertEquals("2", u.get("type"));
        assertEquals("13900000201", u.get("phone"));
        loginFrom(shadowOf(a).getNextStartedActivity(), "zhaoliu01");
    }

    @Test
    public void registerGuidanceTeacher() throws Exception {
        TeacherRegActivity a = fromLogin(R.id.tv_login_teacherreg, TeacherRegActivity.class);
        // Without an invitation code the post is preset to the guidance-teacher title, and the
        // stored user type becomes 4.
        assertEquals("操作指导教师", text(a, R.id.tv_teacherreg_post));
        // Row 1 is the second hospital in the list, which the assertions tie to base_hospital_id
        // 2.
        pickHospital(a, 1);
        assertEquals("上海老年医学专培基地医院", text(a, R.id.tv_teacherreg_selecthos));
        type(a, R.id.et_teacherreg_name, "孙指导");
        String code = sendCode(a, R.id.et_teacherreg_phone, R.id.btn_teacherreg_sendvercode, "13900000301");
        type(a, R.id.et_teacherreg_vercode, code);
        type(a, R.id.et_teacherreg_username, "guidetacc");
        type(a, R.id.et_teacherreg_pwd, "abc123");
        type(a, R.id.et_teacherreg_confirmpwd, "abc123");
        submit(a, "注册成功，请登录");
        Map<String, Object> u = server.find("users", "user_name", "guidetacc");
        assertEquals("4", u.get("type"));
        assertEquals("孙指导", u.get("name"));
        assertEquals("2", u.get("base_hospital_id"));
        loginFrom(shadowOf(a).getNextStartedActivity(), "guidetacc");
    }

    @Test
    public void retrievePassword() throws Exception {
        ownUser("tacclose01", "13900000401");
        RetrievePwdActivity a = fromLogin(R.id.tv_login_lose, RetrievePwdActivity.class);
        type(a, R.id.et_retrievepwd_name, "tacclose01");
        String code = sendCode(a, R.id.et_retrievepwd_phone, R.id.btn_retrievepwd_code, "13900000401");
        type(a, R.id.et_retrievepwd_code, code);
        type(a, R.id.et_retrievepwd_pwd, "new456");
        type(a, R.id.et_retrievepwd_pwdagain, "new456");
        submit(a, "密码已重置，请重新登录");
        // A successful reset only finishes the screen. The base-class login with the new password
        // proves it was stored.
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), login("tacclose01", "new456").getComponent().getClassName());
    }

    @Test
    public void invitationCodeChecks() throws Exception {
        CodeRegisterActivity c = fromLogin(R.id.btn_login_codereg, CodeRegisterActivity.class);
        // A code of only spaces counts as empty.
        type(c, R.id.et_codereg_code, "   ");
        submit(c, "请输入邀请码");
        type(c, R.id.et_codereg_code, "ZP2026001");
        submit(c, "该邀请码已被使用");
        // A refused code starts no registration screen.
        assertNull(shadowOf(c).getNextStartedActivity());
        // a checked code whose details then cannot be fetched (used meanwhile) registers nobody
        TeacherRegActivity a = Robolectric.buildActivity(TeacherRegActivity.class, new Intent()
                .putExtra("REGISTER_ENTRANCE", "ENTRANCE_CODE").putExtra("INVITATION_CODE", "ZP2026001")).setup().get();
        waitToast("该邀请码已被使用");
        submit(a, "未获取到用户信息，请返回重新验证邀请码");
    }

    @Test
    public void registerFormChecksInOrder() throws Exception {
        TeacherRegActivity a = fromLogin(R.id.tv_login_teacherreg, TeacherRegActivity.class);
        // send-code button: local checks, then a server refusal resets the countdown
        Button send = (Button) a.findViewById(R.id.btn_teacherreg_sendvercode);
        // The label is kept to prove the server refusal restores the button to its idle text.
        String label = send.getText().toString();
        click(a, R.id.btn_teacherreg_sendvercode);
        waitToast("请输入手机号码");
        // Ten digits fail the local format check before any request is made.
        type(a, R.id.et_teacherreg_phone, "1390000030");
        click(a, R.id.btn_teacherreg_sendvercode);
        waitToast("手机号格式不正确");
        // This number is already registered, so the request reaches the server and is refused. The
        // button must come back enabled with its first label.
        type(a, R.id.et_teacherreg_phone, "13800000001");
        click(a, R.id.btn_teacherreg_sendvercode);
        waitToast("该手机号已注册");
        assertTrue(send.isEnabled());
        assertEquals(label, send.getText().toString());
        // submit: each rule in turn
        type(a, R.id.et_teacherreg_phone, "");
        submit(a, "请输入姓名");
        type(a, R.id.et_teacherreg_name, "周指导");
        submit(a, "请选择基地医院");
        pickHospital(a, 0);
        submit(a, "请输入手机号");
        type(a, R.id.et_teacherreg_phone, "1390000030");
        submit(a, "手机号格式不正确");
        type(a, R.id.et_teacherreg_phone, "13900000302");
        submit(a, "请输入验证码");
        type(a, R.id.et_teacherreg_vercode, "000000");
        submit(a, "请输入用户名");
        type(a, R.id.et_teacherreg_username, "abc12");
        submit(a, "用户名长度不能少于6位");
        // The underscore satisfies the length rule. Its format is checked only after every
        // password rule, as the toast after the confirmation shows.
        type(a, R.id.et_teacherreg_username, "abc_123");
        submit(a, "请输入密码");
        type(a, R.id.et_teacherreg_pwd, "abc12");
        submit(a, "密码长度不能少于6位");
        // abc!23 passes length and confirmation, and fails the password format only once the user
        // name is valid.
        type(a, R.id.et_teacherreg_pwd, "abc!23");
        submit(a, "请输入确认密码");
        type(a, R.id.et_teacherreg_confirmpwd, "abc!24");
        submit(a, "两次密码不一致,请重新输入");
        type(a, R.id.et_teacherreg_confirmpwd, "abc!23");
        submit(a, "用户名格式不正确");
        type(a, R.id.et_teacherreg_username, "tacc0302");
        submit(a, "密码格式不正确");
        // all checks pass: the server's refusal (wrong SMS code) is shown and nothing is stored
        type(a, R.id.et_teacherreg_pwd, "abc123");
        type(a, R.id.et_teacherreg_confirmpwd, "abc123");
        // No code was ever requested for this phone, so 000000 passes the local checks and is
        // rejected by the server.
        submit(a, "验证码错误");
        assertFalse(a.isFinishing());
        assertNull(server.find("users", "user_name", "tacc0302"));
    }

    @Test
    public void retrievePasswordChecks() throws Exception {
        ownUser("tacclose02", "13900000402");
        RetrievePwdActivity a = fromLogin(R.id.tv_login_lose, RetrievePwdActivity.class);
        // Asking for a code for an unknown number is refused by the server.
        type(a, R.id.et_retrievepwd_phone, "13900000499");
        click(a, R.id.btn_retrievepwd_code);
        waitToast("该手机号未注册");
        type(a, R.id.et_retrievepwd_phone, "");
        submit(a, "请输入用户名");
        // "tacc" plus a space is five characters, below the six-character minimum.
        type(a, R.id.et_retrievepwd_name, "tacc ");
        submit(a, "用户名长度不能少于6位");
        type(a, R.id.et_retrievepwd_name, "tacclose02");
        submit(a, "请输入手机号");
        type(a, R.id.et_retrievepwd_phone, "123"); // no length check on submit
        submit(a, "请输入验证码");
        type(a, R.id.et_retrievepwd_code, "000000");
        submit(a, "请输入密码");
        type(a, R.id.et_retrievepwd_pwd, "abc12");
        submit(a, "密码长度不能少于6位");
        type(a, R.id.et_retrievepwd_pwd, "new789");
        submit(a, "请输入确认密码");
        type(a, R.id.et_retrievepwd_pwdagain, "new788");
        submit(a, "两次密码不一致,请重新输入");
        type(a, R.id.et_retrievepwd_pwdagain, "new789");
        // Every local check passes. The server refuses because the name and phone belong to
        // different records, and the stored password stays abc123.
        submit(a, "用户名与手机号不匹配");
        assertFalse(a.isFinishing());
        assertEquals("abc123", server.find("users", "user_name", "tacclose02").get("password"));
    }
}
