/*
 * Robolectric tests for the home screen's teaching tabs: theory sessions with photo sign-in,
 * teaching-and-research and continuing-education records, and the faculty's teaching-information
 * view. Resident and faculty fixture users are tested against the fake server. Each test logs in,
 * picks a tab with tab(), and reads lists through rows(), which binds every adapter position into
 * a new holder, so rows not scrolled into view count too. Expected counts and values come from the
 * server's tables through count and find under the server's lock, so the checks follow the fixture
 * data instead of fixed numbers. Pickers, popups, permissions and started activities are driven by
 * hand through the Robolectric shadows.
 */
package cn.gardetor.geriatrics;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.gardetor.geriatrics.ui.activity.ActivityTypeListActivity;
import cn.gardetor.geriatrics.ui.activity.JxjyDetailActivity;
import cn.gardetor.geriatrics.ui.activity.JxxxDetailActivity;
import cn.gardetor.geriatrics.ui.activity.JxykyDetailActivity;
import cn.gardetor.geriatrics.ui.activity.LljxDetailActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.fragment.JxxxFragment;
import cn.gardetor.geriatrics.ui.fragment.JxykyFragment;
import cn.gardetor.geriatrics.ui.fragment.LljxFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 理论教学（签到）、教学与科研 / 继续教育、教学信息。 */
public class TeachingTest extends AppTestBase {

    /**
     * Current year; the detail screens' date rows are checked against it after a pick.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    // ---------- 理论教学 ----------

    @Test
    public void residentListsTheorySessionsAndFiltersByStatusAndMonth() throws Exception {
        MainActivity m = home("doctor01");
        Fragment f = tab(m, R.id.btn_jxdk, LljxFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "老年痴呆的诊断与治疗");
        // The title is signed-in count over lecture count for hospital 1, both read from the
        // tables the server answers from.
        String title = "理论教学(" + count("signs", "user_id", "101") + "/" + count("lectures", "base_hospital_id", "1") + ")";
        assertEquals(title, title(f));
        String row = texts(row(rv, "老年痴呆的诊断与治疗"));
        assertTrue(row, row.contains("已签到") && row.contains("教学楼301") && row.contains("李华"));
        assertTrue(texts(row(rv, "老年衰弱与肌少症")).contains("已过期"));

        // 状态：已签到 只剩已签到的课；筛选时标题中的计数不变
        clickRow(statusPopup(f), "已签到");
        // Waits for the filtered reply to drop the expired session from the list.
        waitFor(() -> row(rv, "老年衰弱与肌少症") == null);
        assertNotNull(row(rv, "老年痴呆的诊断与治疗"));
        assertEquals("已签到", text(f, R.id.tab_right));
        // Filtering leaves the counts in the title unchanged.
        assertEquals(title, title(f));

        // 月份：2025年1月没有课；“清除”后回到全部月份
        click(f.getView().findViewById(R.id.btn_left));
        // Sets the year and month wheels to a month in which the fixture has no sessions.
        pick("确认", 2025, 1);
        waitFor(() -> row(rv, "老年痴呆的诊断与治疗") == null);
        assertEquals("2025年01月", text(f, R.id.tab_left));
        click(f.getView().findViewById(R.id.btn_left));
        // Clear removes the month filter, which brings back the default month label.
        pick("清除");
        waitRow(rv, "老年痴呆的诊断与治疗");
        assertEquals("授课月份", text(f, R.id.tab_left));
        assertEquals(title, title(f));
    }

    @Test
    public void residentSignsInWithAPhoto() throws Exception {
        MainActivity m = home("doctor02");
        Fragment f = tab(m, R.id.btn_jxdk, LljxFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "老年综合评估");
        // Signed count before submitting, so the last check can expect exactly one more.
        int signed = count("signs", "user_id", "105");
        LljxDetailActivity d = open(m, row(rv, "老年综合评估"), LljxDetailActivity.class);
        waitFor(() -> "教学楼301".equals(text(d, R.id.tv_address)));
        assertEquals("理论教学详情", text(d, R.id.center_tv));
        assertEquals("必修", text(d, R.id.tv_bixiuxuanxiu));
        assertEquals("2", text(d, R.id.tv_xueshi));
        assertEquals("提交", text(d, R.id.submit));

        // Submitting with no photo is stopped in the app with a toast; nothing is sent.
        click(d, R.id.submit);
        waitToast("请上传照片");

        // Granting camera and storage first lets the photo row open the camera directly instead of
        // asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d, R.id.rl_select_img);
        Intent camera = shadowOf(d).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // Hands back the fake capture result from photo() as if the camera had returned it.
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, photo());
        assertEquals(View.VISIBLE, d.findViewById(R.id.recyclerview).getVisibility());
        // First bound cell of the photo grid, which holds the taken photo.
        ImageView cell = (ImageView) rows((RecyclerView) d.findViewById(R.id.recyclerview)).get(0);
        waitFor(() -> cell.getDrawable() != null); // 照片在提交前显示出来
        click(d, R.id.submit);
        waitFor(d::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The sign row for lecture 801 and this user, created by the submit.
        Map<String, Object> sign = find("signs", "lecture_id", "801", "user_id", "105");
        String img = String.valueOf(sign.get("img"));
        // The stored image path has the form /uploads/<digits>.jpg.
        assertTrue(img, img.matches("/uploads/\\d+\\.jpg"));
        // Reads the stored file back over HTTP from the fake server's base URL.
        try (java.io.InputStream in = new java.net.URL(server.base + img).openStream()) {
            assertTrue(in.read() >= 0); // 服务器存下了照片
        }
        // 列表随之刷新，标题中的已签到数加一
        waitFor(() -> title(f).equals("理论教学(" + (signed + 1) + "/" + count("lectures", "base_hospital_id", "1") + ")"));
    }

    @Test
    public void signInButtonFollowsTheStatusAndPermission() throws Exception {
        MainActivity m = home("doctor01");
        RecyclerView rv = list(tab(m, R.id.btn_jxdk, LljxFragment.class));
        waitRow(rv, "老年人多重用药管理");
        // 以后的课：服务器 type 0
        LljxDetailActivity later = open(m, row(rv, "老年人多重用药管理"), LljxDetailActivity.class);
        // Waits for the detail reply; for a session that is not yet open for sign-in, the button
        // is disabled with its own label.
        waitFor(() -> "未到签到时间".equals(text(later, R.id.submit)));
        assertFalse(later.findViewById(R.id.submit).isEnabled());
        // 已签到
        LljxDetailActivity done = open(m, row(rv, "老年痴呆的诊断与治疗"), LljxDetailActivity.class);
        waitFor(() -> "教学楼301".equals(text(done, R.id.tv_address)));
        assertEquals("已签到", text(done, R.id.submit));
        assertFalse(done.findViewById(R.id.submit).isEnabled());
        // 已过期：没有拍照区
        LljxDetailActivity old = open(m, row(rv, "老年衰弱与肌少症"), LljxDetailActivity.class);
        waitFor(() -> "示教室".equals(text(old, R.id.tv_address)));
        assertEquals("已过期", text(old, R.id.submit));
        assertEquals(View.GONE, old.findViewById(R.id.rl_select_img).getVisibility());
        // 今天的课：拒绝权限就不开相机
        LljxDetailActivity today = open(m, row(rv, "老年综合评估"), LljxDetailActivity.class);
        waitFor(() -> "提交".equals(text(today, R.id.submit)));
        click(today, R.id.rl_select_img);
        // Permissions the screen asked for last; the camera must be among them.
        String[] asked = shadowOf(today).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // Answers through the activity callback as if the first permission were denied and the
        // rest granted.
        today.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("请先开启权限", ShadowToast.getTextOfLatestToast());
        // Drains every started intent and fails if any is a capture request.
        for (Intent i; (i = shadowOf(today).getNextStartedActivity()) != null; ) // 没有打开相机
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
    }

    @Test
    public void facultyListsTheorySessionsAndViewsOne() throws Exception {
        MainActivity m = home("teacher01");
        Fragment f = tab(m, R.id.btn_jxdk, LljxFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "老年综合评估");
        assertEquals("理论教学", title(f));
        assertEquals(null, row(rv, "老年人多重用药管理")); // 我的授课只有本人的课
        // The right-hand list also holds sessions the own-sessions list leaves out, such as one by
        // an outside teacher.
        click(f.getView().findViewById(R.id.radio_right));
        waitRow(rv, "老年患者围术期管理");
        assertTrue(texts(row(rv, "老年患者围术期管理")).contains("周教授（外院）"));
        // Filters to completed sessions, so the later session drops out and the older one shows as
        // completed.
        clickRow(statusPopup(f), "已完成");
        waitFor(() -> row(rv, "老年患者围术期管理") == null);
        assertTrue(texts(row(rv, "老年衰弱与肌少症")).contains("已完成"));

        LljxDetailActivity d = open(m, row(rv, "老年衰弱与肌少症"), LljxDetailActivity.class);
        waitFor(() -> "示教室".equals(text(d, R.id.tv_address)));
        assertEquals("选修", text(d, R.id.tv_bixiuxuanxiu));
        assertEquals("陈静", text(d, R.id.tv_teacher));
        // For faculty the detail screen shows neither the photo row nor the submit button.
        assertEquals(View.GONE, d.findViewById(R.id.rl_select_img).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.submit).getVisibility());
    }

    // ---------- 教学与科研 / 继续教育 ----------

    @Test
    public void residentListsOwnActivitiesInTwoSubTabsEachWithItsMonth() throws Exception {
        MainActivity m = home("doctor01");
        Fragment f = tab(m, R.id.btn_jxcf, JxykyFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "教学查房");
        // The left sub-tab label counts this user's jxyky rows.
        assertEquals("教学与科研(" + count("jxyky", "user_id", "101") + ")", text(f, R.id.radio_left));
        String right = "继续教育(" + count("jxjy", "user_id", "101") + ")"; // 两个子标签的列表同时载入，各自回复
        // The right label is filled by its own reply, so it is waited for separately.
        waitFor(() -> right.equals(text(f, R.id.radio_right)));
        // The row shows record 1001's activity time as stored.
        assertTrue(texts(row(rv, "教学查房")).contains(String.valueOf(find("jxyky", "id", "1001").get("activity_time"))));

        // Clicks without the waiting helper, so the next check sees the list just after the
        // switch.
        f.getView().findViewById(R.id.radio_right).performClick();
        assertNull(row(rv, "教学查房")); // 切换子标签即清空另一子标签的行，回复到来前也点不到
        waitRow(rv, "全国老年医学学术年会");
        assertTrue(texts(row(rv, "全国老年医学学术年会")).contains("6"));
        // 继续教育按 1102 的月份筛选
        String t = String.valueOf(find("jxjy", "id", "1102").get("activity_time"));
        // Takes the year from characters 0-3 and the month from 5-6 of the stored time, so
        // activity_time must begin in a yyyy-MM form.
        int y = Integer.parseInt(t.substring(0, 4)), mo = Integer.parseInt(t.substring(5, 7));
        click(f.getView().findViewById(R.id.btn_left));
        pick("确认", y, mo);
        // Record 1101 may or may not fall in that month, so whether its row is expected is
        // computed rather than fixed.
        boolean sameMonth = String.valueOf(find("jxjy", "id", "1101").get("activity_time")).startsWith(t.substring(0, 7));
        waitFor(() -> row(rv, "教学查房") == null && row(rv, "老年医学继续教育培训班") != null
                && sameMonth == (row(rv, "全国老年医学学术年会") != null));
        assertEquals(String.format("%d年%02d月", y, mo), text(f, R.id.tab_left));
        // 回到教学与科研：它没有月份
        click(f.getView().findViewById(R.id.radio_left));
        waitRow(rv, "病例讨论");
        assertEquals("活动时间", text(f, R.id.tab_left));
        click(f.getView().findViewById(R.id.radio_right));
        // Back on the right sub-tab, its month filter and label are kept.
        waitFor(() -> String.format("%d年%02d月", y, mo).equals(text(f, R.id.tab_left)) && row(rv, "老年医学继续教育培训班") != null);
    }

    @Test
    public void residentRecordsATeachingAndResearchActivity() throws Exception {
        MainActivity m = home("doctor02");
        Fragment f = tab(m, R.id.btn_jxcf, JxykyFragment.class);
        // A count in the label means the list reply has arrived, so the row count below is taken
        // before the new record.
        waitFor(() -> text(f, R.id.radio_left).contains("("));
        int before = count("jxyky", "user_id", "105");
        JxykyDetailActivity d = open(m, f.getView().findViewById(R.id.add), JxykyDetailActivity.class);
        assertEquals("教学与科研编辑", text(d, R.id.center_tv));
        click(d, R.id.tv_submit);
        waitToast("请选择活动时间");
        pickAnEarlierTimeThenThisYear(d);
        click(d, R.id.tv_submit);
        waitToast("请选择活动类型");

        click(d, R.id.rl_activity_type);
        Intent pickType = shadowOf(d).getNextStartedActivity();
        // Builds the type list from the intent the edit screen started, so it gets that screen's
        // extras.
        ActivityTypeListActivity types = Robolectric.buildActivity(ActivityTypeListActivity.class, pickType).setup().get();
        assertEquals("活动类型列表", text(types, R.id.center_tv));
        RecyclerView tl = (RecyclerView) types.findViewById(R.id.rv_teacher_List);
        waitRow(tl, "病例讨论");
        clickRow(tl, "病例讨论");
        assertTrue(types.isFinishing());
        // Passes the picker's result code and intent back to the edit screen as its activity
        // result.
        shadowOf(d).receiveResult(pickType, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("病例讨论", text(d, R.id.tv_activity_type));

        click(d, R.id.tv_submit);
        waitToast("请输入活动地址");
        type(d, R.id.et_activity_address, "老年医学科示教室");
        click(d, R.id.tv_submit);
        waitToast("请输入活动描述");
        type(d, R.id.et_activity_describe, "病例讨论：老年多病共存");
        click(d, R.id.tv_submit);
        waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> r = find("jxyky", "user_id", "105", "describe", "病例讨论：老年多病共存");
        // The chosen type is stored by id as cate_id, 2 for this one.
        assertEquals("2", r.get("cate_id"));
        assertEquals("老年医学科示教室", r.get("activity_address"));
        // After the save the list label shows one more record than before.
        waitFor(() -> text(f, R.id.radio_left).equals("教学与科研(" + (before + 1) + ")"));
    }

    @Test
    public void residentRecordsContinuingEducationWithItsChecks() throws Exception {
        MainActivity m = home("doctor02");
        Fragment f = tab(m, R.id.btn_jxcf, JxykyFragment.class);
        waitFor(() -> text(f, R.id.radio_right).contains("("));
        click(f.getView().findViewById(R.id.radio_right));
        JxjyDetailActivity d = open(m, f.getView().findViewById(R.id.add), JxjyDetailActivity.class);
        assertEquals("继续教育编辑", text(d, R.id.center_tv));
        click(d, R.id.tv_submit);
        waitToast("请选择活动时间");
        pickAnEarlierTimeThenThisYear(d);
        // Each step submits, expects the toast of the first failing check, then fills the field
        // named by id. Credit 21 is stopped in the app by the range toast. Credit -1 passes that
        // check, so the next submit stops at the description; after that the server refuses -1
        // with the integer toast, and 8 finally passes.
        String[][] steps = {{"请输入活动名称", "et_activity_name", "老年医学前沿讲座"}, {"请输入活动地址", "et_activity_address", "学术报告厅"},
                {"请输入学分", "et_credit", "21"}, {"学分的数据范围为0-20分", "et_credit", "-1"}, {"请输入活动描述", "et_activity_describe", "听取讲座"},
                {"学分应为0到20的整数", "et_credit", "8"}};
        for (String[] s : steps) {
            click(d, R.id.tv_submit);
            waitToast(s[0]);
            // getIdentifier turns the step's id name into the view id.
            type(d, d.getResources().getIdentifier(s[1], "id", d.getPackageName()), s[2]);
        }
        // Checks that the last refusal, from the server, left the screen open.
        assertFalse(d.isFinishing()); // 负学分由服务器拒绝（code 400），页面不关
        click(d, R.id.tv_submit);
        waitFor(d::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> r = find("jxjy", "user_id", "105", "activity_name", "老年医学前沿讲座");
        // The credit is stored as text.
        assertEquals("8", r.get("fraction"));
        assertEquals("学术报告厅", r.get("activity_address"));
        waitRow(list(f), "老年医学前沿讲座");
    }

    @Test
    public void residentViewsARecordedActivityReadOnly() throws Exception {
        MainActivity m = home("doctor01");
        Fragment f = tab(m, R.id.btn_jxcf, JxykyFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "教学查房");
        JxykyDetailActivity a = open(m, row(rv, "教学查房"), JxykyDetailActivity.class);
        assertEquals("教学与科研详情", text(a, R.id.center_tv));
        assertEquals("老年医学科示教室", text(a, R.id.tv_activity_address));
        // The read-only screen hides the editable address field and submit, and disables the
        // description.
        assertEquals(View.GONE, a.findViewById(R.id.et_activity_address).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_submit).getVisibility());
        assertFalse(a.findViewById(R.id.et_activity_describe).isEnabled());

        click(f.getView().findViewById(R.id.radio_right));
        waitRow(rv, "全国老年医学学术年会");
        JxjyDetailActivity e = open(m, row(rv, "全国老年医学学术年会"), JxjyDetailActivity.class);
        assertEquals("继续教育详情", text(e, R.id.center_tv));
        assertEquals("全国老年医学学术年会", text(e, R.id.tv_activity_name));
        assertEquals("6", text(e, R.id.et_credit));
        assertFalse(e.findViewById(R.id.et_credit).isEnabled());
        assertEquals(View.GONE, e.findViewById(R.id.tv_submit).getVisibility());
    }

    // ---------- 教学信息 ----------

    @Test
    public void facultySeesTrainingProgressAndFiltersByEnrollmentYear() throws Exception {
        MainActivity m = home("teacher01");
        // For faculty the same tab button is labelled teaching information and opens a different
        // fragment.
        assertEquals("教学信息", ((TextView) m.findViewById(R.id.btn_jxcf)).getText().toString());
        Fragment f = tab(m, R.id.btn_jxcf, JxxxFragment.class);
        RecyclerView rv = list(f);
        waitRow(rv, "刘洋");
        assertEquals("教学信息", title(f));
        String row = texts(row(rv, "张明"));
        assertTrue(row, row.contains("科室轮转") && row.contains("继续教育"));

        click(f.getView().findViewById(R.id.btn_left));
        // The year-only picker has one wheel, set to an enrollment year that leaves one resident
        // out.
        pick("确认", 2025);
        waitFor(() -> row(rv, "刘洋") == null);
        assertNotNull(row(rv, "张明"));
        assertEquals("2025", text(f, R.id.tab_left));
        click(f.getView().findViewById(R.id.btn_left));
        pick("清除");
        waitRow(rv, "刘洋");
        assertEquals("入学年份", text(f, R.id.tab_left));

        // 一行复用给课程较少的条目时，空出的课程组不留上一条的内容
        RecyclerView.Adapter a = rv.getAdapter();
        // A holder created once now and bound again later, to check rebinding after its entry
        // loses a course.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        assertTrue(texts(h.itemView).contains("继续教育"));
        // Removing the last course row gives the refreshed entry fewer courses; the edit holds the
        // server's lock, as count and find do, and finally puts the row back.
        List<Map<String, Object>> courses = server.table("courses");
        Map<String, Object> last;
        synchronized (server) {
            last = courses.remove(courses.size() - 1);
        }
        try {
            click(f.getView().findViewById(R.id.btn_left));
            pick("清除");
            // Clearing again asks for the list anew, so the reply reflects the shortened course
            // table.
            waitFor(() -> row(rv, "刘洋") != null && !texts(row(rv, "刘洋")).contains("继续教育"));
            // Rebinding the old holder must empty the course group that now has no data.
            a.bindViewHolder(h, 0);
            assertFalse(texts(h.itemView).contains("继续教育"));
        } finally {
            synchronized (server) {
                courses.add(last);
            }
        }
    }

    @Test
    public void facultySeesOneResidentsProgressDetail() throws Exception {
        MainActivity m = home("teacher01");
        RecyclerView rv = list(tab(m, R.id.btn_jxcf, JxxxFragment.class));
        waitRow(rv, "张明");
        JxxxDetailActivity d = open(m, row(rv, "张明"), JxxxDetailActivity.class);
        assertEquals("教学信息详情", text(d, R.id.center_tv));
        RecyclerView dl = (RecyclerView) d.findViewById(R.id.recylerView);
        waitRow(dl, "2025级");
        assertTrue(texts(row(dl, "2025级")).contains("张明"));
        // Lecture progress in the detail uses the same signed/total numbers as the list title.
        String lectures = count("signs", "user_id", "101") + "/" + count("lectures", "base_hospital_id", "1");
        assertTrue(texts(row(dl, "理论教学")).contains(lectures));
        assertTrue(texts(row(dl, "继续教育")).contains("10/25"));
        // 科室轮转按科室展开（默认收起），临床操作按操作类型
        View rr = row(dl, "科室轮转");
        // Collapsed sections are hidden, and texts skips hidden views, so the department name is
        // absent before expanding.
        assertFalse(texts(rr).contains("老年医学科"));
        click(rr.findViewById(R.id.rl_expand));
        String open = texts(rr);
        assertTrue(open, open.contains("科室") && open.contains("老年医学科") && open.contains("1/6"));
        View op = row(dl, "临床操作");
        click(op.findViewById(R.id.rl_expand));
        assertTrue(texts(op).contains("操作类型") && texts(op).contains("胸腔穿刺术"));
        // 绑定按持有者自己的行类型，不按最近一次为别的位置问的类型
        RecyclerView.Adapter a = dl.getAdapter();
        // The holder is made for position 1's type. Asking for position 0's type next makes the
        // adapter's last-asked type differ, so binding must use the holder's own type.
        RecyclerView.ViewHolder course = a.createViewHolder(dl, a.getItemViewType(1));
        a.getItemViewType(0);
        a.bindViewHolder(course, 1);
        assertTrue(texts(course.itemView).contains("科室轮转"));
    }

    // ---------- 小工具 ----------

    private MainActivity home(String user) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, login(user, "abc123")).setup().visible().get();
    }

    /**
     * Clicks the tab button and returns the visible fragment of the given class; hidden instances
     * are skipped, and if none is found the test fails.
     */
    private static <T extends Fragment> T tab(MainActivity m, int btn, Class<T> c) throws Exception {
        click(m, btn);
        waitFor(() -> true);
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (c.isInstance(f) && !f.isHidden()) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.recylerView);
    }

    private static String title(Fragment f) {
        return text(f, R.id.center_tv);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void click(View v) throws Exception {
        v.performClick();
        waitFor(() -> true);
    }

    /** Clicks a view that starts an activity and builds the started activity. */
    private static <T extends Activity> T open(Activity from, View v, Class<T> c) throws Exception {
        click(v);
        // Takes the next intent the source started and checks that it targets the expected class
        // before building it; if nothing was started this throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The rows of a list as the adapter binds them (whether or not they are scrolled into view). */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerView rv) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        // No adapter set yet means no rows.
        if (a == null) return out;
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each position gets a new holder, so a row shows only its own binding, with no
            // recycled content.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    /**
     * Returns the first row whose visible text contains the string, or null. The match is a
     * substring, so a short title can also match a longer one.
     */
    private static View row(RecyclerView rv, String text) {
        for (View v : rows(rv))
            if (texts(v).contains(text)) return v;
        return null;
    }

    private static void waitRow(RecyclerView rv, String text) throws Exception {
        try {
            // On timeout the error is thrown again with the texts of every row, to show what the
            // list held.
            waitFor(() -> row(rv, text) != null);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder();
            for (View v : rows(rv)) b.append(texts(v)).append(" / ");
            throw new AssertionError("no row " + text + " in " + b);
        }
    }

    private static void clickRow(RecyclerView rv, String text) throws Exception {
        click(row(rv, text));
    }

    /** The visible texts under v, joined with "|". */
    private static String texts(View v) {
        // Views that are not visible add nothing, so text inside collapsed sections is absent.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Opens the status popup of a list tab (read at once: any later layout pass closes it). */
    private static RecyclerView statusPopup(Fragment f) {
        // Opens the popup with the right button and takes the latest popup window the application
        // shows.
        f.getView().findViewById(R.id.btn_right).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return (RecyclerView) p.getContentView().findViewById(R.id.recylerView);
    }

    /** Picks a time in 2025 on the detail screen's time row, then this year: the later pick is still allowed. */
    private static void pickAnEarlierTimeThenThisYear(Activity d) throws Exception {
        click(d, R.id.rl_kslzedit_extra_seltea);
        pick("确认", 2025);
        click(d, R.id.rl_kslzedit_extra_seltea);
        pick("确认", YEAR);
        // After the second pick the date label must begin with the current year.
        assertTrue(text(d, R.id.tv_activity_date).startsWith(YEAR + "年"));
    }

    /** In the picker dialog now open: sets the wheels (year, month, ...) and presses the button. */
    private static void pick(String button, int... values) throws Exception {
        waitFor(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        // Wheels get values in view-tree order: values[0] to the first picker, values[1] to the
        // second; extra pickers keep their values.
        int w = 0;
        for (View v : all)
            if (v instanceof NumberPicker && w < values.length) ((NumberPicker) v).setValue(values[w++]);
        // Finds the button by its label and returns after clicking the first match; if none
        // matches, the error lists the dialog's texts.
        for (View v : all)
            if (v instanceof Button && button.equals(((Button) v).getText().toString())) {
                click(v);
                return;
            }
        throw new AssertionError("no button " + button + " in " + d + " " + texts(d.getWindow().getDecorView()));
    }

    /**
     * Depth-first, parent before children; this fixes the wheel order that pick relies on.
     */
    private static void collect(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    /** A camera result: the photo saved in the media store, its Uri and thumbnail returned. */
    private static Intent photo() throws Exception {
        // Inserts a media-store row, then writes an 8x8 JPEG to the file path in its DATA column,
        // so the app can read the photo through the Uri.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "sign.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            f.getParentFile().mkdirs();
            try (OutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
        }
        // The result carries the Uri as data and the bitmap in the data extra, where a capture
        // result puts its thumbnail.
        return new Intent().setData(uri).putExtra("data", b);
    }

    /**
     * Compares values with String.valueOf, so numeric and string columns both match the given
     * text; runs under the server's lock.
     */
    private int count(String table, String key, String value) {
        synchronized (server) {
            int n = 0;
            for (Map<String, Object> r : server.table(table))
                if (value.equals(String.valueOf(r.get(key)))) n++;
            return n;
        }
    }

    /**
     * kv alternates column and value, and every pair must match. Returns the first matching row
     * map from the table; if there is none, the test fails.
     */
    private Map<String, Object> find(String table, String... kv) {
        synchronized (server) {
            for (Map<String, Object> r : server.table(table)) {
                boolean ok = true;
                for (int k = 0; k < kv.length; k += 2) ok &= kv[k + 1].equals(String.valueOf(r.get(kv[k])));
                if (ok) return r;
            }
        }
        throw new AssertionError("no row in " + table + " " + Arrays.toString(kv));
    }
}
