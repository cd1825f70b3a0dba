/*
 * Exercises the clinical operation tab end to end on Robolectric. Every test logs in through the
 * real login screen, opens the tab and checks rows, filters, paging, editing, deletion, details
 * and teacher certification. Expected counts and times are read from the shared FakeServer tables
 * rather than fixed in the test. List rows are compared as strings built by rows in the order
 * status|type|time|name|role. Rows a test adds get unique times or admission numbers, and table
 * access is done inside synchronized blocks on the server object.
 */
package cn.gardetor.geriatrics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import cn.gardetor.geriatrics.server.FakeServer;
import cn.gardetor.geriatrics.ui.activity.LcczEditActivity;
import cn.gardetor.geriatrics.ui.activity.LcczEditExtraActivity;
import cn.gardetor.geriatrics.ui.activity.LcczTeacherListActivity;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.activity.SelectStyleActivity;
import cn.gardetor.geriatrics.ui.fragment.LcczFragment;
import cn.gardetor.geriatrics.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 临床操作：列表与筛选、医师新增/修改/删除、查看详情、审核人证明。 */
public class OperationTest extends AppTestBase {

    // ---------- 列表与筛选 ----------

    @Test
    public void residentListsAndFilters() throws Exception {
        LcczFragment f = tab("doctor01");
        // The title's denominator is the sum of every category's total field; String.valueOf lets
        // a total stored as a number or as text parse the same way.
        int total = server.table("op_cates").stream().mapToInt(c -> Integer.parseInt(String.valueOf(c.get("total")))).sum();
        // done counts the completed rows of user 101; done3 narrows this to category 3 for the
        // per-type popup entry.
        int done = ops(o -> "101".equals(o.get("user_id")) && "已完成".equals(o.get("status"))).size();
        int done3 = ops(o -> "101".equals(o.get("user_id")) && "3".equals(o.get("cate_id")) && "已完成".equals(o.get("status"))).size();
        // The title reads, for example, 临床操作(3/40) when 3 of 40 expected operations are done.
        waitFor(() -> ("临床操作(" + done + "/" + total + ")").equals(text(f.getView(), R.id.center_tv)));
        // Seed row 702 must show with its teacher name and role; time() reads its time from the
        // server, so the check follows the seeded value.
        assertTrue(rows(f).contains("已完成|腰椎穿刺术|" + time("702") + "|王强|操作指导教师"));

        // 操作类型：列出带完成数的类型，选中一种只列该类型，选“全部”复原（类型由单独的请求载入）
        waitFor(() -> !PrefUtil.getString(f.getActivity(), "operationtype", "").isEmpty());
        f.getView().findViewById(R.id.btn_left).performClick();
        // getLatestPopupWindow returns the popup the left button has just shown.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> types = texts(pop);
        assertEquals("全部(" + done + "/" + total + ")", types.get(0));
        // Category 3 lists its own completed count against 10.
        assertTrue(types.contains("腰椎穿刺术(" + done3 + "/10)"));
        clickText(pop, "腰椎穿刺术");
        int n3 = ops(o -> "101".equals(o.get("user_id")) && "3".equals(o.get("cate_id"))).size();
        // The size alone could match before the reload replaces the rows, so every row must also
        // carry the chosen type.
        waitFor(() -> rows(f).size() == n3 && rows(f).stream().allMatch(r -> r.contains("|腰椎穿刺术|")));
        assertEquals("腰椎穿刺术", text(f.getView(), R.id.tab_left));
        // pop is reused, so this relies on the button showing the same popup content again.
        f.getView().findViewById(R.id.btn_left).performClick();
        clickText(pop, "全部");
        int all = ops(o -> "101".equals(o.get("user_id"))).size();
        waitFor(() -> rows(f).size() == all);
        // Choosing 全部 puts the left tab back to its 操作类型 label.
        assertEquals("操作类型", text(f.getView(), R.id.tab_left));

        // 操作月份：只列所选月份的操作
        String month = time("704").substring(0, 7);
        // month is the yyyy-MM prefix of row 704's time, taken as its first seven characters.
        f.getView().findViewById(R.id.btn_right).performClick();
        // Year and month wheels are set from that prefix in order, year first.
        pickTime(f.getActivity(), "year_month", Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)));
        int inMonth = ops(o -> "101".equals(o.get("user_id")) && String.valueOf(o.get("time")).startsWith(month)).size();
        // Every remaining row's time must start with the chosen month, the same prefix match used
        // for inMonth.
        waitFor(() -> rows(f).size() == inMonth && rows(f).stream().allMatch(r -> r.contains("|" + month)));
        assertTrue(rows(f).contains("已失效|腹腔穿刺术|" + time("704") + "|李华|专培师资"));
        // The right tab shows the month as yyyy年MM月, built by swapping the dash for 年 and
        // appending 月.
        assertEquals(month.replace("-", "年") + "月", text(f.getView(), R.id.tab_right));
    }

    /** 操作指导教师（类型 4）：只有临床操作，按状态筛选，对待确认的操作选“未参与”即驳回。 */
    @Test
    public void guideFiltersByStatusAndRejects() throws Exception {
        MainActivity m = main("guide01");
        // guide01 has no tab bar, so tab(m) finds the fragment without clicking.
        LcczFragment f = tab(m);
        assertEquals("临床操作", text(f.getView(), R.id.center_tv));
        assertEquals("当前状态", text(f.getView(), R.id.tab_left));
        assertEquals(View.GONE, f.getView().findViewById(R.id.add).getVisibility());
        assertTrue(rows(f).contains("已驳回|心肺复苏术|" + time("703") + "|张明|专培医师"));

        f.getView().findViewById(R.id.btn_left).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The status popup lists exactly these five entries in this order.
        assertEquals("[全部, 已驳回, 待确认, 已完成, 已失效]", texts(pop).toString());
        clickText(pop, "待确认");
        // Expected rows are teacher 103's pending records created within the last 30 days; the
        // text comparison works because FMT is zero-padded yyyy-MM-dd HH:mm.
        int pending = ops(o -> "103".equals(o.get("teacher_id")) && "待确认".equals(o.get("status"))
                && String.valueOf(o.get("create_time")).compareTo(LocalDateTime.now().minusDays(30).format(FMT)) >= 0).size();
        waitFor(() -> rows(f).size() == pending && rows(f).stream().allMatch(r -> r.startsWith("待确认|")));

        String t706 = time("706");
        // Clicks the 导尿术 row whose texts also include row 706's time, so another row of the same
        // type is skipped.
        clickText(f.getView(), "导尿术", t706);
        // Robolectric only records the started intent, so the editor is built from it here.
        LcczEditExtraActivity e = Robolectric.buildActivity(LcczEditExtraActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        // Waiting for the operating doctor's name shows the detail request has filled the form
        // before it is changed.
        waitFor(() -> "刘洋".equals(text(e.getWindow().getDecorView(), R.id.tv_czys)));
        assertEquals("急性尿潴留", text(e.getWindow().getDecorView(), R.id.tv_zyzd));
        // Choosing 未参与 hides the quality row, and the submit then saves an empty quality.
        choose(e, R.id.rl_qrzm, "未参与");
        assertEquals(View.GONE, e.findViewById(R.id.rl_czzl).getVisibility());
        click(e, R.id.tv_submit);
        waitToast("提交成功");
        // The server row shows the reject: status 已驳回 and quality cleared to an empty string.
        assertEquals("已驳回", server.find("operations", "id", "706").get("status"));
        assertEquals("", server.find("operations", "id", "706").get("quality"));
        assertTrue(e.isFinishing());
        // With the 待确认 filter still set, the rejected row leaves the refreshed list.
        waitFor(() -> rows(f).stream().noneMatch(r -> r.contains(t706)));
    }

    /** 每页 20 行：滑到底载入下一页并接在后面，末页显示“没有更多了”；筛不到时显示“暂无数据”。
     * 记录只挂在 teacher03（108）名下，医师是不存在的用户，别的测试看不到。 */
    @Test
    public void pagingAndEmptyList() throws Exception {
        // Adds 25 rows for teacher 108 with user 0, spaced one minute apart three days back, which
        // is more than one page of 20.
        for (int i = 0; i < 25; i++)
            synchronized (server) {
                server.insert("operations", FakeServer.row("user_id", "0", "teacher_id", "108", "cate_id", "6",
                        "time", LocalDateTime.now().minusDays(3).minusMinutes(i).format(FMT), "create_time", FakeServer.now(),
                        "name", "患者", "admission_number", "P" + i, "content", "诊断", "director", "否", "status", "已完成", "quality", "通过"));
            }
        // mine counts every row of teacher 108, including any already in the table.
        int mine = ops(o -> "108".equals(o.get("teacher_id"))).size();
        LcczFragment f = tab("teacher03");
        // The wait covers the loads of every page, and the footer 没有更多了 marks the last one.
        waitFor(() -> rows(f).size() == mine && texts(f.getView()).contains("没有更多了"));
        // Row times differ by a minute, so distinct equal to the count shows the next page was
        // appended without repeats.
        assertEquals(mine, rows(f).stream().distinct().count());

        f.getView().findViewById(R.id.btn_left).performClick();
        // All added rows are 已完成, so filtering by 已失效 leaves none.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "已失效");
        waitFor(() -> rows(f).isEmpty() && texts(f.getView()).contains("暂无数据"));
    }

    // ---------- 新增 ----------

    @Test
    public void residentAddsOperation() throws Exception {
        MainActivity m = main("doctor02");
        LcczFragment f = tab(m);
        // The editor needs operation types stored under operationtype, which the tab's type
        // request fills.
        waitFor(() -> PrefUtil.getString(m, "operationtype", null) != null);
        f.getView().findViewById(R.id.add).performClick();
        LcczEditExtraActivity e = Robolectric.buildActivity(LcczEditExtraActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("临床操作编辑", text(e.getWindow().getDecorView(), R.id.center_tv));
        // Operation time and submit date both start at the moment the page opens, in yyyy年MM月dd日
        // HH:mm form.
        String now = text(e.getWindow().getDecorView(), R.id.tv_kslzedit_date);
        assertEquals(now, text(e.getWindow().getDecorView(), R.id.tv_submit_date));

        // 输入检查，依次
        // 操作时间最早只能选到打开页面时的 7 天前
        click(e, R.id.rl_czsj);
        // Zeros are raised to each wheel's minimum by pickTime, which selects the earliest time
        // the picker allows.
        pickTime(e, "year_month_day_hour_minute", 0, 1, 1, 0, 0);
        DateTimeFormatter cn = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm");
        // The earliest allowed time is exactly seven days before opening; for example, 10:30 on
        // the 15th becomes 10:30 on the 8th.
        String weekAgo = LocalDateTime.parse(now, cn).minusDays(7).format(cn);
        assertEquals(weekAgo, text(e.getWindow().getDecorView(), R.id.tv_kslzedit_date));

        // Each submit fails on the first missing field, in the order type, admission number,
        // patient name, diagnosis, teacher.
        click(e, R.id.tv_submit);
        assertEquals("请选择操作类型", ShadowToast.getTextOfLatestToast());
        click(e, R.id.tv_czlx);
        // The type picker is started for a result; its intent is replayed to build
        // SelectStyleActivity.
        ShadowActivity.IntentForResult req = shadowOf(e).getNextStartedActivityForResult();
        SelectStyleActivity s = Robolectric.buildActivity(SelectStyleActivity.class, req.intent).setup().get();
        clickText(s.getWindow().getDecorView(), "骨髓穿刺术");
        // The picker returns result code 2, not RESULT_OK, and that code is passed back unchanged.
        assertEquals(2, shadowOf(s).getResultCode());
        shadowOf(e).receiveResult(req.intent, 2, shadowOf(s).getResultIntent());
        assertEquals("骨髓穿刺术", text(e.getWindow().getDecorView(), R.id.tv_czlx));
        click(e, R.id.tv_submit);
        assertEquals("请输入住院号", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the admission number unique, so the saved row can be found again below.
        String number = "A" + System.nanoTime();
        type(e, R.id.et_kslzedit_number, number);
        click(e, R.id.tv_submit);
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_kslzedit_name, "患者壬");
        click(e, R.id.tv_submit);
        assertEquals("请输入诊断", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_activity_name, "贫血待查");
        click(e, R.id.tv_submit);
        assertEquals("请选择指导教师", ShadowToast.getTextOfLatestToast());

        click(e, R.id.rl_kslzedit_extra_seltea);
        req = shadowOf(e).getNextStartedActivityForResult();
        LcczTeacherListActivity t = Robolectric.buildActivity(LcczTeacherListActivity.class, req.intent).setup().get();
        assertEquals("操作指导教师列表", text(t.getWindow().getDecorView(), R.id.center_tv));
        waitFor(() -> texts(t.getWindow().getDecorView()).contains("王强"));
        clickText(t.getWindow().getDecorView(), "王强");
        // The teacher list answers with RESULT_OK and the chosen teacher in its result intent.
        shadowOf(e).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        // Toggling this switch makes the saved row's director field 是.
        click(e, R.id.csb_leader_switch);
        click(e, R.id.tv_submit);
        waitToast("提交成功");
        assertTrue(e.isFinishing());

        Map<String, Object> o = ops(x -> number.equals(x.get("admission_number"))).get(0);
        // Expects user 105, teacher 103 (王强), category 4 and the entered texts. The time is
        // weekAgo turned from yyyy年MM月dd日 HH:mm into yyyy-MM-dd HH:mm: 年 and 月 become dashes and 日
        // is dropped.
        assertEquals("105|103|4|患者壬|贫血待查|是|待确认|" + weekAgo.replace("年", "-").replace("月", "-").replace("日", ""),
                o.get("user_id") + "|" + o.get("teacher_id") + "|" + o.get("cate_id") + "|" + o.get("name") + "|" + o.get("content")
                        + "|" + o.get("director") + "|" + o.get("status") + "|" + o.get("time"));
        waitFor(() -> rows(f).contains("待确认|骨髓穿刺术|" + o.get("time") + "|王强|操作指导教师"));
    }

    // ---------- 修改待确认的记录 ----------

    @Test
    public void residentEditsPendingRecord() throws Exception {
        // record makes a fresh pending row for doctor02 (105) with teacher 104.
        Map<String, Object> o = record("待确认");
        MainActivity m = main("doctor02");
        LcczFragment f = tab(m);
        LcczEditExtraActivity e = openEditor(m, f, o);
        // 操作时间已锁定
        click(e, R.id.rl_czsj);
        // Idling lets any picker fragment be added; none is found because an existing record's
        // time is locked.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertNull(e.getSupportFragmentManager().findFragmentByTag("year_month_day_hour_minute"));
        click(e, R.id.tv_submit);
        assertEquals("您未做任何修改，不需要提交", ShadowToast.getTextOfLatestToast());

        type(e, R.id.et_activity_name, "诊断已修改");
        click(e, R.id.csb_leader_switch);
        // before counts user 105's rows, so an equal count after submit shows an update, not an
        // insert.
        int before = ops(x -> "105".equals(x.get("user_id"))).size();
        click(e, R.id.tv_submit);
        waitToast("提交成功");
        // o is read again without a new lookup, so this relies on insert returning the same map
        // the server updates.
        assertEquals("诊断已修改|是|待确认|" + o.get("time"), o.get("content") + "|" + o.get("director") + "|" + o.get("status") + "|" + o.get("time"));
        assertEquals(before, ops(x -> "105".equals(x.get("user_id"))).size());
    }

    // ---------- 删除 ----------

    @Test
    public void residentDeletesPendingRecord() throws Exception {
        Map<String, Object> o = record("待确认");
        MainActivity m = main("doctor02");
        LcczFragment f = tab(m);
        LcczEditExtraActivity e = openEditor(m, f, o);
        assertEquals(View.VISIBLE, e.findViewById(R.id.tv_delete).getVisibility());
        click(e, R.id.tv_delete);
        // confirm checks the dialog's message and then presses 确定.
        confirm("确定删除这条临床操作吗？");
        waitToast("删除成功");
        assertTrue(e.isFinishing());
        assertNull(server.find("operations", "id", o.get("id")));
        // o's time is unique, so its absence from the rows shows the list refreshed after the
        // delete.
        waitFor(() -> rows(f).stream().noneMatch(r -> r.contains((String) o.get("time"))));
    }

    /** 详情页的删除（布局里 android:onClick）：医师删掉自己已驳回的记录；师资删不了，显示原始回复与 msg，页面留着。
     * 师资看已失效的记录：显示医师姓名，隐藏第二块。 */
    @Test
    public void detailDeleteAndExpiredRecord() throws Exception {
        Map<String, Object> o = record("已驳回");
        MainActivity m = main("doctor02");
        LcczFragment f = tab(m);
        // Rejected rows open the detail screen LcczEditActivity, not the editor.
        clickText(f.getView(), "已驳回", (String) o.get("time"));
        LcczEditActivity d = Robolectric.buildActivity(LcczEditActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        waitFor(() -> "已驳回".equals(text(d.getWindow().getDecorView(), R.id.tv_issure)));
        click(d, R.id.tv_delete);
        confirm("确定删除这条临床操作吗？");
        waitToast("删除成功");
        assertTrue(d.isFinishing());
        assertNull(server.find("operations", "id", o.get("id")));

        MainActivity m2 = main("teacher01");
        LcczFragment f2 = tab(m2);
        clickText(f2.getView(), "已失效", time("704"));
        Intent i = shadowOf(m2).getNextStartedActivity();
        // Expired rows pass LCCZEDIT_ENTRANCE_INVALID as the entrance extra.
        assertEquals("LCCZEDIT_ENTRANCE_INVALID", i.getStringExtra("LCCZEDIT_ENTRANCE"));
        LcczEditActivity d2 = Robolectric.buildActivity(LcczEditActivity.class, i).setup().get();
        waitFor(() -> "张明".equals(text(d2.getWindow().getDecorView(), R.id.tv_sz_student)));
        assertEquals("患者己", text(d2.getWindow().getDecorView(), R.id.tv_sz_name));
        assertEquals(View.GONE, d2.findViewById(R.id.ll_lccz_info_add_two).getVisibility());
        click(d2, R.id.tv_delete);
        confirm("确定删除这条临床操作吗？");
        // The refusal toast is the raw reply, a newline and the server's msg; String.valueOf turns
        // a missing toast into "null" instead of failing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("\n无权删除该操作"));
        // The raw reply is JSON, so the toast starts with {.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{"));
        assertFalse(d2.isFinishing());
        assertNotNull(server.find("operations", "id", "704"));
    }

    // ---------- 查看详情 ----------

    @Test
    public void residentViewsDetail() throws Exception {
        MainActivity m = main("doctor01");
        LcczFragment f = tab(m);
        clickText(f.getView(), "已完成", time("702"));
        LcczEditActivity d = Robolectric.buildActivity(LcczEditActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        View v = d.getWindow().getDecorView();
        assertEquals("临床操作详情", text(v, R.id.center_tv));
        waitFor(() -> "王强".equals(text(v, R.id.tv_ys_teacher)));
        Map<String, Object> o = server.find("operations", "id", "702");
        // create_time and time come from the server row; the other fields are row 702's seeded
        // values, joined so a mismatch shows them all.
        assertEquals(o.get("create_time") + "|" + o.get("time") + "|腰椎穿刺术|患者丁|ZY20261123|中枢神经系统感染待排|是|已完成|通过",
                String.join("|", text(v, R.id.tv_ys_creattime), text(v, R.id.tv_ys_time), text(v, R.id.tv_ys_czlx),
                        text(v, R.id.tv_ys_name), text(v, R.id.tv_ys_number), text(v, R.id.tv_ys_zhenduan),
                        text(v, R.id.tv_ys_isleader), text(v, R.id.tv_issure), text(v, R.id.tv_result)));
        // Completed records show the second block.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_lccz_info_add_two).getVisibility());
    }

    // ---------- 师资证明并评定质量 ----------

    @Test
    public void teacherCertifiesAndGrades() throws Exception {
        MainActivity m = main("teacher01");
        LcczFragment f = tab(m);
        clickText(f.getView(), "待确认", time("701"));
        LcczEditExtraActivity e = Robolectric.buildActivity(LcczEditExtraActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        View v = e.getWindow().getDecorView();
        waitFor(() -> "张明".equals(text(v, R.id.tv_czys)));
        assertEquals("胸腔穿刺术|患者丙|ZY20261201|否", String.join("|", text(v, R.id.tv_type), text(v, R.id.tv_hzxm), text(v, R.id.tv_zyh), text(v, R.id.tv_sfzg)));
        // Teachers get no delete button on a pending record.
        assertEquals(View.GONE, e.findViewById(R.id.tv_delete).getVisibility());

        // Validation order for teachers is certification, then quality; the quality row appears
        // only after choosing 证明.
        click(e, R.id.tv_submit);
        assertEquals("请选择确认证明", ShadowToast.getTextOfLatestToast());
        choose(e, R.id.rl_qrzm, "证明");
        assertEquals(View.VISIBLE, e.findViewById(R.id.rl_czzl).getVisibility());
        click(e, R.id.tv_submit);
        assertEquals("请选择操作质量", ShadowToast.getTextOfLatestToast());
        choose(e, R.id.rl_czzl, "通过");
        click(e, R.id.tv_submit);
        waitToast("提交成功");
        assertTrue(e.isFinishing());
        Map<String, Object> o = server.find("operations", "id", "701");
        assertEquals("已完成|通过", o.get("status") + "|" + o.get("quality"));
        // The row now shows as 已完成 with the doctor's name and role.
        waitFor(() -> rows(f).contains("已完成|胸腔穿刺术|" + o.get("time") + "|张明|专培医师"));
    }

    // ---------- 辅助 ----------

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** 只给本测试用的一条医师 doctor02（105）的操作记录，指导教师陈静（104），时间各不相同。 */
    private Map<String, Object> record(String status) {
        // Goes back 1 to 2000 minutes chosen from nanoTime; for example, nanoTime/1000 ending in
        // 4999 gives 1 + 999 = 1000 minutes. FMT keeps minute precision.
        String time = LocalDateTime.now().minusMinutes(1 + (System.nanoTime() / 1000) % 2000).format(FMT);
        // Locks on server, as ops does, so this insert and those reads never run at the same time.
        synchronized (server) {
            return server.insert("operations", FakeServer.row("user_id", "105", "teacher_id", "104", "cate_id", "5",
                    "time", time, "create_time", FakeServer.now(), "name", "患者癸", "admission_number", "T" + System.nanoTime(),
                    "content", "感染性休克", "director", "否", "status", status, "quality", ""));
        }
    }

    private List<Map<String, Object>> ops(Predicate<Map<String, Object>> p) {
        synchronized (server) {
            // Collects a new list under the lock, so callers can iterate it after the lock is
            // released.
            return server.table("operations").stream().filter(p).collect(Collectors.toList());
        }
    }

    private String time(String id) {
        // Throws if no row has this id, because find then returns null.
        return String.valueOf(server.find("operations", "id", id).get("time"));
    }

    private static MainActivity main(String user) throws Exception {
        // All test users share the password abc123; visible() attaches the window so isShown and
        // popups behave as on screen.
        return Robolectric.buildActivity(MainActivity.class, login(user, "abc123")).setup().visible().get();
    }

    /** 打开临床操作标签（类型 4 没有标签栏，直接就是它），等列表载入。 */
    private static LcczFragment tab(String user) throws Exception {
        return tab(main(user));
    }

    private static LcczFragment tab(MainActivity m) throws Exception {
        View b = m.findViewById(R.id.btn_lccz);
        // Users with a tab bar click the button; when it is absent or hidden, the fragment is
        // already the one shown.
        if (b != null && b.isShown()) b.performClick();
        // Waits for the fragment, its view and at least one row; a tab whose list loads empty
        // would time out here.
        waitFor(() -> fragment(m) != null && fragment(m).getView() != null && !rows(fragment(m)).isEmpty());
        return fragment(m);
    }

    private static LcczFragment fragment(MainActivity m) {
        // Returns the first LcczFragment among the activity's fragments, or null before one is
        // added.
        for (Fragment x : m.getSupportFragmentManager().getFragments())
            if (x instanceof LcczFragment) return (LcczFragment) x;
        return null;
    }

    /** 列表各行：状态|类型|操作时间|姓名|身份 */
    private static List<String> rows(LcczFragment f) {
        List<String> out = new ArrayList<>();
        // Only items whose tvlzyf label reads 操作时间 count as data rows, so footer rows such as
        // 没有更多了 or 暂无数据 are skipped.
        for (View v : children(f.getView().findViewById(R.id.recylerView)))
            if (v.findViewById(R.id.tvlzyf) != null && "操作时间".equals(text(v, R.id.tvlzyf)))
                out.add(String.join("|", text(v, R.id.sign), text(v, R.id.title), text(v, R.id.tv_lzyf), text(v, R.id.name), text(v, R.id.tvname)));
        return out;
    }

    private LcczEditExtraActivity openEditor(MainActivity m, LcczFragment f, Map<String, Object> o) throws Exception {
        clickText(f.getView(), "待确认", (String) o.get("time"));
        LcczEditExtraActivity e = Robolectric.buildActivity(LcczEditExtraActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        // Waits for the record to load, then checks that teacher 104 shows as 陈静.
        waitFor(() -> o.get("name").equals(text(e.getWindow().getDecorView(), R.id.et_kslzedit_name)));
        assertEquals("陈静", text(e.getWindow().getDecorView(), R.id.tv_activity_date));
        return e;
    }

    /** 点开底部弹出的选择框并选一项 */
    private static void choose(Activity a, int row, String item) throws Exception {
        click(a, row);
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), item);
        // The sheet must close itself after a pick.
        assertFalse(sheet.isShowing());
    }

    /** 确认框：核对提示后点“确定” */
    private static void confirm(String message) throws Exception {
        // Uses the latest dialog, so it must follow the click that opens the confirm dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(message));
        clickText(d.getWindow().getDecorView(), "确定");
    }

    /** 在时间选择框（按 tag 找）里从年起依次拨好各轮，点“确认” */
    private static void pickTime(FragmentActivity a, String tag, int... values) {
        // Fragment commits run later on the main looper, so idling lets the picker be found by its
        // tag.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        View root = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        // Values below a wheel's minimum are raised to it, so 0 selects the earliest entry; wheels
        // past the given values keep their setting.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(Math.max(values[i], wheels.get(i).getMinValue()));
        clickText(root, "确认");
    }

    /** 依次排好（RecyclerView 先布局）后所有非空文字 */
    private static List<String> texts(View root) {
        List<TextView> l = new ArrayList<>();
        collect(root, TextView.class, l);
        // Texts come in depth-first view order, with empty ones left out.
        return l.stream().map(t -> t.getText().toString()).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** 点击显示这段文字（或其后带“(完成/总数)”）的视图所在的、可点的最近一层；给了 also 时，同一行还须含有它。 */
    private static void clickText(View root, String text, String... also) {
        List<TextView> l = new ArrayList<>();
        collect(root, TextView.class, l);
        for (TextView t : l) {
            String s = t.getText().toString();
            // Matches the exact text or the text followed by "(", so 腰椎穿刺术 also hits 腰椎穿刺术(2/10).
            if (!s.equals(text) && !s.startsWith(text + "(")) continue;
            View v = t;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            // Only also[0] is checked, against every text under the clickable ancestor, which is
            // the whole row.
            if (also.length > 0 && !texts(v).contains(also[0])) continue;
            v.performClick();
            // Idles so handlers posted by the click run before the caller checks results.
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no view shows " + text + " " + String.join(",", also) + " in " + texts(root));
    }

    private static <T> void collect(View v, Class<T> c, List<T> out) {
        // Only the layout done by children matters here; its returned list is ignored.
        if (v instanceof RecyclerView) children(v);
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), c, out);
    }

    /** RecyclerView 在测试里不一定已布局：给它足够的高度排好全部行 */
    private static List<View> children(View list) {
        RecyclerView rv = (RecyclerView) list;
        // 720 px is the 360dp width at the xhdpi config; 8000 px is tall enough for all the rows
        // these tests load to be laid out at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 8000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }
}
