/*
 * Drives the login screen against the FakeServer started by the base class. A correct password
 * opens the main screen and stores both the user name and the raw login reply in preferences. An
 * empty form or a wrong password leaves the login screen open.
 */
package cn.gardetor.geriatrics;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.gardetor.geriatrics.ui.activity.LoginActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    @Test
    public void loginOpensHomeAndKeepsTheLogin() throws Exception {
        Intent next = login("doctor01", "abc123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("doctor01", PrefUtil.getString(MainApplication.getContext(), "USERNAME", ""));
        assertTrue(PrefUtil.getString(MainApplication.getContext(), "SP_USER_LOGIN", "").contains("\"code\":200"));
    }

    @Test
    public void loginChecksInputAndPassword() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        click(a, R.id.btn_login_login);
        waitToast("请输入用户名和密码");
        type(a, R.id.et_login_name, "doctor01");
        type(a, R.id.et_login_password, "wrong1");
        click(a, R.id.btn_login_login);
        // Waiting until the latest toast differs from the empty-input message shows that the wrong
        // password produced a new toast of its own.
        waitFor(() -> !"请输入用户名和密码".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
