/*
 * Robolectric tests that drive the profile screens against the fake server held in `server`: the
 * personal center, editing the personal info and avatar, notices and their attachments, feedback,
 * password change, cache clearing and the about page. Each test gets a user from resident(), which
 * stores it in `me`, and most tests then reach their screen through center(). That helper logs the
 * user in, opens the home screen and taps through to the personal center. Screens are walked with
 * opened(), which takes the intent an activity just started, checks its class and builds that
 * activity from it. At the end, the tests check both the views and the server rows in `me` or in
 * `server`'s tables.
 */
package cn.gardetor.geriatrics;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import cn.gardetor.geriatrics.ui.activity.AboutUsActivity;
import cn.gardetor.geriatrics.ui.activity.ChangePwdActivity;
import cn.gardetor.geriatrics.ui.activity.FeedbackActivity;
import cn.gardetor.geriatrics.ui.activity.Html5Activity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.activity.MyNoticeActivity;
import cn.gardetor.geriatrics.ui.activity.NoticeCheckActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalInfoActivity;
import cn.gardetor.geriatrics.ui.activity.SettingActivity;
import cn.gardetor.geriatrics.ui.fragment.EmailNewsFragment;
import cn.gardetor.geriatrics.ui.fragment.SystemNewsFragment;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.UmengHelper;
import cn.gardetor.geriatrics.utils.download.DownloadDialog;
import com.yalantis.ucrop.UCropActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static cn.gardetor.geriatrics.RecordTest.dialogButton;
import static cn.gardetor.geriatrics.RecordTest.row;
import static cn.gardetor.geriatrics.RecordTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal center, notices, feedback and settings, each test with a resident of its own. */
public class ProfileTest extends AppTestBase {

    /**
     * The current test's users row as the server holds it; later asserts read fields such as sex,
     * password or head_portrait from it after the app changed them, so it must be the server's own
     * map.
     */
    private Map<String, Object> me;

    /**
     * Also assigns `me`, so center() and the tests can read this user's name, password, id and
     * phone.
     */
    private Map<String, Object> resident() {
        return me = RecordTest.newResident(server);
    }

    /** The texts of these views, joined by "|". */
    private static String text(Activity a, int... ids) {
        // Every id must name a TextView in `a`, or the cast fails; for two views showing "x" and
        // "y" the result is "x|y", because the separator is added only once the builder is
        // non-empty.
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) a.findViewById(id)).getText());
        return b.toString();
    }

    /** The activity `from` started, which must be a `cls`, built and set up. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // opened only once; the intent itself is passed to buildActivity so its extras reach the
        // new screen.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Logs in, opens the home screen and taps its right title icon, as a user reaches the personal center. */
    private PersonalCenterActivity center() throws Exception {
        // Creates the user on demand, so tests that need no server rows of their own can start
        // with center().
        if (me == null) resident();
        // login(...) is expected to return the intent for the home screen, which is built from it
        // and made visible so the title icon can be clicked.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, login((String) me.get("user_name"), (String) me.get("password")))
                .setup().visible().get();
        // The tap below is made only after the home screen has stored its basic info under
        // SP_GETBASEINFO.
        waitFor(() -> !PrefUtil.getString(m, "SP_GETBASEINFO", "").isEmpty());
        click(m, R.id.right_img);
        PersonalCenterActivity c = opened(m, PersonalCenterActivity.class);
        // The name view reads "name(user_name)" once the profile has loaded, so the "(" marks the
        // load as done.
        waitFor(() -> text(c, R.id.tv_per_cen_name).contains("("));
        return c;
    }

    /** Taps the row showing `text` in the bottom sheet now open. */
    private static void sheet(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The bottom sheet's list is looked up in the newest dialog, so an older dialog still
        // around is never searched.
        RecyclerView rv = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recylerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (texts(row(rv, i)).equals(text + "|")) {
                RecordTest.find(row(rv, i), text).performClick();
                return;
            }
        throw new AssertionError("no " + text);
    }

    @Test
    public void personalCenterShowsTheProfile() throws Exception {
        resident();
        // An unread notice for this user, so the reminder icon checked below has a reason to be
        // visible.
        server.notice(me.get("id"), "2", "未读", "一条未读通知");
        PersonalCenterActivity c = center();
        assertEquals("个人中心", text(c, R.id.center_tv));
        assertEquals("刘洋(" + me.get("user_name") + ")|专培医师|男|1996-11-02|北京老年医学专培基地医院|老年医学科|初级 住院医师|D002|本科|" + me.get("phone"),
                text(c, R.id.tv_per_cen_name, R.id.tv_per_cen_post, R.id.tv_per_cen_sex, R.id.tv_per_cen_birthday, R.id.tv_per_cen_hospital,
                        R.id.tv_per_cen_department, R.id.tv_per_cen_title, R.id.tv_per_cen_num, R.id.tv_per_cen_education, R.id.tv_per_cen_phone));
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_remind).getVisibility());
        // Besides the views, the profile is cached as JSON under USER_INFO; the job number is a
        // field that can be checked there.
        assertTrue(PrefUtil.getString(c, "USER_INFO", "").contains("\"job_number\":\"D002\""));
    }

    @Test
    public void personalCenterKeepsTheStoredProfileWhenTheServerRefuses() throws Exception {
        PersonalCenterActivity c = center();
        server.table("users").remove(me); // the server no longer knows this user: code 400 "请先登录"
        // A second center is built with no intent after the user is gone; its request fails, and
        // its name and phone must still match the first, so they come from what was stored
        // earlier.
        PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitToast("请先登录");
        assertEquals(text(c, R.id.tv_per_cen_name), text(again, R.id.tv_per_cen_name));
        assertEquals(text(c, R.id.tv_per_cen_phone), text(again, R.id.tv_per_cen_phone));
    }

    @Test
    public void editPersonalInfo() throws Exception {
        PersonalCenterActivity c = center();
        click(c, R.id.rl_edit);
        PersonalInfoActivity p = opened(c, PersonalInfoActivity.class);
        assertEquals("个人信息|" + me.get("user_name") + "|刘洋|北京老年医学专培基地医院|专培医师|" + me.get("phone"),
                text(p, R.id.center_tv, R.id.username, R.id.nickname, R.id.hospital, R.id.post, R.id.phone));

        click(p, R.id.rl_select_sex);
        // Choosing 女 is saved as sex "2" in the final assert.
        sheet("女");
        assertEquals("女", text(p, R.id.sex));
        click(p, R.id.rl_birthday);
        // Confirming the date dialog without turning it gives today, formatted the way
        // DateUtils.getYearMonthDay formats it.
        dialogButton("确认").performClick();
        String today = DateUtils.getYearMonthDay(System.currentTimeMillis());
        assertEquals(today, text(p, R.id.birthday));
        click(p, R.id.rl_academic);
        // Picker values 1 and 2 give the label 中级副主任医师, and after submitting the server holds
        // academic_id 2 and duties 3.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_dialog_hour)).setValue(1);
        ((NumberPicker) d.findViewById(R.id.np_dialog_minute)).setValue(2);
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("中级副主任医师", text(p, R.id.academic));
        TextView education = (TextView) p.findViewById(R.id.education); // the choice then sets the education id as its view id
        // A single click may not open the sheet yet, so the click is repeated until the newest
        // dialog is showing and is no longer the academic dialog d.
        waitFor(() -> {
            click(p, R.id.rl_education);
            return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != d;
        });
        sheet("博士");
        // The reference taken before the choice is read, since its view id no longer matches
        // R.id.education after the choice.
        assertEquals("博士", education.getText().toString());
        type(p, R.id.et_department, "老年病科");
        type(p, R.id.et_employee_number, "E77");
        type(p, R.id.et_email, "tprof@example.com");
        p.findViewById(R.id.submit).performClick();
        waitToast("修改成功");
        assertTrue(p.isFinishing());
        // The server row shows every edit: sex 2 for 女, today's birthday, academic 2 and duties 3
        // from the pickers, the typed department, number and email, and education_id 1 for 博士.
        assertEquals("2|" + today + "|2|3|老年病科|E77|1|tprof@example.com", me.get("sex") + "|" + me.get("birthday") + "|" + me.get("academic_id") + "|"
                + me.get("duties") + "|" + me.get("department") + "|" + me.get("job_number") + "|" + me.get("education_id") + "|" + me.get("email"));
    }

    @Test
    public void changeAvatar() throws Exception {
        PersonalCenterActivity c = center();
        click(c, R.id.rl_edit);
        PersonalInfoActivity p = opened(c, PersonalInfoActivity.class);
        // Granted before the tap, because the test expects the tap to start the image picker at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(p, R.id.rl_avatar);
        Intent pickIntent = shadowOf(p).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(0, pickIntent.getIntExtra("select_count_mode", -1));
        // An 80x60 PNG in the cache dir serves as the picked photo.
        File photo = new File(p.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF18A7AC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Hands back the picker's answer as the app reads it: RESULT_OK and a select_result list
        // with the one path.
        shadowOf(p).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // the crop screen
        Intent cropIntent = shadowOf(p).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The test expects the crop screen to have set RESULT_OK right after setup; its result
        // intent is then passed back to p as the crop's answer.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(p).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitToast("头像上传成功");
        String path = (String) me.get("head_portrait");
        assertTrue(path, path.startsWith("/uploads/"));
        // The upload is fetched from the server's base URL plus the stored path; the 80x60 photo
        // comes back 60x60, so the crop made it square.
        Bitmap stored = android.graphics.BitmapFactory.decodeStream(new java.net.URL(server.base + path).openStream());
        assertEquals(60, stored.getWidth());
        assertEquals(60, stored.getHeight());
        waitFor(() -> ((ImageView) p.findViewById(R.id.iv_avatar)).getDrawable() != null); // 个人信息显示新头像
    }

    /** The notice list of one tab of 我的通知. */
    private static RecyclerView tab(MyNoticeActivity n, Class<?> fragment) throws Exception {
        // Lays the whole window out at 720x1280 so the tabs' fragments have views before they are
        // searched.
        View decor = n.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        for (Fragment f : n.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recylerView);
        throw new AssertionError("no " + fragment);
    }

    private static boolean dot(RecyclerView rv, int i) {
        // The visible status icon is what the test reads as a notice's unread dot.
        return row(rv, i).findViewById(R.id.iv_item_status).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readAndDeleteNotices() throws Exception {
        resident();
        Map<String, Object> older = server.notice(me.get("id"), "2", "旧通知", "较早的一条");
        // The older notice gets an earlier m_create, so the newest-first list puts 新通知 at row 0.
        older.put("m_create", "2026-01-01 08:00");
        Map<String, Object> newer = server.notice(me.get("id"), "2", "新通知", "最新的一条");
        server.notice(me.get("id"), "1", "消息", "一条消息通知");
        PersonalCenterActivity c = center();
        click(c, R.id.rl_notice);
        MyNoticeActivity n = Robolectric.buildActivity(MyNoticeActivity.class, shadowOf(c).getNextStartedActivity()).setup().visible().get();
        assertEquals("我的通知", text(n, R.id.center_tv));
        // Each count is one more than that tab's notices: two of type "2" give 3 here, one of type
        // "1" gives 2 below.
        waitFor(() -> tab(n, SystemNewsFragment.class).getAdapter().getItemCount() == 3);
        RecyclerView sys = tab(n, SystemNewsFragment.class);
        assertEquals("新通知", ((TextView) row(sys, 0).findViewById(R.id.tv_item_newslist_title)).getText().toString());
        assertTrue(dot(sys, 0));
        waitFor(() -> tab(n, EmailNewsFragment.class).getAdapter().getItemCount() == 2);
        assertEquals("消息", ((TextView) row(tab(n, EmailNewsFragment.class), 0).findViewById(R.id.tv_item_newslist_title)).getText().toString());

        // an unread one: the badge goes down, the server marks it read, the dot goes on return
        UmengHelper.notifactionNum = 5;
        row(sys, 0).performClick();
        assertEquals(4, UmengHelper.notifactionNum);
        Intent check = shadowOf(n).getNextStartedActivity();
        NoticeCheckActivity a = Robolectric.buildActivity(NoticeCheckActivity.class, check).setup().get();
        waitFor(() -> text(a, R.id.tv_activity_type).equals("新通知"));
        assertEquals("通知查看|" + newer.get("m_create") + "|最新的一条", text(a, R.id.center_tv, R.id.tv_time, R.id.tv_noticecheck_content));
        assertEquals("2", newer.get("m_rwtypev"));
        // Coming back with RESULT_CANCELED is enough for the list to clear the dot.
        shadowOf(n).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertFalse(dot(sys, 0));
        row(sys, 0).performClick(); // read now: the badge stays
        assertEquals(4, UmengHelper.notifactionNum);

        // delete it: 确定 removes it on the server and from the list
        NoticeCheckActivity a2 = Robolectric.buildActivity(NoticeCheckActivity.class, check = shadowOf(n).getNextStartedActivity()).setup().get();
        click(a2, R.id.tv_noticecheck_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条通知吗？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        assertTrue(a2.isFinishing());
        assertFalse(server.table("messages").contains(newer));
        // Returning a2's result code makes the list drop the deleted row, taking the count from 3
        // to 2.
        shadowOf(n).receiveResult(check, shadowOf(a2).getResultCode(), null);
        assertEquals(2, sys.getAdapter().getItemCount());
        assertEquals("旧通知", ((TextView) row(sys, 0).findViewById(R.id.tv_item_newslist_title)).getText().toString());
        row(tab(n, EmailNewsFragment.class), 0).performClick(); // an unread message notice leaves the badge alone
        assertEquals(4, UmengHelper.notifactionNum);
    }

    @Test
    public void downloadNoticeAttachment() throws Exception {
        resident();
        Map<String, Object> m = server.notice(me.get("id"), "2", "考核安排", "细则见附件。");
        m.put("m_download", "/files/kaohe-2026.txt");
        // abc123 is the password each resident copies from the template user, as
        // changePasswordChecks asserts.
        login((String) me.get("user_name"), "abc123");
        // Opens the notice directly by MESSAGE_ID, without going through the list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeCheckActivity.class).putExtra("MESSAGE_ID", (String) m.get("id"));
        NoticeCheckActivity a = Robolectric.buildActivity(NoticeCheckActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.tv_activity_type).equals("考核安排"));
        click(a, R.id.tv_noticecheck_download);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> dm.getRequestCount() == 1);
        // Uses the request stored under id 1 if there is one, otherwise the one under id 0.
        DownloadManager.Request r = dm.getRequest(1) != null ? dm.getRequest(1) : dm.getRequest(0);
        assertEquals(server.base + "/files/kaohe-2026.txt", shadowOf(r).getUri().toString());
        // The download URL is the server base plus m_download, and the file keeps its name in the
        // destination path.
        assertTrue(shadowOf(r).getDestination().toString(), shadowOf(r).getDestination().getPath().endsWith("/kaohe-2026.txt"));
        // Marking the download successful must lead to the toast naming the path under the app's
        // external Download folder and to the progress dialog closing.
        shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitToast("附件下载完成，保存路径: " + a.getExternalFilesDir("") + "/Download/kaohe-2026.txt");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendFeedback() throws Exception {
        PersonalCenterActivity c = center();
        click(c, R.id.rl_per_cen_feedback);
        FeedbackActivity f = opened(c, FeedbackActivity.class);
        assertEquals("问题反馈", text(f, R.id.center_tv));
        click(f, R.id.rl_type);
        sheet("功能问题");
        click(f, R.id.rl_type);
        sheet("取消"); // changes nothing
        assertEquals("功能问题", text(f, R.id.tv_select));
        type(f, R.id.et_title, "列表不刷新");
        type(f, R.id.et_detail, "提交后列表没有变化");
        click(f, R.id.tv_submit);
        waitToast("提交成功，感谢您的反馈");
        assertTrue(f.isFinishing());
        Map<String, Object> fb = server.find("feedback", "title", "列表不刷新");
        // Choosing 功能问题 is stored as type "2"; the detail text is stored under the column centent.
        assertEquals(me.get("id") + "|2|提交后列表没有变化", fb.get("uid") + "|" + fb.get("type") + "|" + fb.get("centent"));
    }

    @Test
    public void feedbackChecks() throws Exception {
        resident();
        login((String) me.get("user_name"), "abc123");
        // Logged in beforehand, so the screen can be built straight, with no intent.
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The checks come in order: type, then title, then detail; each submit must stop at the
        // first check that fails.
        click(f, R.id.tv_submit);
        waitToast("请选择问题类型");
        click(f, R.id.rl_type);
        // Cancelling the sheet leaves no type chosen, so the same type error follows.
        sheet("取消");
        click(f, R.id.tv_submit);
        waitToast("请选择问题类型");
        click(f, R.id.rl_type);
        sheet("其他");
        click(f, R.id.tv_submit);
        waitToast("请输入问题标题");
        type(f, R.id.et_title, "标题");
        // A detail of only spaces counts as empty.
        type(f, R.id.et_detail, "   ");
        click(f, R.id.tv_submit);
        waitToast("请输入问题说明");
        // None of the refused submits created a feedback row.
        assertNull(server.find("feedback", "uid", me.get("id")));
    }

    private SettingActivity settings() throws Exception {
        PersonalCenterActivity c = center();
        click(c, R.id.rl_per_cen_setting);
        SettingActivity s = opened(c, SettingActivity.class);
        assertEquals("设置", text(s, R.id.center_tv));
        return s;
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.rl_change_pwd);
        ChangePwdActivity p = opened(s, ChangePwdActivity.class);
        assertEquals("修改密码", text(p, R.id.center_tv));
        type(p, R.id.et_old, "abc123");
        type(p, R.id.et_new1, "xyz789");
        type(p, R.id.et_new2, "xyz789");
        click(p, R.id.tv_submit);
        waitToast("密码修改成功");
        assertTrue(p.isFinishing());
        // Logging in with the new password leads to the home screen, so the server saved it.
        assertEquals(MainActivity.class.getName(), login((String) me.get("user_name"), "xyz789").getComponent().getClassName());
    }

    @Test
    public void changePasswordChecks() throws Exception {
        resident();
        login((String) me.get("user_name"), "abc123");
        ChangePwdActivity p = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each case fills all three fields and expects one toast; "xyz78 " has six characters but
        // only five are not spaces, and the test expects the too-short error for it.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"abc123", "", "", "请输入新密码"}, {"abc123", "xyz789", "", "请确认新密码"},
                {"abc123", "xyz78 ", "xyz789", "密码长度不能少于6位"},
                // new and confirm are not compared in the app; the server refuses
                {"abc123", "xyz789", "xyz780", "两次输入的密码不一致"}, {"abc124", "xyz789", "xyz789", "原密码错误"}};
        // The same screen is reused, so each case overwrites every field left by the one before.
        for (String[] k : cases) {
            type(p, R.id.et_old, k[0]);
            type(p, R.id.et_new1, k[1]);
            type(p, R.id.et_new2, k[2]);
            click(p, R.id.tv_submit);
            waitToast(k[3]);
        }
        // No case succeeded, so the screen stays open and the stored password is unchanged.
        assertFalse(p.isFinishing());
        assertEquals("abc123", me.get("password"));
    }

    @Test
    public void clearImageCache() throws Exception {
        resident();
        // A 4096-byte file in Glide's photo cache dir, written before settings() opens, so the
        // shown size is not "0.0B" at first.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity s = settings();
        assertNotEquals("0.0B", text(s, R.id.tv_cache));
        click(s, R.id.rl_clearcache);
        waitToast("清除缓存成功");
        assertEquals("0.0B", text(s, R.id.tv_cache));
    }

    @Test
    public void aboutUsOpensTheUserAgreement() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.rl_aboutus);
        AboutUsActivity a = opened(s, AboutUsActivity.class);
        assertEquals("关于我们", text(a, R.id.center_tv));
        // The version line is "版本信息 " followed by the installed versionName.
        assertEquals("版本信息 " + a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName, text(a, R.id.tv_version));
        click(a, R.id.rl_agreement);
        Html5Activity h = opened(a, Html5Activity.class);
        assertEquals("用户协议", text(h, R.id.center_tv));
        // The agreement opens as a web page loaded from the server base.
        assertEquals(server.base + "/Home/Public/protocol.html", shadowOf((WebView) h.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
