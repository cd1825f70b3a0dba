/*
 * Exercises department rotation end to end through Robolectric, with residents (doctor01,
 * doctor02) and faculty (teacher01, teacher02) logging in to MainActivity's rotation list. From
 * there the tests walk the filter popups, the apply editor, the detail screen, confirm and reject,
 * and both evaluation forms. Helpers lay RecyclerViews out at a fixed size so their rows exist as
 * children, find rows by department title and status tag, and follow queued start intents into new
 * activities. They also press buttons inside dialog fragments and read the `rotations` table of
 * `server` after each write. The tests rely on rows already in that table, such as rotations 602,
 * 603 and 605 and user ids 101 and 104.
 */
package cn.gardetor.geriatrics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.example.xlhratingbar_lib.XLHRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cn.gardetor.geriatrics.ui.activity.KslzEditActivity;
import cn.gardetor.geriatrics.ui.activity.KslzEditExtraActivity;
import cn.gardetor.geriatrics.ui.activity.KslzTeacherEvaluateActivity;
import cn.gardetor.geriatrics.ui.activity.KslzTeacherListActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.activity.SelectStyleActivity;
import cn.gardetor.geriatrics.ui.activity.TeachQualityActivity;
import cn.gardetor.geriatrics.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 科室轮转: list and filters, apply, detail, confirm/reject, both evaluations. */
public class RotationTest extends AppTestBase {

    /**
     * Computed once when the class loads. A run crossing a month boundary compares against the
     * loading month.
     */
    private static final String THIS_MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

    // ---------- helpers ----------

    private static MainActivity home(String user) throws Exception {
        // Every account here shares the password abc123. login returns the intent that opens the
        // home screen.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, login(user, "abc123")).setup().visible().get();
        // After the first titled row appears, the loop below drains every queued start, so later
        // next() calls see only starts the test caused.
        waitFor(() -> !rows(m.findViewById(R.id.recylerView), R.id.title).isEmpty());
        while (shadowOf(m).getNextStartedActivity() != null) ; // drop the start-up permission request
        return m;
    }

    /** Lays a list out and returns its rows that hold the view textId (the load-more footer has none). */
    private static List<View> rows(View list, int textId) {
        // RecyclerView attaches rows only during layout. An exact 720 by 4000 pass lays out rows
        // that have not been drawn yet, and rows beyond that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        // Only rows holding textId are kept, which drops the footer and any other view type.
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i).findViewById(textId) != null) out.add(g.getChildAt(i));
        return out;
    }

    /** The list row with this department (and status tag, unless null). */
    private static View row(Activity a, String title, String status) {
        // A null status matches any tag, so only the title decides.
        for (View r : rows(a.findViewById(R.id.recylerView), R.id.title))
            if (title.equals(text(r, R.id.title)) && (status == null || status.equals(text(r, R.id.sign)))) return r;
        return null;
    }

    private static View waitRow(Activity a, String title, String status) throws Exception {
        // The row is looked up again after the wait, which re-runs the layout. The waitFor result
        // itself carries no view.
        waitFor(() -> row(a, title, status) != null);
        return row(a, title, status);
    }

    /**
     * Unlike row, this throws when nothing matches, so a missing entry fails with its text.
     */
    private static View rowWithText(View list, int textId, String text) {
        for (View r : rows(list, textId)) if (text.equals(text(r, textId))) return r;
        throw new AssertionError("no row " + text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // peek leaves the intent queued, so the following getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().visible().get();
    }

    /** Taps a row of the detail screen until the window check has answered and the next screen starts. */
    private static <T extends Activity> T tapUntilStarted(Activity a, int id, Class<T> cls) throws Exception {
        // The click is repeated inside the wait because a tap made before the screen's
        // asynchronous check answers starts nothing.
        waitFor(() -> {
            click(a, id);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return next(a, cls);
    }

    /**
     * Collects depth-first, the view itself before its children, so results follow layout order.
     */
    private static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    private static DialogFragment dialog(android.support.v4.app.FragmentActivity a, String tag) {
        // Idling runs the pending fragment transaction. Without it, findFragmentByTag returns null
        // right after the click that shows the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void pressDialogButton(DialogFragment d, String label) {
        // Presses each button carrying this label, not only the first.
        for (Button b : find(d.getDialog().getWindow().getDecorView(), Button.class, new ArrayList<>()))
            if (label.equals(b.getText().toString())) b.performClick();
    }

    private Map<String, Object> rotation(String id) {
        return server.find("rotations", "id", id);
    }

    // ---------- list and filters ----------

    @Test
    public void residentListFiltersByDepartmentAndMonth() throws Exception {
        MainActivity m = home("doctor01");
        // The expected counts come from the server data. For example, a title of 科室轮转(2/20) means
        // two finished rotations of user 101 out of the summed department totals.
        long done = server.table("rotations").stream().filter(r -> "101".equals(r.get("user_id")) && "已完成".equals(r.get("status"))).count();
        int total = server.table("rr_cates").stream().mapToInt(c -> Integer.parseInt((String) c.get("total"))).sum();
        waitFor(() -> ("科室轮转(" + done + "/" + total + ")").equals(text(m, R.id.center_tv)));
        assertEquals("轮转科室", text(m, R.id.tab_left));

        // department popup: 全部 with the counts, one entry per department; 科研与机动 cannot be picked
        waitFor(() -> PrefUtil.getString(m, "selectlzks", null) != null);
        click(m, R.id.btn_left);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popList = pop.getContentView().findViewById(R.id.recylerView);
        // Eight entries: 全部 at index 0, then the departments, ending with 科研与机动 at index 7, which
        // has no tap.
        waitFor(() -> rows(popList, R.id.text).size() == 8);
        List<View> entries = rows(popList, R.id.text);
        assertEquals("全部(" + done + "/" + total + ")", text(entries.get(0), R.id.text));
        assertFalse(entries.get(7).hasOnClickListeners());
        // a row reused for 科研与机动 keeps neither the name nor the tap of the row it showed before
        RecyclerView.Adapter pa = ((RecyclerView) popList).getAdapter();
        // Binding position 1 and then 7 into one holder imitates recycling. The second bind must
        // clear both the text and the listener the first one set.
        RecyclerView.ViewHolder h = pa.createViewHolder((RecyclerView) popList, pa.getItemViewType(1));
        pa.bindViewHolder(h, 1);
        pa.bindViewHolder(h, 7);
        assertEquals("", text(h.itemView, R.id.text));
        assertFalse(h.itemView.hasOnClickListeners());
        // Each department shows finished out of total, here 0 of 3.
        rowWithText(popList, R.id.text, "心血管内科(0/3)").performClick();
        waitFor(() -> "心血管内科".equals(text(m, R.id.tab_left)) && row(m, "呼吸内科", null) == null && row(m, "心血管内科", null) != null);
        assertFalse(pop.isShowing());

        // back to all departments, then the month filter: last month only shows 603
        click(m, R.id.btn_left);
        // Index 0 is 全部, which restores the unfiltered list.
        rows(popList, R.id.text).get(0).performClick();
        waitFor(() -> "轮转科室".equals(text(m, R.id.tab_left)) && row(m, "老年医学科", null) != null);
        click(m, R.id.btn_right);
        DialogFragment picker = dialog(m, "year_month");
        // The wheels are found in layout order: year, then month.
        List<NumberPicker> wheels = find(picker.getDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        Calendar last = Calendar.getInstance();
        // Going back one month also rolls the year. A run in January sets December of the previous
        // year.
        last.add(Calendar.MONTH, -1);
        wheels.get(0).setValue(last.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added for the wheel. January gives 0, which
        // becomes 1.
        wheels.get(1).setValue(last.get(Calendar.MONTH) + 1);
        pressDialogButton(picker, "确认");
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        waitFor(() -> row(m, "老年医学科", null) == null);
        List<View> shown = rows(m.findViewById(R.id.recylerView), R.id.title);
        // Only one rotation, in 呼吸内科, falls in last month, and its start date is the first of that
        // month.
        assertEquals(1, shown.size());
        assertEquals("呼吸内科", text(shown.get(0), R.id.title));
        assertTrue(text(shown.get(0), R.id.tv_lzyf).startsWith(lastMonth + "-01"));
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(last.getTime()), text(m, R.id.tab_right));

        // 清除 drops the month
        click(m, R.id.btn_right);
        // 清除 removes the month filter and restores the tab's default label.
        pressDialogButton(dialog(m, "year_month"), "清除");
        waitRow(m, "老年医学科", "已完成");
        assertEquals("轮转月份", text(m, R.id.tab_right));
    }

    @Test
    public void facultyListFiltersByStatus() throws Exception {
        // Faculty see a plain title, a status filter on the left tab and no add button.
        MainActivity m = home("teacher01");
        assertEquals("科室轮转", text(m, R.id.center_tv));
        assertEquals("当前状态", text(m, R.id.tab_left));
        assertEquals(View.GONE, m.findViewById(R.id.add).getVisibility());
        click(m, R.id.btn_left);
        View popList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recylerView);
        // Five status entries are expected for faculty.
        waitFor(() -> rows(popList, R.id.text).size() == 5);
        rowWithText(popList, R.id.text, "已完成").performClick();
        waitFor(() -> {
            List<View> r = rows(m.findViewById(R.id.recylerView), R.id.title);
            // The non-empty check keeps allMatch from passing on an empty list.
            return !r.isEmpty() && r.stream().allMatch(v -> "已完成".equals(text(v, R.id.sign)));
        });
        assertEquals("已完成", text(m, R.id.tab_left));
        assertTrue(row(m, "老年医学科", "已完成") != null);
    }

    // ---------- apply, and the teacher's reject with the re-apply it opens ----------

    @Test
    public void residentAppliesTeacherRejectsResidentMayReapply() throws Exception {
        MainActivity m = home("doctor01");
        // The current month's placeholder row shows 空 and no status tag until an application
        // exists.
        View empty = waitRow(m, "未申请", null);
        assertEquals("空", text(empty, R.id.name));
        assertEquals(View.GONE, empty.findViewById(R.id.sign).getVisibility());
        // The add button is enabled only once the list shows nothing pending.
        waitFor(() -> m.findViewById(R.id.add).isEnabled());
        empty.performClick();
        KslzEditExtraActivity e = next(m, KslzEditExtraActivity.class);
        assertEquals("科室轮转编辑", text(e, R.id.center_tv));
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(e, R.id.tv_kslzedit_date));
        click(e, R.id.tv_submit);
        waitToast("请选择轮转科室");

        click(e, R.id.rl_kslzedit_extra_lzks);
        // peek keeps the intent for receiveResult, while next consumes it to build the screen.
        Intent toSelect = shadowOf(e).peekNextStartedActivity();
        SelectStyleActivity s = next(e, SelectStyleActivity.class);
        View cates = s.findViewById(R.id.recyclerView);
        // Six selectable departments, fewer than the popup, which also lists 全部 and 科研与机动.
        assertEquals(6, rows(cates, R.id.text).size());
        rowWithText(cates, R.id.text, "心血管内科").performClick();
        assertTrue(s.isFinishing());
        // The selection returns only through this manually delivered result.
        shadowOf(e).receiveResult(toSelect, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("心血管内科", text(e, R.id.tv_kslzedit_lzksname));
        click(e, R.id.tv_submit);
        waitToast("请选择带教师资");

        click(e, R.id.rl_kslzedit_extra_seltea);
        Intent toTeachers = shadowOf(e).peekNextStartedActivity();
        KslzTeacherListActivity t = next(e, KslzTeacherListActivity.class);
        View teachers = t.findViewById(R.id.rv_teacher_List);
        waitFor(() -> !rows(teachers, R.id.tv_item_teacherlist_name).isEmpty());
        for (View r : rows(teachers, R.id.tv_item_teacherlist_name))   // faculty of the resident's hospital only
            assertFalse(text(r, R.id.tv_item_teacherlist_name).matches("孙丽|王强"));
        rowWithText(teachers, R.id.tv_item_teacherlist_name, "陈静").performClick();
        // The result code is given as RESULT_OK directly. Only the result intent is taken from the
        // list screen.
        shadowOf(e).receiveResult(toTeachers, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        // The chosen teacher's name appears in the field with this id.
        assertEquals("陈静", text(e, R.id.tv_activity_date));
        click(e, R.id.tv_submit);
        waitToast("提交成功，等待带教师资确认");
        assertTrue(e.isFinishing());
        // The new row is found by user 101 and this month's key, and should carry teacher 104 and
        // category 2.
        Map<String, Object> r = server.table("rotations").stream()
                .filter(x -> "101".equals(x.get("user_id")) && THIS_MONTH.equals(x.get("month"))).findFirst().get();
        assertEquals("待确认", r.get("status"));
        assertEquals("104", r.get("teacher_id"));
        assertEquals("2", r.get("cate_id"));
        // the list refreshes: the application shows as 待确认 and "+" is greyed out
        waitRow(m, "心血管内科", "待确认");
        // The add button greys out while an application awaits confirmation.
        waitFor(() -> !m.findViewById(R.id.add).isEnabled());

        // the teacher rejects it
        MainActivity tm = home("teacher02");
        waitRow(tm, "心血管内科", "待确认").performClick();
        KslzEditActivity d = next(tm, KslzEditActivity.class);
        // From a pending rotation the faculty row opens the editor in reject mode, labelled 驳回.
        KslzEditExtraActivity x = tapUntilStarted(d, R.id.rl_sz_makesure, KslzEditExtraActivity.class);
        assertEquals("驳回", text(x, R.id.tv_lzks));
        click(x, R.id.rl_kslzedit_extra_lzks);
        // In reject mode tapping the option leaves its check mark hidden.
        assertEquals(View.GONE, x.findViewById(R.id.iv_ok).getVisibility());
        click(x, R.id.tv_submit);
        waitToast("已驳回");
        assertEquals("已驳回", r.get("status"));

        // within this month the rejected step opens the editor again
        MainActivity m2 = home("doctor01");
        waitRow(m2, "心血管内科", "已驳回").performClick();
        KslzEditActivity d2 = next(m2, KslzEditActivity.class);
        // A rejected step shows as not started, with the rejection in brackets.
        assertEquals("待开始 (已驳回)", text(d2, R.id.tv_kslzedit_start));
        // Within the rotation's own month the prestart row reopens the editor.
        tapUntilStarted(d2, R.id.rl_kslzedit_prestart, KslzEditExtraActivity.class);
    }

    // ---------- detail ----------

    @Test
    public void detailShowsStepsAndOtherParty() throws Exception {
        MainActivity m = home("doctor02");
        // doctor02's rejected rotation belongs to an earlier month.
        waitRow(m, "内分泌科", "已驳回").performClick();
        KslzEditActivity d = next(m, KslzEditActivity.class);
        waitFor(() -> "陈静".equals(text(d, R.id.tv_activity_date)));
        assertEquals("科室轮转编辑", text(d, R.id.center_tv));
        assertEquals("专培师资", text(d, R.id.tv_kslzedit_teacher));
        assertEquals("内分泌科", text(d, R.id.tv_kslzedit_right));
        assertEquals("待开始 (已驳回)", text(d, R.id.tv_kslzedit_start));
        // a rotation of an earlier month cannot be re-applied for
        click(d, R.id.rl_kslzedit_prestart);
        // Outside the open month the tap is refused and starts nothing.
        waitToast("当前不在开放时间内");
        assertNull(shadowOf(d).getNextStartedActivity());

        MainActivity tm = home("teacher01");
        waitRow(tm, "老年医学科", "已完成").performClick();
        KslzEditActivity f = next(tm, KslzEditActivity.class);
        waitFor(() -> "张明".equals(text(f, R.id.tv_activity_date)));
        assertEquals("科室轮转详情", text(f, R.id.center_tv));
        assertEquals("专培医师", text(f, R.id.tv_kslzedit_teacher));
        // For a completed rotation the faculty confirm row is disabled.
        assertFalse(f.findViewById(R.id.rl_sz_makesure).isEnabled());

        // opened without the list entry, the screen still shows its steps
        KslzEditActivity bare = Robolectric.buildActivity(KslzEditActivity.class,
                new Intent().putExtra("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_GOINGON")).setup().get();
        // Without the list-entry extras the faculty-side steps still render.
        assertEquals("专培医师", text(bare, R.id.tv_kslzedit_teacher));
    }

    // ---------- faculty confirms ----------

    @Test
    public void facultyConfirmsApplication() throws Exception {
        MainActivity m = home("teacher01");
        waitRow(m, "老年医学科", "待确认").performClick();
        KslzEditActivity d = next(m, KslzEditActivity.class);
        assertEquals("科室轮转编辑", text(d, R.id.center_tv));
        // In confirm mode the option shows 确认 with a visible check mark.
        KslzEditExtraActivity x = tapUntilStarted(d, R.id.rl_sz_makesure, KslzEditExtraActivity.class);
        assertEquals("确认", text(x, R.id.tv_month));
        assertEquals(View.VISIBLE, x.findViewById(R.id.iv_ok).getVisibility());
        click(x, R.id.tv_submit);
        waitToast("已确认");
        // Confirming finishes both the editor and the detail screen beneath it.
        assertTrue(x.isFinishing() && d.isFinishing());
        // Rotation 605 moves from 待确认 to 进行中.
        assertEquals("进行中", rotation("605").get("status"));
        waitRow(m, "老年医学科", "进行中");
        // a screen left open on the handled application gets the server's refusal and stays
        KslzEditExtraActivity stale = Robolectric.buildActivity(KslzEditExtraActivity.class, x.getIntent()).setup().get();
        click(stale, R.id.tv_submit);
        waitToast("该轮转不在待确认状态");
        assertFalse(stale.isFinishing());
    }

    // ---------- resident evaluates the teaching ----------

    @Test
    public void residentEvaluatesTeaching() throws Exception {
        MainActivity m = home("doctor01");
        waitRow(m, "心血管内科", "待评价").performClick();
        KslzEditActivity d = next(m, KslzEditActivity.class);
        waitFor(() -> "陈静".equals(text(d, R.id.tv_activity_date)));
        click(d, R.id.rl_kslzedit_evaluate);
        TeachQualityActivity q = next(d, TeachQualityActivity.class);
        assertEquals("教学质量反馈", text(q, R.id.center_tv));
        click(q, R.id.tv_submit);
        waitToast("请完善信息后再进行提交");
        List<XLHRatingBar> bars = find(q.getWindow().getDecorView(), XLHRatingBar.class, new ArrayList<>());
        // The form has 20 rating bars. Child 3 of each is the fourth star, which a summary field
        // shows as 4分.
        assertEquals(20, bars.size());
        for (XLHRatingBar b : bars) b.getChildAt(3).performClick();
        assertEquals("4分", text(q, R.id.tv_jxxg_grade5));
        type(q, R.id.et_suggest, "多讲病例");
        click(q, R.id.tv_submit);
        waitToast("评价成功");
        assertTrue(q.isFinishing() && d.isFinishing());
        Map<String, Object> r = rotation("602");
        // score0 holds every item's score as a quoted string inside a JSON-like text.
        assertTrue(((String) r.get("score0")).contains("\"fhpxscyqwcpyjh\":\"4\""));
        assertEquals("多讲病例", r.get("opinion0"));

        // once evaluated, the step only shows the server's reason
        waitRow(m, "心血管内科", "待评价").performClick();
        KslzEditActivity again = next(m, KslzEditActivity.class);
        waitFor(() -> "陈静".equals(text(again, R.id.tv_activity_date)));
        click(again, R.id.rl_kslzedit_evaluate);
        waitToast("您已评价");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---------- faculty evaluates the resident ----------

    @Test
    public void facultyEvaluatesResident() throws Exception {
        MainActivity m = home("teacher01");
        waitRow(m, "呼吸内科", "待评价").performClick();
        KslzEditActivity d = next(m, KslzEditActivity.class);
        // The evaluate icon is waited for, since it appears only after the detail loads.
        waitFor(() -> d.findViewById(R.id.iv_sz_evaluate).getVisibility() == View.VISIBLE);
        click(d, R.id.rl_sz_evaluate);
        KslzTeacherEvaluateActivity v = next(d, KslzTeacherEvaluateActivity.class);
        assertEquals("科室轮转评价", text(v, R.id.center_tv));
        click(v, R.id.tv_submit);
        waitToast("请完善信息后再进行提交");
        // Child 4 of each bar is the fifth star, giving 5 for every item.
        for (XLHRatingBar b : find(v.getWindow().getDecorView(), XLHRatingBar.class, new ArrayList<>()))
            b.getChildAt(4).performClick();
        click(v, R.id.rb_yes_8);
        // Choosing no demands a reason. Switching to yes then demands the verbal-notice date.
        click(v, R.id.rb_n);
        click(v, R.id.tv_submit);
        waitToast("请填写原因");
        click(v, R.id.rb_y);
        click(v, R.id.tv_submit);
        waitToast("请选择口头传达日期");
        click(v, R.id.rl_line10);
        // Confirming without turning the wheels keeps the dialog's preset, which is expected to be
        // today.
        pressDialogButton(dialog(v, "year_month_day"), "确认");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(v, R.id.tv_line10));
        type(v, R.id.et_comment, "表现良好");
        click(v, R.id.tv_submit);
        waitToast("评价成功");
        assertTrue(v.isFinishing() && d.isFinishing());
        Map<String, Object> r = rotation("603");
        String score = (String) r.get("score1");
        // The score text is the assert message, so a failure prints what was stored.
        assertTrue(score, score.contains("\"ylfw\":\"5\"") && score.contains("\"ktcdrq\":\"" + today + "\""));
        assertEquals("表现良好", r.get("opinion1"));
        // The faculty evaluation completes the rotation.
        assertEquals("已完成", r.get("status"));
    }
}
