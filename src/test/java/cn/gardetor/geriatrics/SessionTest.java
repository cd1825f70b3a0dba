/*
 * Drives the home, settings, about and login screens under Robolectric against the fake server.
 * The tests cover log out, the unread-notice icon, the push registration id reaching the server,
 * the version check in its forced, optional and older-server branches, and home screen recreation.
 * Most tests log in a dedicated resident that ownUser creates on demand, so no fixture user's rows
 * change. home() clears the cached base-info pref before launch and waits for it to refill, so
 * later checks see this launch's reply. withVersion rewrites the first baseinfo row only for the
 * body it runs, then puts the old values back.
 */
package cn.gardetor.geriatrics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import cn.gardetor.geriatrics.server.FakeServer;
import cn.gardetor.geriatrics.ui.activity.AboutUsActivity;
import cn.gardetor.geriatrics.ui.activity.LoginActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.activity.SettingActivity;
import cn.gardetor.geriatrics.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, the unread-notice dot with push registration, the update check. */
public class SessionTest extends AppTestBase {

    /**
     * Login name of the resident from ownUser; every test here that calls home() logs in with it.
     */
    private static final String USER = "taccsess01";

    /** A registered resident only these tests touch, put straight into the server. */
    private Map<String, Object> ownUser() {
        // Looks the user up first, so repeated calls across tests reuse one row and its id instead
        // of inserting duplicates. unreadDotAndPushToken reads the token from a map taken before
        // login, so it relies on this being the row the server itself updates.
        Map<String, Object> u = server.find("users", "user_name", USER);
        if (u == null)
            u = server.insert("users", FakeServer.row("type", "2", "user_name", USER, "password", "abc123", "phone", "13900000501",
                    "name", "会话测试", "base_hospital_id", "1", "post", "专培医师", "invitation_code", "", "registered", "1",
                    "sex", "0", "birthday", "", "department", "", "job_number", "", "email", "", "academic_id", "",
                    "duties", "", "education_id", "", "head_portrait", "", "grade", "", "token", ""));
        return u;
    }

    /**
     * Reads an app preference with an empty default, so a missing key compares equal to a cleared
     * one.
     */
    private static String pref(String key) {
        return PrefUtil.getString(MainApplication.getContext(), key, "");
    }

    /** Logs in and opens the home screen; waits until its base-info reply has been handled. */
    private ActivityController<MainActivity> home() throws Exception {
        ownUser();
        // Blanks the cached base-info reply so the wait below passes only once this launch's reply
        // is stored, not a value left by an earlier test.
        PrefUtil.putString(MainApplication.getContext(), "SP_GETBASEINFO", "");
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window, so its views can take clicks.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login(USER, "abc123")).setup().visible();
        waitFor(() -> !pref("SP_GETBASEINFO").isEmpty());
        return c;
    }

    private static int icon(MainActivity m) {
        // Returns the resource id the right-hand button's drawable was made from; this is how the
        // tests tell the plain person icon from the one with the unread dot.
        return shadowOf(((ImageButton) m.findViewById(R.id.right_img)).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog updateDialog() {
        // Matches on the update title among every dialog shown so far and skips dismissed ones, so
        // an earlier closed dialog is not returned; null means none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && "版本更新提示".equals(shadowOf((AlertDialog) d).getTitle().toString()))
                return (AlertDialog) d;
        return null;
    }

    private static String aboutLabel() {
        // Builds a fresh about screen on each call, so the label reflects the version state at
        // that moment.
        AboutUsActivity a = Robolectric.setupActivity(AboutUsActivity.class);
        return ((TextView) a.findViewById(R.id.tv_download)).getText().toString();
    }

    private static int newDot() {
        // Visibility of the new-version marker on a freshly built settings screen.
        return Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.tv_new).getVisibility();
    }

    /** Runs the body with the server's baseinfo version set to these values, then restores it. */
    private void withVersion(String version, int isUpdate, Check body) throws Exception {
        // Only the first baseinfo row is changed; its old values are saved first so the finally
        // block restores them even when the body throws.
        Map<String, Object> info = server.table("baseinfo").get(0);
        Object oldVersion = info.get("version"), oldUpdate = info.get("is_update");
        info.put("version", version);
        info.put("is_update", isUpdate);
        try {
            body.run();
        } finally {
            info.put("version", oldVersion);
            info.put("is_update", oldUpdate);
        }
    }

    /**
     * Like Runnable but allowed to throw, so a body can call home() and waitFor directly.
     */
    interface Check {
        void run() throws Exception;
    }

    @Test
    public void logOut() throws Exception {
        home();
        // A non-empty token proves the login reached the server, so the final empty-token check
        // shows that log out cleared it.
        waitFor(() -> !"".equals(ownUser().get("token")));
        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        click(s, R.id.rl_logout);
        // A one-element array lets the lambda keep the intent it found for use after the wait.
        Intent[] next = new Intent[1];
        // Drains started intents until one targets the login screen, skipping any other activities
        // settings starts first.
        waitFor(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null && next[0].getComponent() != null
                && LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // With the clear-task flag, back from the login screen cannot return to the logged-in
        // screens.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", pref("SP_USER_LOGIN"));
        assertEquals("", pref("SP_GETBASEINFO"));
        // The user name pref survives log out and prefills the login field, as the next lines
        // check.
        assertEquals(USER, pref("USERNAME"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertEquals(USER, ((TextView) login.findViewById(R.id.et_login_name)).getText().toString());
        assertEquals("", ownUser().get("token"));
    }

    @Test
    public void unreadDotAndPushToken() throws Exception {
        Map<String, Object> u = ownUser();
        // One unread notice exists before home starts, so the first base-info reply carries isHave
        // 1.
        server.notice(u.get("id"), "2", "未读通知", "tacc");
        ActivityController<MainActivity> c = home();
        MainActivity m = c.get();
        assertTrue(pref("SP_GETBASEINFO").contains("\"isHave\":1"));
        assertEquals(R.drawable.shouye_gerenzhongxin2, icon(m));
        assertEquals(View.VISIBLE, m.findViewById(R.id.right_img).getVisibility());
        // Registration id from the push library in the test environment; the app must send it to
        // the server as this user's token.
        String token = com.umeng.message.PushAgent.getInstance(m).getRegistrationId();
        waitFor(() -> token.equals(u.get("token")));
        // all read: the next resume takes the dot away
        for (Map<String, Object> msg : server.table("messages"))
            if (u.get("id").equals(msg.get("uid"))) msg.put("m_rwtypev", "2");
        // Pause then resume makes the home screen ask again, and this time no unread message is
        // found.
        c.pause().resume();
        waitFor(() -> icon(m) == R.drawable.shouye_gerenzhongxin);
    }

    @Test
    public void forcedUpdateClosesHome() throws Exception {
        // A server version above the installed one with is_update 1 takes the forced branch.
        withVersion("9.0", 1, () -> {
            MainActivity m = home().get();
            AlertDialog d = updateDialog();
            assertTrue(shadowOf(d).getMessage().toString().contains("必须升级到最新版本"));
            // In the forced dialog the negative button closes the home screen rather than only
            // dismissing.
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(m::isFinishing);
            // The version state outlives the closed home screen: settings shows the marker and
            // about names the offered version.
            assertEquals(View.VISIBLE, newDot());
            assertEquals("当前有9.0版本可用", aboutLabel());
        });
    }

    @Test
    public void updateCheckBranches() throws Exception {
        // optional update: the advice text, and 稍后再说 keeps the home screen
        withVersion("1.1", 0, () -> {
            MainActivity m = home().get();
            AlertDialog d = updateDialog();
            assertEquals("稍后再说", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertTrue(shadowOf(d).getMessage().toString().contains("建议您到应用商店下载更新"));
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> !d.isShowing());
            assertFalse(m.isFinishing());
        });
        // server version older than the installed 1.0, even if forced: no dialog, no dot, leftover apk deleted
        withVersion("0.9", 1, () -> {
            // Places a leftover apk at the app's download path; with no newer version the check
            // must delete it.
            File apk = new File(MainApplication.getContext().getExternalFilesDir("") + "/Download/PCCM-agedness.apk");
            apk.getParentFile().mkdirs();
            apk.createNewFile();
            MainActivity m = home().get();
            assertNull(updateDialog());
            assertFalse(m.isFinishing());
            assertFalse(apk.exists());
            assertEquals(View.GONE, newDot());
            assertEquals("已是最新版本", aboutLabel());
        });
    }

    /**
     * Counts fragments that are added and not hidden. A recreated screen that added its tabs again
     * instead of reusing the restored ones would show more than one.
     */
    private static int shownTabs(MainActivity m) {
        int n = 0;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f.isAdded() && !f.isHidden()) n++;
        return n;
    }

    @Test
    public void homeSurvivesRecreationAndAnotherUserType() throws Exception {
        // recreated on the first tab: only one list shows, the restored one
        ActivityController<MainActivity> c = home();
        // recreate() destroys and rebuilds the activity with its saved state, so the fragment
        // manager restores the tab fragments.
        c.recreate();
        waitFor(() -> shownTabs(c.get()) == 1);
        // the operation-guidance teacher (one list, no tab bar) too
        ActivityController<MainActivity> g = Robolectric.buildActivity(MainActivity.class, login("guide01", "abc123")).setup().visible();
        g.recreate();
        waitFor(() -> shownTabs(g.get()) == 1);
        // with a user type other than 2, 3 and 4 the tabs change nothing, and coming back does no harm
        PrefUtil.putString(MainApplication.getContext(), "SP_USER_LOGIN", pref("SP_USER_LOGIN").replace("\"type\":\"4\"", "\"type\":\"1\""));
        // Built without a login intent, so the screen runs on the stored login edited above.
        ActivityController<MainActivity> o = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity m = o.get();
        click(m, R.id.btn_lccz);
        // No branch handles this type, so the clicked tab stays unselected.
        assertFalse(m.findViewById(R.id.btn_lccz).isSelected());
        ((ImageButton) m.findViewById(R.id.right_img)).setImageDrawable(null);
        // The icon is cleared first, so a drawable after resume shows that resume sets it again
        // for this type.
        o.pause().resume();
        waitFor(() -> ((ImageButton) m.findViewById(R.id.right_img)).getDrawable() != null);
    }
}
