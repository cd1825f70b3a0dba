/*
 * Serves rotation, clinical-operation, lecture sign-in, teaching-research, continuing-education
 * and training-progress requests from the shared FakeServer tables, rejecting bad input with Fail.
 * Reading a table through rows() replaces seed month_offset, day_offset and hm keys in place with
 * dates counted from now. Some statuses are derived on read. A rotation from a past month reports
 * 已失效 instead of 待确认 or 待开始, and 待评价 instead of 进行中. A 待确认 operation created over 30 days ago
 * reports 已失效. A rotation moves to 待确认 through app_setroundrobin, then to 进行中 or 已驳回 through
 * app_teachersedit, then to 已完成 once both app_score types are stored.
 */
package cn.gardetor.geriatrics.server;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static cn.gardetor.geriatrics.server.FakeServer.row;

/**
 * 服务器替身的一部分（代替本应用无法取得的后台服务器）：科室轮转（KSLZ）、临床操作（LCCZ）、
 * 理论教学与拍照签到（LLJX）、教学与科研 / 继续教育、教学信息（JXXX）的接口。
 * 状态保存在 FakeServer.tables 中，初始数据见 stubs/server/seed.json。
 *
 * 表：rr_cates（轮转科室 id,title,total 月数,type,research "1"=科研与机动）、
 * rotations（user_id,teacher_id,cate_id,month yyyy-MM,status,score0/opinion0 医师评价,score1/opinion1/reason1 师资评价）、
 * op_cates（操作类型 id,title,total）、operations（user_id,teacher_id,cate_id,time,create_time,name,
 * admission_number,content,director 是/否,status,quality 通过/不通过）、
 * lectures（base_hospital_id,teacher_id,title,address,time yyyy-MM-dd HH:mm,desc,class_species,class_hour）、
 * signs（lecture_id,user_id,img,time）、activity_types（id,title）、jxyky（教学与科研记录）、jxjy（继续教育记录）、
 * courses（培训进度的六项课程 id,title，4-6 项带 total）。
 * 初始数据中的 month_offset（相对本月的月数）与 day_offset/hm（相对今天的天数与时刻）在首次读取时换成日期。
 */
final class ClinicalRoutes {

    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** 师资按状态筛选轮转时 type 的取值 */
    private static final Map<String, String> RR_CODES = codes("0", "已驳回", "1", "待确认", "2", "待评价", "3", "进行中", "4", "已完成", "5", "已失效");
    /** 审核人按状态筛选临床操作时 type 的取值 */
    private static final Map<String, String> OP_CODES = codes("0", "已驳回", "1", "待确认", "2", "已完成", "3", "已失效");
    private static final Map<String, String> SIGN_CODES = codes("0", "未签到", "1", "已签到", "2", "已过期");
    private static final Map<String, String> TEACH_CODES = codes("0", "未完成", "1", "已完成");
    /** 医师可以（重新）申请的轮转状态 */
    private static final List<String> EDITABLE = Arrays.asList("待开始", "已驳回");

    private final FakeServer s;

    private ClinicalRoutes(FakeServer s) {
        this.s = s;
    }

    static void register(FakeServer s) {
        new ClinicalRoutes(s).routes();
    }

    private void routes() {
        // ---------- 科室轮转 ----------
        s.route("/api/app_getroundrobincate", q -> {
            String uid = id(q.user());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows("rr_cates"))
                out.add(row("id", "1".equals(str(c, "research")) ? "-1" : id(c), "title", str(c, "title"),
                        "complete", String.valueOf(count("rotations", r -> uid.equals(str(r, "user_id")) && id(c).equals(str(r, "cate_id")) && "已完成".equals(rrStatus(r)))),
                        "total", str(c, "total"), "type", str(c, "type")));
            return out;
        });
        s.route("/api/app_roundrobinlist", q -> {
            String uid = id(q.user());
            boolean doc = "0".equals(q.p("user_type"));
            String month = monthOf(q.p("time")), st = RR_CODES.get(q.p("type")), cate = q.p("cate_id");
            boolean allCates = cate.isEmpty() || "0".equals(cate);
            List<Map<String, Object>> mine = where("rotations", r -> uid.equals(str(r, doc ? "user_id" : "teacher_id")));
            List<Object> list = mine.stream()
                    .filter(r -> month.isEmpty() || month.equals(str(r, "month")))
                    .filter(r -> allCates || cate.equals(str(r, "cate_id")))
                    .filter(r -> st == null || st.equals(rrStatus(r)))
                    .sorted(Comparator.comparing((Map<String, Object> r) -> str(r, "month")).reversed())
                    .map(r -> rrItem(r, doc)).collect(Collectors.toList());
            // 本月尚未申请时，医师列表最前面是一条“未申请”的空位
            if (doc && st == null && allCates && (month.isEmpty() || month.equals(thisMonth())) && rrOf(uid, thisMonth()) == null)
                list.add(0, row("id", "", "round_robin_id", "", "type", "未申请", "time", range(thisMonth()), "name", "",
                        "cateName", "未申请", "roundRobinType", "专培师资", "data_type", "", "cate_type", ""));
            return row("complete", (int) mine.stream().filter(r -> "已完成".equals(rrStatus(r))).count(),
                    "total", doc ? String.valueOf(sum("rr_cates")) : String.valueOf(mine.size()),
                    "list", FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/app_checktime", q -> {
            Map<String, Object> u = q.user();
            String uid = id(u), id = q.p("id");
            boolean doc = "2".equals(str(u, "type")), open;
            if (!id.isEmpty() && !"0".equals(id)) {
                Map<String, Object> r = rotation(id);
                String st = rrStatus(r);
                open = thisMonth().equals(str(r, "month")) && (doc ? uid.equals(str(r, "user_id")) && EDITABLE.contains(st)
                        : uid.equals(str(r, "teacher_id")) && "待确认".equals(st));
            } else {
                open = doc && canApply(uid);
            }
            return row("is_add", doc && canApply(uid) ? 1 : 0, "state", open ? 0 : 1);
        });
        s.route("/api/app_setroundrobin", q -> {
            Map<String, Object> u = need(q.user(), "2");
            String uid = id(u);
            Map<String, Object> c = s.find("rr_cates", "id", q.p("cate_id"));
            if (c == null || "1".equals(str(c, "research"))) throw new FakeServer.Fail("请选择轮转科室");
            Map<String, Object> t = s.find("users", "id", q.p("teacher_id"));
            if (t == null || !"3".equals(str(t, "type")) || !str(t, "base_hospital_id").equals(str(u, "base_hospital_id")))
                throw new FakeServer.Fail("请选择带教师资");
            Map<String, Object> r = q.p("id").isEmpty() ? rrOf(uid, thisMonth()) : rotation(q.p("id"));
            if (r != null && !uid.equals(str(r, "user_id"))) throw new FakeServer.Fail("无权修改该轮转");
            if (r != null && !thisMonth().equals(str(r, "month"))) throw new FakeServer.Fail("不在申请时间内");
            if (r != null && !EDITABLE.contains(rrStatus(r))) throw new FakeServer.Fail("本月已申请轮转，不能重复申请");
            if (r == null) r = s.insert("rotations", row("user_id", uid, "month", thisMonth()));
            for (String k : new String[]{"score0", "opinion0", "score1", "opinion1", "reason1"}) r.remove(k);
            r.put("teacher_id", id(t));
            r.put("cate_id", id(c));
            r.put("status", "待确认");
            notify(id(t), "科室轮转待确认", str(u, "name") + "申请" + thisMonth() + "在" + str(c, "title") + "轮转，请确认");
            return "提交成功，等待带教师资确认";
        });
        s.route("/api/app_gettutorlist", q -> {
            Map<String, Object> u = q.user();
            String h = q.p("base_hospital_id").isEmpty() ? str(u, "base_hospital_id") : q.p("base_hospital_id");
            List<String> types = "1".equals(q.p("user_type")) ? Arrays.asList("3") : Arrays.asList("3", "4");
            return where("users", t -> types.contains(str(t, "type")) && h.equals(str(t, "base_hospital_id"))).stream()
                    .map(t -> row("id", id(t), "name", str(t, "name"), "type", id(t).equals(q.p("teacher_id")) ? 0 : 1))
                    .collect(Collectors.toList());
        });
        s.route("/api/app_surgeonroundrobininfo", q -> rrInfo(q, true));
        s.route("/api/app_roundrobininfo", q -> rrInfo(q, false));
        s.route("/api/app_teachersedit", q -> {
            Map<String, Object> u = q.user();
            Map<String, Object> r = rotation(q.p("round_robin_id"));
            if (!id(u).equals(str(r, "teacher_id"))) throw new FakeServer.Fail("无权操作该轮转");
            if (!"待确认".equals(rrStatus(r))) throw new FakeServer.Fail("该轮转不在待确认状态");
            boolean ok = "1".equals(q.p("type"));
            r.put("status", ok ? "进行中" : "已驳回");
            notify(str(r, "user_id"), ok ? "科室轮转已确认" : "科室轮转已驳回",
                    str(u, "name") + (ok ? "确认了" : "驳回了") + "您" + str(r, "month") + "在" + cateTitle("rr_cates", r) + "的轮转申请");
            return ok ? "已确认" : "已驳回";
        });
        s.route("/api/app_score", q -> {
            Map<String, Object> u = q.user();
            Map<String, Object> r = rotation(q.p("round_robin_id"));
            String type = q.p("type");
            if (!"0".equals(type) && !"1".equals(type)) throw new FakeServer.Fail("评价类型错误");
            if (!id(u).equals(str(r, "0".equals(type) ? "user_id" : "teacher_id"))) throw new FakeServer.Fail("无权评价该轮转");
            if (r.containsKey("score" + type)) throw new FakeServer.Fail("您已评价，不能重复评价");
            if (!"待评价".equals(rrStatus(r))) throw new FakeServer.Fail("不在评价期内");
            Map<?, ?> content;
            try {
                content = new Gson().fromJson(q.p("content"), Map.class);
            } catch (RuntimeException e) {
                content = null;
            }
            if (content == null || content.isEmpty()) throw new FakeServer.Fail("请完成评价内容");
            if ("1".equals(type) && "否".equals(String.valueOf(content.get("zlzjsssfcjagdxfellowktcdjd"))) && q.p("reason").trim().isEmpty())
                throw new FakeServer.Fail("请填写原因");
            r.put("score" + type, q.p("content"));
            r.put("opinion" + type, q.p("opinion"));
            if ("1".equals(type)) r.put("reason1", q.p("reason"));
            if (r.containsKey("score0") && r.containsKey("score1")) r.put("status", "已完成");
            return "评价成功";
        });

        // ---------- 临床操作 ----------
        s.route("/api/app_getclinicaloperationcate", q -> {
            String uid = id(q.user());
            return rows("op_cates").stream().map(c -> row("id", id(c), "title", str(c, "title"),
                    "complete", String.valueOf(count("operations", o -> uid.equals(str(o, "user_id")) && id(c).equals(str(o, "cate_id")) && "已完成".equals(opStatus(o)))),
                    "total", str(c, "total"))).collect(Collectors.toList());
        });
        s.route("/api/app_getclinicaloperationlist", q -> {
            String uid = id(q.user());
            boolean doc = "0".equals(q.p("user_type"));
            String month = monthOf(q.p("time")), cate = q.p("cate_id"), st = OP_CODES.get(q.p("type"));
            List<Map<String, Object>> mine = where("operations", o -> uid.equals(str(o, doc ? "user_id" : "teacher_id")));
            List<Object> list = mine.stream()
                    .filter(o -> month.isEmpty() || str(o, "time").startsWith(month))
                    .filter(o -> doc ? cate.isEmpty() || "0".equals(cate) || cate.equals(str(o, "cate_id")) : st == null || st.equals(opStatus(o)))
                    .sorted(Comparator.comparing((Map<String, Object> o) -> str(o, "time")).reversed())
                    .map(o -> row("clinical_operation_id", id(o), "cate_id", str(o, "cate_id"), "type", opStatus(o), "time", str(o, "time"),
                            "catename", cateTitle("op_cates", o),
                            "teacher_name", name(str(o, doc ? "teacher_id" : "user_id")),
                            "teacher_type", doc ? teacherLabel(str(o, "teacher_id")) : "专培医师"))
                    .collect(Collectors.toList());
            return row("complete", (int) mine.stream().filter(o -> "已完成".equals(opStatus(o))).count(),
                    "total", doc ? String.valueOf(sum("op_cates")) : String.valueOf(mine.size()),
                    "list", FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/app_getclinicaloperationinfo", q -> {
            String uid = id(q.user());
            Map<String, Object> o = operation(q.p("clinical_operation_id"));
            if (!uid.equals(str(o, "user_id")) && !uid.equals(str(o, "teacher_id"))) throw new FakeServer.Fail("无权查看该操作");
            return row("id", id(o), "clinical_operation_id", id(o), "create_time", str(o, "create_time"), "time", str(o, "time"),
                    "name", str(o, "name"), "cate_name", cateTitle("op_cates", o), "admission_number", str(o, "admission_number"),
                    "content", str(o, "content"), "director", "是".equals(str(o, "director")) ? "是" : "否",
                    "teacher_name", name(str(o, "teacher_id")), "teacher_id", str(o, "teacher_id"),
                    "user_name", name(str(o, "user_id")), "type", opStatus(o), "quality", str(o, "quality"));
        });
        s.route("/api/app_settostart", q -> {
            Map<String, Object> u = need(q.user(), "2");
            Map<String, Object> c = s.find("op_cates", "id", q.p("cate_id"));
            if (c == null) throw new FakeServer.Fail("请选择操作类型");
            if (q.p("admission_number").trim().isEmpty()) throw new FakeServer.Fail("请输入住院号");
            if (q.p("name").trim().isEmpty()) throw new FakeServer.Fail("请输入患者姓名");
            if (q.p("content").trim().isEmpty()) throw new FakeServer.Fail("请输入诊断");
            Map<String, Object> t = s.find("users", "id", q.p("teacher_id"));
            if (t == null || !Arrays.asList("3", "4").contains(str(t, "type"))) throw new FakeServer.Fail("请选择指导教师");
            Map<String, Object> o = q.p("id").isEmpty() ? null : operation(q.p("id"));
            if (o != null && !id(u).equals(str(o, "user_id"))) throw new FakeServer.Fail("无权修改该操作");
            if (o != null && !"待确认".equals(opStatus(o))) throw new FakeServer.Fail("只有待确认的操作可以修改");
            if (o == null || !q.p("time").equals(str(o, "time"))) {
                LocalDateTime time;
                try {
                    time = LocalDateTime.parse(q.p("time"), FMT);
                } catch (RuntimeException e) {
                    throw new FakeServer.Fail("请选择操作时间");
                }
                if (time.isAfter(LocalDateTime.now().plusMinutes(5))) throw new FakeServer.Fail("操作时间不能晚于当前时间");
                if (time.toLocalDate().isBefore(LocalDate.now().minusDays(7))) throw new FakeServer.Fail("只能填写7天以内的操作");
            }
            if (o == null) o = s.insert("operations", row("user_id", id(u), "create_time", LocalDateTime.now().format(FMT)));
            o.put("cate_id", id(c));
            o.put("time", q.p("time"));
            o.put("name", q.p("name").trim());
            o.put("admission_number", q.p("admission_number").trim());
            o.put("content", q.p("content").trim());
            o.put("director", "1".equals(q.p("director")) ? "是" : "否");
            o.put("teacher_id", id(t));
            o.put("status", "待确认");
            o.put("quality", "");
            notify(id(t), "临床操作待证明", str(u, "name") + "提交了" + str(c, "title") + "操作记录，请证明");
            return "提交成功";
        });
        s.route("/api/app_setprove", q -> {
            Map<String, Object> u = q.user();
            Map<String, Object> o = operation(q.p("clinical_operation_id"));
            if (!id(u).equals(str(o, "teacher_id"))) throw new FakeServer.Fail("无权证明该操作");
            if (!"待确认".equals(opStatus(o))) throw new FakeServer.Fail("该操作不在待确认状态");
            boolean prove = "2".equals(q.p("type")), pass = "1".equals(q.p("quality"));
            o.put("status", !prove ? "已驳回" : pass ? "已完成" : "已确认");
            o.put("quality", !prove ? "" : pass ? "通过" : "不通过");
            notify(str(o, "user_id"), "临床操作" + str(o, "status"), str(u, "name") + (prove ? "证明了您的" : "驳回了您的") + cateTitle("op_cates", o) + "操作记录");
            return "提交成功";
        });
        s.route("/api/lccz_del", q -> {
            Map<String, Object> o = operation(q.p("clinical_operation_id"));
            if (!id(q.user()).equals(str(o, "user_id"))) throw new FakeServer.Fail("无权删除该操作");
            s.table("operations").remove(o);
            return "删除成功";
        });

        // ---------- 理论教学 ----------
        s.route("/api/app_teachingmajorlists", q -> {
            Map<String, Object> u = q.user();
            String uid = id(u), month = monthOf(q.p("time")), st = SIGN_CODES.get(q.p("type"));
            List<Map<String, Object>> all = lectures(str(u, "base_hospital_id"));
            List<Object> list = all.stream()
                    .filter(l -> month.isEmpty() || str(l, "time").startsWith(month))
                    .filter(l -> st == null || st.equals(signStatus(l, uid)))
                    .map(l -> lectureItem(l, signStatus(l, uid))).collect(Collectors.toList());
            return row("complete", (int) all.stream().filter(l -> sign(l, uid) != null).count(), "total", String.valueOf(all.size()),
                    "list", FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/app_teacherteachingmajor", q -> {
            Map<String, Object> u = q.user();
            String uid = id(u), month = monthOf(q.p("time")), st = TEACH_CODES.get(q.p("type"));
            boolean mineOnly = !"1".equals(q.p("data_type"));
            List<Object> list = lectures(str(u, "base_hospital_id")).stream()
                    .filter(l -> !mineOnly || uid.equals(str(l, "teacher_id")))
                    .filter(l -> month.isEmpty() || str(l, "time").startsWith(month))
                    .filter(l -> st == null || st.equals(teachStatus(l)))
                    .map(l -> lectureItem(l, teachStatus(l))).collect(Collectors.toList());
            return FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20));
        });
        s.route("/api/getapp_teachermajorinfo", q -> {
            Map<String, Object> l = lecture(q.p("id"));
            Map<String, Object> sg = sign(l, id(q.user()));
            return row("type", day(l).isAfter(LocalDate.now()) ? 0 : 1, "time", str(l, "time"), "address", str(l, "address"),
                    "teacher_name", teacherName(l), "title", str(l, "title"), "desc", str(l, "desc"),
                    "class_species", str(l, "class_species"), "class_hour", str(l, "class_hour"),
                    "img", sg == null ? "" : str(sg, "img").split(",")[0]);
        });
        s.route("/api/app_sign", q -> {
            Map<String, Object> u = need(q.user(), "2");
            Map<String, Object> l = lecture(q.p("teaching_major_id"));
            if (!str(l, "base_hospital_id").equals(str(u, "base_hospital_id"))) throw new FakeServer.Fail("不是本基地的课程");
            if (sign(l, id(u)) != null) throw new FakeServer.Fail("您已签到，请勿重复签到");
            if (day(l).isAfter(LocalDate.now())) throw new FakeServer.Fail("未到签到时间");
            if (day(l).isBefore(LocalDate.now())) throw new FakeServer.Fail("签到已过期");
            if (q.p("img").trim().isEmpty()) throw new FakeServer.Fail("请上传签到照片");
            s.insert("signs", row("lecture_id", id(l), "user_id", id(u), "img", q.p("img").trim(), "time", LocalDateTime.now().format(FMT)));
            return "签到成功";
        });

        // ---------- 教学与科研、继续教育 ----------
        s.route("/api/getlist", q -> {
            String uid = id(q.user()), month = monthOf(q.p("time"));
            List<Object> list = records("jxyky", uid, month).stream().map(r -> row("activity_type", cateTitle("activity_types", r),
                    "activity_time", str(r, "activity_time"), "activity_address", str(r, "activity_address"), "describe", str(r, "describe")))
                    .collect(Collectors.toList());
            return row("number", String.valueOf(list.size()), "list", FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/jxjy_list", q -> {
            String uid = id(q.user()), month = monthOf(q.p("time"));
            List<Object> list = records("jxjy", uid, month).stream().map(r -> row("activity_name", str(r, "activity_name"),
                    "activity_time", str(r, "activity_time"), "activity_address", str(r, "activity_address"), "describe", str(r, "describe"),
                    "fraction", str(r, "fraction"))).collect(Collectors.toList());
            return row("number", String.valueOf(list.size()), "list", FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/edit", q -> {
            Map<String, Object> u = q.user();
            if (monthOf(q.p("activity_time")).isEmpty()) throw new FakeServer.Fail("请选择活动时间");
            if (s.find("activity_types", "id", q.p("activity_type")) == null) throw new FakeServer.Fail("请选择活动类型");
            if (q.p("activity_address").trim().isEmpty()) throw new FakeServer.Fail("请输入活动地点");
            if (q.p("describe").trim().isEmpty()) throw new FakeServer.Fail("请输入活动描述");
            s.insert("jxyky", row("user_id", id(u), "activity_time", q.p("activity_time"), "cate_id", q.p("activity_type"),
                    "activity_address", q.p("activity_address").trim(), "describe", q.p("describe").trim()));
            return "提交成功";
        });
        s.route("/api/jxjy_edit", q -> {
            Map<String, Object> u = q.user();
            if (monthOf(q.p("activity_time")).isEmpty()) throw new FakeServer.Fail("请选择活动时间");
            if (q.p("activity_name").trim().isEmpty()) throw new FakeServer.Fail("请输入活动名称");
            if (q.p("activity_address").trim().isEmpty()) throw new FakeServer.Fail("请输入活动地点");
            int f = q.i("fraction", -1);
            if (f < 0 || f > 20) throw new FakeServer.Fail("学分应为0到20的整数");
            s.insert("jxjy", row("user_id", id(u), "activity_time", q.p("activity_time"), "activity_name", q.p("activity_name").trim(),
                    "activity_address", q.p("activity_address").trim(), "describe", q.p("describe").trim(), "fraction", String.valueOf(f)));
            return "提交成功";
        });
        s.route("/api/gettype", q -> {
            q.user();
            return rows("activity_types").stream().map(t -> row("id", id(t), "title", str(t, "title"))).collect(Collectors.toList());
        });

        // ---------- 教学信息 ----------
        s.route("/api/app_doctorlist", q -> {
            String h = str(q.user(), "base_hospital_id");
            return doctors(h).stream().map(d -> row("id", id(d), "name", str(d, "name"), "type", "2")).collect(Collectors.toList());
        });
        s.route("/api/app_courselist", q -> {
            String h = str(q.user(), "base_hospital_id"), uid = q.p("uid"), grade = q.p("grade");
            List<Object> list = doctors(h).stream()
                    .filter(d -> uid.isEmpty() || uid.equals(id(d)))
                    .filter(d -> grade.isEmpty() || grade.equals(str(d, "grade")))
                    .map(d -> row("id", id(d), "name", str(d, "name"), "course", courses(d).stream()
                            .map(c -> row("title", c.get("name"), "name", c.get("name"), "complete", c.get("complete"), "total", c.get("total")))
                            .collect(Collectors.toList())))
                    .collect(Collectors.toList());
            return FakeServer.page(list, q.i("page", 1), q.i("pagenum", 20));
        });
        s.route("/api/app_courseinfo", q -> {
            Map<String, Object> d = s.find("users", "id", q.p("uid"));
            if (d == null || !"2".equals(str(d, "type")) || !str(d, "base_hospital_id").equals(str(q.user(), "base_hospital_id")))
                throw new FakeServer.Fail("未找到该医师");
            return row("name", str(d, "name"), "grade", str(d, "grade").isEmpty() ? "" : str(d, "grade") + "级", "course", courses(d));
        });
    }

    // ---------- 科室轮转 ----------

    /** 轮转状态：过了轮转月份，未确认的变为已失效，进行中的进入待评价 */
    private String rrStatus(Map<String, Object> r) {
        String st = str(r, "status");
        boolean past = str(r, "month").compareTo(thisMonth()) < 0;
        if (past && ("待确认".equals(st) || "待开始".equals(st))) return "已失效";
        if (past && "进行中".equals(st)) return "待评价";
        return st;
    }

    private Map<String, Object> rrOf(String uid, String month) {
        List<Map<String, Object>> l = where("rotations", r -> uid.equals(str(r, "user_id")) && month.equals(str(r, "month")));
        return l.isEmpty() ? null : l.get(0);
    }

    private boolean canApply(String uid) {
        Map<String, Object> r = rrOf(uid, thisMonth());
        return r == null || EDITABLE.contains(rrStatus(r));
    }

    private Map<String, Object> rotation(String id) throws FakeServer.Fail {
        return byId("rotations", id, "轮转不存在");
    }

    /** The row of this table with this id; a missing one answers the message. */
    private Map<String, Object> byId(String table, String id, String missing) throws FakeServer.Fail {
        rows(table);
        Map<String, Object> r = id.isEmpty() ? null : s.find(table, "id", id);
        if (r == null) throw new FakeServer.Fail(missing);
        return r;
    }

    private Map<String, Object> rrItem(Map<String, Object> r, boolean doc) {
        Map<String, Object> c = s.find("rr_cates", "id", str(r, "cate_id"));
        return row("id", id(r), "round_robin_id", id(r), "type", rrStatus(r), "time", range(str(r, "month")),
                "name", name(str(r, doc ? "teacher_id" : "user_id")), "cateName", str(c, "title"),
                "roundRobinType", doc ? "专培师资" : "专培医师", "data_type", "", "cate_type", str(c, "type"));
    }

    private Object rrInfo(FakeServer.Req q, boolean doc) throws FakeServer.Fail {
        Map<String, Object> u = q.user();
        Map<String, Object> r = rotation(q.p("round_robin_id"));
        if (!id(u).equals(str(r, doc ? "user_id" : "teacher_id"))) throw new FakeServer.Fail("无权查看该轮转");
        boolean done = r.containsKey(doc ? "score0" : "score1"), open = "待评价".equals(rrStatus(r)) && !done;
        return row("err_content", open ? "" : done ? "您已评价" : "不在评价期内", "check_time", open ? 1 : 0,
                "cate", cateTitle("rr_cates", r), "time", range(str(r, "month")), "cate_id", str(r, "cate_id"),
                "teacher_id", str(r, "teacher_id"), "user_name", name(str(r, doc ? "teacher_id" : "user_id")));
    }

    private static String range(String month) {
        YearMonth m = YearMonth.parse(month);
        return m.atDay(1) + "至" + m.atEndOfMonth();
    }

    // ---------- 临床操作 ----------

    /** 操作状态：创建30天仍未证明的记录已失效 */
    private String opStatus(Map<String, Object> o) {
        String st = str(o, "status");
        if ("待确认".equals(st) && str(o, "create_time").compareTo(LocalDateTime.now().minusDays(30).format(FMT)) < 0) return "已失效";
        return st;
    }

    private Map<String, Object> operation(String id) throws FakeServer.Fail {
        return byId("operations", id, "操作记录不存在");
    }

    private String teacherLabel(String uid) {
        return "4".equals(str(s.find("users", "id", uid), "type")) ? "操作指导教师" : "专培师资";
    }

    // ---------- 理论教学 ----------

    private List<Map<String, Object>> lectures(String hospital) {
        List<Map<String, Object>> l = where("lectures", x -> hospital.equals(str(x, "base_hospital_id")));
        l.sort(Comparator.comparing((Map<String, Object> x) -> str(x, "time")).reversed());
        return l;
    }

    private Map<String, Object> lecture(String id) throws FakeServer.Fail {
        return byId("lectures", id, "课程不存在");
    }

    private Map<String, Object> sign(Map<String, Object> l, String uid) {
        List<Map<String, Object>> x = where("signs", g -> id(l).equals(str(g, "lecture_id")) && uid.equals(str(g, "user_id")));
        return x.isEmpty() ? null : x.get(0);
    }

    private static LocalDate day(Map<String, Object> l) {
        return LocalDate.parse(str(l, "time").substring(0, 10));
    }

    /** 医师的签到状态：只有上课当天可以签到 */
    private String signStatus(Map<String, Object> l, String uid) {
        return sign(l, uid) != null ? "已签到" : day(l).isBefore(LocalDate.now()) ? "已过期" : "未签到";
    }

    private static String teachStatus(Map<String, Object> l) {
        return day(l).isBefore(LocalDate.now()) ? "已完成" : "未完成";
    }

    private String teacherName(Map<String, Object> l) {
        String n = name(str(l, "teacher_id"));
        return n.isEmpty() ? str(l, "teacher_name") : n;
    }

    private Map<String, Object> lectureItem(Map<String, Object> l, String status) {
        return row("id", id(l), "type", status, "title", str(l, "title"), "address", str(l, "address"), "time", str(l, "time"),
                "teacher_name", teacherName(l));
    }

    // ---------- 教学与科研、继续教育 ----------

    private List<Map<String, Object>> records(String table, String uid, String month) {
        List<Map<String, Object>> l = where(table, r -> uid.equals(str(r, "user_id")) && (month.isEmpty() || str(r, "activity_time").startsWith(month)));
        l.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "activity_time")).reversed());
        return l;
    }

    // ---------- 教学信息 ----------

    private List<Map<String, Object>> doctors(String hospital) {
        return where("users", d -> "2".equals(str(d, "type")) && hospital.equals(str(d, "base_hospital_id")));
    }

    /** 医师的六项培训进度，id 1 按科室、id 2 按操作类型展开 */
    private List<Map<String, Object>> courses(Map<String, Object> d) {
        String uid = id(d);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows("courses")) {
            String cid = id(c), complete, total = str(c, "total");
            List<Object> list = new ArrayList<>();
            if ("1".equals(cid) || "2".equals(cid)) {
                boolean rr = "1".equals(cid);
                String t = rr ? "rotations" : "operations";
                for (Map<String, Object> k : rows(rr ? "rr_cates" : "op_cates"))
                    list.add(row("title", str(k, "title"), "total", str(k, "total"), "complete", String.valueOf(count(t, x ->
                            uid.equals(str(x, "user_id")) && id(k).equals(str(x, "cate_id")) && "已完成".equals(rr ? rrStatus(x) : opStatus(x))))));
                complete = String.valueOf(count(t, x -> uid.equals(str(x, "user_id")) && "已完成".equals(rr ? rrStatus(x) : opStatus(x))));
                total = String.valueOf(sum(rr ? "rr_cates" : "op_cates"));
            } else if ("3".equals(cid)) {
                List<Map<String, Object>> all = lectures(str(d, "base_hospital_id"));
                complete = String.valueOf(all.stream().filter(l -> sign(l, uid) != null).count());
                total = String.valueOf(all.size());
            } else if ("4".equals(cid)) {
                // 与病历书写列表一致：已覆盖的病种数 / 病种总数（不含“以上均不符合”）
                complete = String.valueOf(where("cases", r -> uid.equals(str(r, "uid"))).stream()
                        .flatMap(r -> Arrays.stream(new String[]{str(r, "case_type_1st"), str(r, "case_type_sec"), str(r, "case_type_3rd")}))
                        .filter(t -> !t.isEmpty() && !"0".equals(t) && !"-1".equals(t)).distinct().count());
                total = String.valueOf(count("diseases", x -> !"-1".equals(id(x))));
            } else if ("6".equals(cid)) {
                complete = String.valueOf(where("jxjy", r -> uid.equals(str(r, "user_id"))).stream().mapToInt(r -> num(r.get("fraction"))).sum());
            } else {
                complete = String.valueOf(count(str(c, "table"), r -> uid.equals(str(r, "user_id"))));
            }
            out.add(row("id", cid, "name", str(c, "title"), "complete", complete, "total", total, "list", list));
        }
        return out;
    }

    // ---------- 通用 ----------

    /** 给用户发一条消息通知（我的通知 → 消息通知） */
    private void notify(String uid, String title, String content) {
        if (uid.isEmpty()) return;
        String now = LocalDateTime.now().format(FMT);
        s.insert("messages", row("uid", uid, "type", "1", "m_title", title, "m_centent", content, "m_download", "", "m_note", "",
                "m_size", "", "m_type", "0", "m_rwtypev", "1", "m_createuid", "0", "m_fetchtype", "0", "m_create", now, "m_update", now, "m_status", "1"));
    }

    private static Map<String, Object> need(Map<String, Object> u, String type) throws FakeServer.Fail {
        if (!type.equals(str(u, "type"))) throw new FakeServer.Fail("当前账号无权进行此操作");
        return u;
    }

    /** 表的全部行；初始数据里的相对日期在这里换成实际日期 */
    private List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> l = s.table(table);
        for (Map<String, Object> r : l) {
            Object mo = r.remove("month_offset");
            if (mo != null) r.put("month", YearMonth.now().plusMonths(num(mo)).toString());
            Object d = r.remove("day_offset");
            if (d != null) {
                Object hm = r.remove("hm");
                String t = LocalDate.now().plusDays(num(d)) + " " + (hm == null ? "09:00" : hm);
                r.put(table.startsWith("jx") ? "activity_time" : "time", t);
                if (!r.containsKey("create_time")) r.put("create_time", t);
            }
        }
        return l;
    }

    private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    private int count(String table, Predicate<Map<String, Object>> p) {
        return where(table, p).size();
    }

    private int sum(String table) {
        return rows(table).stream().mapToInt(r -> num(r.get("total"))).sum();
    }

    private String cateTitle(String table, Map<String, Object> r) {
        return str(s.find(table, "id", str(r, "cate_id")), "title");
    }

    private String name(String uid) {
        return uid.isEmpty() ? "" : str(s.find("users", "id", uid), "name");
    }

    private static String thisMonth() {
        return YearMonth.now().toString();
    }

    /** 把 "2018-03"、"2018年3月"、"2018-03-01 10:00" 等统一成 yyyy-MM；空串表示不筛选 */
    private static String monthOf(String t) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(t == null ? "" : t);
        return m.find() ? String.format("%s-%02d", m.group(1), Integer.parseInt(m.group(2))) : "";
    }

    private static String id(Map<String, Object> r) {
        return str(r, "id");
    }

    private static String str(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Object v) {
        try {
            return (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> codes(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(kv[k], kv[k + 1]);
        return m;
    }
}
