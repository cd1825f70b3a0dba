/*
 * Robolectric tests for the case-record list and its editor, run against FakeServer: listing and
 * filtering, paging, adding, input checks, editing this month's records against only viewing older
 * ones, and deleting. Cases are inserted straight into the server's cases table with addCase(),
 * and outcomes are read back from the same table. newResident(), row(), texts(), find() and
 * dialogButton() are package-visible and are used by ProfileTest too. openList() waits for both
 * the rows and the category list, since the filters need the latter. next() and pick() follow the
 * intents the screens start, and pick() returns what the category screen offered.
 */
package cn.gardetor.geriatrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.server.FakeServer;
import cn.gardetor.geriatrics.ui.activity.CaseInfoActivity;
import cn.gardetor.geriatrics.ui.activity.CaseInfoEditActivity;
import cn.gardetor.geriatrics.ui.activity.CaseTypeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 病历书写, each test with a resident of its own. */
public class RecordTest extends AppTestBase {

    /**
     * The year and month of the server's clock as "yyyy-MM"; cases dated inside it count as this
     * month's, which the tests expect to be editable, unlike older ones.
     */
    private static final String MONTH = FakeServer.now().substring(0, 7);

    /** Registers a resident (a copy of 刘洋) straight in the server's users table. */
    static Map<String, Object> newResident(FakeServer server) {
        // Copies the users row with id 105 into a new map and inserts it; the insert gives the
        // copy its own id, which makes the user name and phone unique.
        Map<String, Object> u = server.insert("users", new LinkedHashMap<>(server.find("users", "id", "105")));
        u.put("user_name", "tprof" + u.get("id"));
        u.put("invitation_code", "");
        // For id "7" the phone is "137" + 10000007, that is "13710000007".
        u.put("phone", "137" + (10000000 + Integer.parseInt((String) u.get("id"))));
        return u;
    }

    /** A new resident, logged in; returns his id. */
    private String resident() throws Exception {
        Map<String, Object> u = newResident(server);
        // abc123 is the password copied from the template row.
        login((String) u.get("user_name"), "abc123");
        return (String) u.get("id");
    }

    private Map<String, Object> addCase(String uid, String time, String patient, String t1, String t2) {
        // Each case gets number "N-" + patient and category 3 set to "0"; t1 and t2 are category
        // ids as text.
        return server.insert("cases", FakeServer.row("uid", uid, "create_time", time, "patient", patient,
                "case_number", "N-" + patient, "case_type_1st", t1, "case_type_sec", t2, "case_type_3rd", "0"));
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.center_tv)).getText().toString();
    }

    /** Lays the list out so its rows exist, and returns row i. */
    static View row(RecyclerView rv, int i) {
        // The list is laid out 720 wide and 8000 tall so that view holders exist for rows within
        // that height; a row outside it has no holder, and .itemView then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** All texts shown in a view, joined by "|". */
    static String texts(View v) {
        // A TextView gives its text plus "|", a group gives its children's results in order, and
        // any other view gives ""; a row with a single label 全部 gives "全部|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Time, patient and number of each record row (the last adapter item is the footer). */
    static String rows(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        // Stops one short of the item count because the last adapter item is the footer.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++)
            for (int id : new int[]{R.id.tv_time, R.id.tv_name, R.id.tv_num})
                b.append(((TextView) row(rv, i).findViewById(id)).getText()).append(id == R.id.tv_num ? ";" : "|");
        return b.toString();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recylerView);
    }

    private static CaseInfoActivity openList(int rows) throws Exception {
        CaseInfoActivity a = Robolectric.buildActivity(CaseInfoActivity.class).setup().get();
        // the disease categories arrive by their own request; the dropdown shows what has arrived
        java.lang.reflect.Field categories = CaseInfoActivity.class.getDeclaredField("mCaseList");
        categories.setAccessible(true);
        // rows + 1 counts the footer.
        waitFor(() -> list(a).getAdapter().getItemCount() == rows + 1 && !((java.util.List<?>) categories.get(a)).isEmpty());
        return a;
    }

    private static CaseInfoEditActivity next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CaseInfoEditActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(CaseInfoEditActivity.class, i).setup().get();
    }

    /** Picks the disease named `name` in CaseTypeActivity for slot `slotId`; returns the names offered. */
    private static String pick(CaseInfoEditActivity e, int slotId, String name) throws Exception {
        click(e, slotId);
        Intent i = shadowOf(e).getNextStartedActivity();
        CaseTypeActivity t = Robolectric.buildActivity(CaseTypeActivity.class, i).setup().get();
        RecyclerView rv = (RecyclerView) t.findViewById(R.id.rv_casetype);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        String offered = "";
        for (int k = 0; k < rv.getAdapter().getItemCount(); k++) {
            offered += texts(row(rv, k));
            // The loop keeps going after the click, so `offered` lists every row the screen
            // showed.
            if (texts(row(rv, k)).equals(name + "|")) row(rv, k).performClick();
        }
        // A matching click must close the category screen; its result is then handed back to the
        // editor.
        assertTrue(t.isFinishing());
        shadowOf(e).receiveResult(i, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        // Gives "title:offered", for example "疾病种类一:高血压病|...".
        return title(t) + ":" + offered;
    }

    @Test
    public void listShowsOwnRecordsAndFiltersThem() throws Exception {
        String uid = resident();
        addCase(uid, MONTH + "-01 09:00", "甲一", "1", "4");
        addCase(uid, "2020-05-06 10:00", "乙二", "7", "0");
        CaseInfoActivity a = openList(2);
        assertEquals("病历书写(3/12)", title(a));
        assertEquals(MONTH + "-01 09:00|甲一|N-甲一;2020-05-06 10:00|乙二|N-乙二;", rows(list(a)));

        // 疾病种类: "全部" first, then the categories; choosing 脑梗死 (id 7) keeps only 乙二
        click(a, R.id.btn_left);
        // The category dropdown is the newest PopupWindow of the application.
        RecyclerView drop = (RecyclerView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_dropdown);
        assertEquals("全部|", texts(row(drop, 0)));
        assertEquals("脑梗死|", texts(row(drop, 7)));
        row(drop, 7).performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("乙二", ((TextView) row(list(a), 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("脑梗死", ((TextView) a.findViewById(R.id.tab_left)).getText().toString());

        // back to "全部", then 提交时间: 确认 on the current month keeps this month's record, 清除 shows all again
        click(a, R.id.btn_left);
        row(drop, 0).performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        click(a, R.id.btn_right);
        // Confirming the date dialog without turning it chooses the current month.
        dialogButton("确认").performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("甲一", ((TextView) row(list(a), 0).findViewById(R.id.tv_name)).getText().toString());
        // The tab shows MONTH with its dash turned into 年 and 月 added at the end.
        assertEquals(MONTH.replace("-", "年") + "月", ((TextView) a.findViewById(R.id.tab_right)).getText().toString());
        click(a, R.id.btn_right);
        dialogButton("清除").performClick();
        waitFor(() -> list(a).getAdapter().getItemCount() == 3);
        assertEquals("提交时间", ((TextView) a.findViewById(R.id.tab_right)).getText().toString());
    }

    /** The view showing `text` in the dialog now open. */
    static View dialogButton(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void listLoadsTheNextPageAtItsEnd() throws Exception {
        String uid = resident();
        // 25 cases, one per day, with P1 the oldest; page 1 holds 20 of them.
        for (int d = 1; d <= 25; d++) addCase(uid, String.format("2020-01-%02d 10:00", d), "P" + d, "2", "0");
        CaseInfoActivity a = openList(20);
        row(list(a), 0); // a layout with the last row in sight asks for page 2
        // 25 rows plus the footer; the list is newest first, so P1 is last, at position 24.
        waitFor(() -> list(a).getAdapter().getItemCount() == 26);
        assertEquals("P1", ((TextView) row(list(a), 24).findViewById(R.id.tv_name)).getText().toString());
        row(list(a), 0); // page 2 was short: no further request
        waitFor(() -> true);
        assertEquals(26, list(a).getAdapter().getItemCount());
        // a reload after an edit starts again from page 1, so no row shows twice
        EventBus.getDefault().post(new EventItem("EVENTBUS_CASEINFO"));
        // After the reload only page 1 is shown: 20 rows plus the footer.
        waitFor(() -> list(a).getAdapter().getItemCount() == 21);
        // a failed next page is told to the user
        Map<String, Object> broken = addCase(uid, "2020-02-01 10:00", "坏行", "2", "0");
        broken.put("case_type_1st", 2); // not a text: the server fails with 500
        // The broken row is removed in finally, so it leaves the table even when the toast never
        // comes.
        try {
            row(list(a), 0);
            waitToast("服务器异常");
        } finally {
            server.table("cases").remove(broken);
        }
    }

    @Test
    public void addRecordWithTwoCategories() throws Exception {
        String uid = resident();
        CaseInfoActivity a = openList(0);
        click(a, R.id.ib_add);
        CaseInfoEditActivity e = next(a);
        assertEquals("病历书写编辑", title(e));
        type(e, R.id.et_activity_describe, "丙三");
        type(e, R.id.et_num, "ZY300");
        String first = pick(e, R.id.rl_casetype1, "高血压病");
        // The first list starts with 高血压病 and ends with 以上均不符合.
        assertTrue(first, first.startsWith("疾病种类一:高血压病|") && first.endsWith("以上均不符合|"));
        // the chosen category and "以上均不符合" are no longer offered
        String second = pick(e, R.id.rl_casetype2, "2型糖尿病");
        assertTrue(second, second.startsWith("疾病种类二:冠状动脉粥样硬化性心脏病|") && !second.contains("高血压病") && !second.contains("以上均不符合"));
        assertEquals("2型糖尿病", ((TextView) e.findViewById(R.id.tv_casetype2)).getText().toString());
        click(e, R.id.btn_edit_submit);
        waitToast("提交成功");
        assertTrue(e.isFinishing());
        Map<String, Object> c = server.find("cases", "patient", "丙三");
        assertEquals(uid, c.get("uid"));
        // 高血压病 is stored as category 1 and 2型糖尿病 as 4, and the third slot stays "0".
        assertEquals("ZY300|1|4|0", c.get("case_number") + "|" + c.get("case_type_1st") + "|" + c.get("case_type_sec") + "|" + c.get("case_type_3rd"));
        // the list reloads
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("病历书写(2/12)", title(a));
    }

    @Test
    public void newRecordChecks() throws Exception {
        resident();
        CaseInfoActivity a = openList(0);
        click(a, R.id.ib_add);
        CaseInfoEditActivity e = next(a);
        click(e, R.id.btn_edit_submit);
        waitToast("请输入姓名");
        type(e, R.id.et_activity_describe, "丁四");
        click(e, R.id.btn_edit_submit);
        waitToast("请输入住院号/病案号");
        type(e, R.id.et_num, "ZY400");
        pick(e, R.id.rl_casetype1, "脑梗死");
        click(e, R.id.iv_delete1); // the ✕ takes the only category away again
        click(e, R.id.btn_edit_submit);
        waitToast("请至少选择一种疾病种类");
        assertNull(server.find("cases", "patient", "丁四"));
    }

    @Test
    public void editThisMonthsRecordButOnlyViewAnOlderOne() throws Exception {
        String uid = resident();
        Map<String, Object> mine = addCase(uid, MONTH + "-01 08:00", "戊五", "3", "0");
        // Category "-1" is the one shown as 以上均不符合 below.
        addCase(uid, "2020-05-06 10:00", "己六", "-1", "0");
        CaseInfoActivity a = openList(2);

        // Row 1 is the older case, because the list is newest first.
        row(list(a), 1).performClick();
        CaseInfoEditActivity old = next(a);
        assertEquals("病历书写详情", title(old));
        // The detail view of an older record hides the edit bar.
        assertEquals(View.GONE, old.findViewById(R.id.ll_edit).getVisibility());
        assertEquals("以上均不符合", ((TextView) old.findViewById(R.id.tv_casetype1)).getText().toString());

        row(list(a), 0).performClick();
        CaseInfoEditActivity e = next(a);
        assertEquals("病历书写编辑", title(e));
        // Category 3 is shown as 慢性心力衰竭.
        assertEquals("慢性心力衰竭", ((TextView) e.findViewById(R.id.tv_casetype1)).getText().toString());
        click(e, R.id.btn_edit_submit);
        // Submitting with nothing changed only shows a toast.
        waitToast("您未做任何修改，不需要提交");
        type(e, R.id.et_num, "ZY555");
        click(e, R.id.btn_edit_submit);
        waitToast("提交成功");
        assertEquals("ZY555", mine.get("case_number"));
        // The edit changed the existing row in place, so the user still has exactly two cases.
        assertEquals(2, server.table("cases").stream().filter(c -> uid.equals(c.get("uid"))).count());
        waitFor(() -> "ZY555".equals(((TextView) row(list(a), 0).findViewById(R.id.tv_num)).getText().toString()));
    }

    @Test
    public void deleteRecordAfterConfirm() throws Exception {
        String uid = resident();
        Map<String, Object> mine = addCase(uid, MONTH + "-02 08:00", "庚七", "5", "0");
        CaseInfoActivity a = openList(1);
        row(list(a), 0).performClick();
        CaseInfoEditActivity e = next(a);
        click(e, R.id.btn_edit_delete);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条病例吗？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 关闭 keeps it
        waitFor(() -> !d.isShowing());
        assertTrue(server.table("cases").contains(mine));
        click(e, R.id.btn_edit_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        assertTrue(e.isFinishing());
        assertFalse(server.table("cases").contains(mine));
        // Only the footer is left.
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
    }
}
