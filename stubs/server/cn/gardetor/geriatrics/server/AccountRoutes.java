/*
 * Registers FakeServer handlers for verification codes, login, password reset, invitation and
 * type-4 registration, profile, notices, case records and a few more. Each handler reads
 * parameters with q.p or q.i, throws Fail with a message on bad input, and returns a message or
 * data. State lives in the server's tables and its smsCodes map, and handlers edit row maps in
 * place. send_code stores a six-digit code per phone, which checkCode accepts once and then
 * removes. Registration sets registered to "1"; login and the uniqueness checks need that value,
 * and invited rejects it. Lists sort newest first by time string, with ties broken by numeric id.
 */
package cn.gardetor.geriatrics.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static cn.gardetor.geriatrics.server.FakeServer.Fail;
import static cn.gardetor.geriatrics.server.FakeServer.Req;
import static cn.gardetor.geriatrics.server.FakeServer.page;
import static cn.gardetor.geriatrics.server.FakeServer.row;

/**
 * 服务器替身的账号与登录前接口、个人信息、通知、病历书写及无调用方的接口。
 */
class AccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(final FakeServer s) {
        // ---------- 账号与登录前 ----------
        s.route("/api/send_code", q -> {
            String phone = q.p("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            boolean known = registeredBy(s, "phone", phone) != null;
            if ("0".equals(q.p("use_type")) && known) throw new Fail("该手机号已注册");
            if ("1".equals(q.p("use_type")) && !known) throw new Fail("该手机号未注册");
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            s.smsCodes.put(phone, code);
            System.out.println("[短信替身] " + phone + " 验证码 " + code);
            return "验证码已发送";
        });
        s.route("/api/user_login", q -> {
            Map<String, Object> u = registeredBy(s, "user_name", q.p("user_name"));
            if (q.p("user_name").isEmpty() || u == null || !q.p("password").equals(u.get("password")))
                throw new Fail("用户名或密码错误");
            return row("id", u.get("id"), "user_id", u.get("id"), "type", u.get("type"), "base_hospital_id", u.get("base_hospital_id"),
                    "base_hospital", hospital(s, u), "name", u.get("name"), "user_name", u.get("user_name"));
        });
        s.route("/api/set_retrieve_password", q -> {
            Map<String, Object> u = registeredBy(s, "user_name", q.p("user_name"));
            if (u == null || !q.p("phone").equals(u.get("phone"))) throw new Fail("用户名与手机号不匹配");
            checkCode(s, q);
            newPassword(q);
            u.put("password", q.p("password"));
            return "密码已重置，请重新登录";
        });
        s.route("/api/invitation_code", q -> {
            invited(s, q.p("invitation_code"));
            return "邀请码验证成功";
        });
        s.route("/api/getuser_baseinfo", q -> {
            Map<String, Object> u = invited(s, q.p("invitation_code"));
            return row("id", u.get("id"), "name", u.get("name"), "base_hospital", hospital(s, u), "post", u.get("post"));
        });
        s.route("/api/register_user", q -> {
            String userName = q.p("user_name");
            if (!userName.matches("[A-Za-z0-9]{6,20}")) throw new Fail("用户名须为6-20位字母或数字");
            if (!q.p("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (registeredBy(s, "user_name", userName) != null) throw new Fail("该用户名已被注册");
            if (registeredBy(s, "phone", q.p("phone")) != null) throw new Fail("该手机号已注册");
            newPassword(q);
            Map<String, Object> u;
            if ("4".equals(q.p("type"))) {
                if (q.p("name").isEmpty()) throw new Fail("请输入姓名");
                if (s.find("hospitals", "id", q.p("base_hospital_id")) == null) throw new Fail("请选择基地医院");
                checkCode(s, q);
                u = s.insert("users", row("type", "4", "user_name", "", "password", "", "phone", "", "name", q.p("name"),
                        "base_hospital_id", q.p("base_hospital_id"), "post", "操作指导教师", "invitation_code", "", "registered", "0",
                        "sex", "0", "birthday", "", "department", "", "job_number", "", "email", "", "academic_id", "",
                        "duties", "", "education_id", "", "head_portrait", "", "grade", "", "token", ""));
            } else {
                u = invited(s, q.p("invitation_code"));
                if (!u.get("id").equals(q.p("user_id"))) throw new Fail("邀请码与用户信息不符");
                checkCode(s, q);
            }
            u.put("user_name", userName);
            u.put("password", q.p("password"));
            u.put("phone", q.p("phone"));
            u.put("registered", "1");
            s.notice(u.get("id"), "2", "欢迎使用", u.get("name") + "，欢迎使用老年医学专培管理系统。");
            return "注册成功，请登录";
        });
        s.route("/api/getbase_hospital", q -> s.table("hospitals"));

        // ---------- 会话与个人信息 ----------
        s.route("/api/getbaseinfo", q -> {
            Map<String, Object> u = q.user();
            Map<String, Object> info = new java.util.LinkedHashMap<>(s.table("baseinfo").get(0));
            info.remove("id");
            String url = String.valueOf(info.get("url"));
            if (url.startsWith("/")) info.put("url", s.base + url);
            int unread = unread(s, u);
            info.put("isHave", unread > 0 ? 1 : 0);
            info.put("msg_number", unread);
            info.put("academic_id", s.table("academic"));
            info.put("duties", s.table("duties"));
            return info;
        });
        s.route("/api/loginpush", q -> {
            q.user().put("token", q.p("token"));
            return "绑定成功";
        });
        s.route("/api/logoutpush", q -> {
            for (Map<String, Object> u : s.table("users"))
                if (!q.p("token").isEmpty() && q.p("token").equals(u.get("token"))) u.put("token", "");
            return "解绑成功";
        });
        s.route("/api/app_personal", q -> {
            Map<String, Object> u = q.user();
            String sex = "1".equals(u.get("sex")) ? "男" : "2".equals(u.get("sex")) ? "女" : "";
            String academic = (title(s, "academic", u.get("academic_id")) + " " + title(s, "duties", u.get("duties"))).trim();
            return row("head_portrait", u.get("head_portrait"), "name", u.get("name"), "user_name", u.get("user_name"),
                    "post", u.get("post"), "sex", sex, "birthday", u.get("birthday"), "base_hospital", hospital(s, u),
                    "department", u.get("department"), "academic_title", academic, "job_number", u.get("job_number"),
                    "education", title(s, "education", u.get("education_id")), "phone", u.get("phone"), "email", u.get("email"),
                    "isHave", unread(s, u) > 0 ? 1 : 0, "academic_id", u.get("academic_id"), "duties", u.get("duties"),
                    "education_id", u.get("education_id"));
        });
        s.route("/api/app_getbaseinfo", q -> {
            q.user();
            List<Object> academic = new ArrayList<>();
            for (Map<String, Object> a : s.table("academic")) academic.add(row("title", a.get("title")));
            return row("education", s.table("education"), "academic", academic);
        });
        s.route("/api/update_userinfo", q -> {
            Map<String, Object> u = q.user();
            if (!q.p("sex").matches("[012]")) throw new Fail("性别不正确");
            if (!q.p("email").isEmpty() && !q.p("email").contains("@")) throw new Fail("邮箱格式不正确");
            for (String[] k : new String[][]{{"academic_id", "academic"}, {"duties", "duties"}, {"education_id", "education"}})
                if (!q.p(k[0]).isEmpty() && s.find(k[1], "id", q.p(k[0])) == null) throw new Fail("所选信息不存在，请重新选择");
            for (String k : new String[]{"sex", "birthday", "academic_id", "duties", "department", "job_number", "education_id", "email"})
                u.put(k, q.p(k));
            return "修改成功";
        });
        s.route("/api/app_uploadimg", q -> {
            Map<String, Object> u = q.user();
            String file = q.files.get("file");
            if (file == null) throw new Fail("请选择图片");
            if ("1".equals(q.p("type"))) {
                u.put("head_portrait", file);
                return "头像上传成功";
            }
            return row("file", file);
        });
        s.route("/api/appuppassword", q -> {
            Map<String, Object> u = q.user();
            if (!q.p("onePassword").equals(u.get("password"))) throw new Fail("原密码错误");
            newPassword(q);
            u.put("password", q.p("password"));
            return "密码修改成功";
        });
        s.route("/api/feedback", q -> {
            Map<String, Object> u = q.user();
            if (!q.p("type").matches("[1-5]")) throw new Fail("请选择反馈类型");
            if (q.p("title").trim().isEmpty()) throw new Fail("请输入标题");
            if (q.p("centent").trim().isEmpty()) throw new Fail("请输入反馈内容");
            s.insert("feedback", row("uid", u.get("id"), "type", q.p("type"), "title", q.p("title"), "centent", q.p("centent"), "create_time", FakeServer.now()));
            return "提交成功，感谢您的反馈";
        });

        // ---------- 通知 ----------
        s.route("/api/messagelist", q -> {
            Object uid = q.user().get("id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.table("messages"))
                if (uid.equals(m.get("uid")) && q.p("type").equals(m.get("type"))) list.add(m);
            newestFirst(list, "m_create");
            return page(list, q.i("page", 1), q.i("pagenum", 20));
        });
        s.route("/api/messageinfo", q -> {
            Map<String, Object> m = own(s, q, "messages", q.p("messageId"), "该通知不存在");
            m.put("m_rwtypev", "2");
            return m;
        });
        s.route("/api/messagedel", q -> {
            s.table("messages").remove(own(s, q, "messages", q.p("id"), "该通知不存在"));
            return "删除成功";
        });

        // ---------- 病历书写 ----------
        s.route("/api/getcase", q -> s.table("diseases"));
        s.route("/api/caselist", q -> {
            Object uid = q.user().get("id");
            String time = q.p("time"), caseId = q.p("case_id");
            List<Map<String, Object>> list = new ArrayList<>();
            Set<Object> covered = new LinkedHashSet<>();
            String month = FakeServer.now().substring(0, 7);
            for (Map<String, Object> c : s.table("cases")) {
                if (!uid.equals(c.get("uid"))) continue;
                String[] slots = {(String) c.get("case_type_1st"), (String) c.get("case_type_sec"), (String) c.get("case_type_3rd")};
                for (String t : slots) if (!"0".equals(t) && !"-1".equals(t)) covered.add(t);
                boolean timeOk = time.isEmpty() || "0".equals(time) || String.valueOf(c.get("create_time")).startsWith(time);
                boolean caseOk = caseId.isEmpty() || "0".equals(caseId) || caseId.equals(slots[0]) || caseId.equals(slots[1]) || caseId.equals(slots[2]);
                if (!timeOk || !caseOk) continue;
                Map<String, Object> item = new java.util.LinkedHashMap<>(c);
                item.put("first_info", info(s, slots[0]));
                item.put("second_info", info(s, slots[1]));
                item.put("third_info", info(s, slots[2]));
                item.put("is_change", String.valueOf(c.get("create_time")).startsWith(month) ? "1" : "0");
                list.add(item);
            }
            newestFirst(list, "create_time");
            return row("complete", covered.size(), "total", String.valueOf(s.table("diseases").size() - 1),
                    "list", page(list, q.i("page", 1), q.i("pagenum", 20)));
        });
        s.route("/api/caseedit", q -> {
            Object uid = q.user().get("id");
            if (q.p("patient").trim().isEmpty()) throw new Fail("请输入患者姓名");
            if (q.p("case_number").trim().isEmpty()) throw new Fail("请输入住院号");
            String[] keys = {"case_type_1st", "case_type_sec", "case_type_3rd"};
            Set<String> chosen = new LinkedHashSet<>();
            for (String k : keys) {
                String t = q.p(k).isEmpty() ? "0" : q.p(k);
                if ("0".equals(t)) continue;
                if (s.find("diseases", "id", t) == null) throw new Fail("病种类型不存在");
                if (!chosen.add(t)) throw new Fail("病种类型不能重复");
            }
            if (chosen.isEmpty()) throw new Fail("请选择病种类型");
            Map<String, Object> c;
            if ("0".equals(q.p("id")) || q.p("id").isEmpty()) {
                c = s.insert("cases", row("uid", uid));
            } else {
                c = own(s, q, "cases", q.p("id"), "该病历不存在");
                if (!String.valueOf(c.get("create_time")).startsWith(FakeServer.now().substring(0, 7))) throw new Fail("该病历已不能修改");
            }
            c.put("create_time", q.p("create_time").isEmpty() ? FakeServer.now() : q.p("create_time"));
            c.put("patient", q.p("patient").trim());
            c.put("case_number", q.p("case_number").trim());
            for (String k : keys) c.put(k, q.p(k).isEmpty() ? "0" : q.p(k));
            return "提交成功";
        });
        s.route("/api/casedel", q -> {
            s.table("cases").remove(own(s, q, "cases", q.p("id"), "该病历不存在"));
            return "删除成功";
        });

        // ---------- 无调用方的接口 ----------
        s.route("/api/app_addtemporaryuser", q -> {
            q.user();
            if (!q.p("phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            if (s.find("hospitals", "id", q.p("base_hospital_id")) == null) throw new Fail("基地医院不存在");
            s.insert("temporary_users", row("phone", q.p("phone"), "base_hospital_id", q.p("base_hospital_id")));
            return "添加成功";
        });
        s.route("/api/app_basehospitallist", q -> {
            q.user();
            return page(byTime(s.table("base_hospital_rounds"), "base_hospital_id", q.p("base_hospital_id"), q.p("time")), q.i("page", 1), q.i("pagenum", 20));
        });
        s.route("/api/set_basehospital", q -> {
            Map<String, Object> u = q.user();
            if (s.find("hospitals", "id", q.p("id")) == null) throw new Fail("基地医院不存在");
            u.put("base_hospital_id", q.p("id"));
            return "设置成功";
        });
        s.route("/api/app_setacademicdiscussion", q -> {
            Map<String, Object> u = q.user();
            if (q.p("title").trim().isEmpty()) throw new Fail("请输入讨论题目");
            s.insert("discussions", row("uid", u.get("id"), "time", q.p("time"), "teacher_name", q.p("teacher_name"), "title", q.p("title")));
            return "提交成功";
        });
        s.route("/api/app_academicdiscussionlist", q -> {
            Object uid = q.user().get("id");
            return page(byTime(s.table("discussions"), "uid", uid, q.p("time")), q.i("page", 1), q.i("pagenum", 20));
        });
    }

    // ---------- 辅助 ----------

    /** 已注册用户中 key 等于 value 的一个。 */
    private static Map<String, Object> registeredBy(FakeServer s, String key, String value) {
        for (Map<String, Object> u : s.table("users"))
            if ("1".equals(u.get("registered")) && value.equals(u.get(key))) return u;
        return null;
    }

    /** 邀请码对应的、尚未注册的预置人员。 */
    private static Map<String, Object> invited(FakeServer s, String code) throws Fail {
        if (code.trim().isEmpty()) throw new Fail("请输入邀请码");
        Map<String, Object> u = s.find("users", "invitation_code", code.trim());
        if (u == null) throw new Fail("邀请码不存在");
        if ("1".equals(u.get("registered"))) throw new Fail("该邀请码已被使用");
        return u;
    }

    /** 核对发到 phone 的短信验证码，用过即作废。 */
    private static void checkCode(FakeServer s, Req q) throws Fail {
        String code = s.smsCodes.get(q.p("phone"));
        if (code == null || !code.equals(q.p("code"))) throw new Fail("验证码错误");
        s.smsCodes.remove(q.p("phone"));
    }

    private static void newPassword(Req q) throws Fail {
        if (!q.p("password").matches("[A-Za-z0-9]{6,20}")) throw new Fail("密码须为6-20位字母或数字");
        if (!q.p("password").equals(q.p("regpassword"))) throw new Fail("两次输入的密码不一致");
    }

    private static String hospital(FakeServer s, Map<String, Object> u) {
        return title(s, "hospitals", u.get("base_hospital_id"));
    }

    private static String title(FakeServer s, String table, Object id) {
        Map<String, Object> r = s.find(table, "id", id);
        return r == null ? "" : String.valueOf(r.get("title"));
    }

    private static String info(FakeServer s, String id) {
        Map<String, Object> r = "0".equals(id) ? null : s.find("diseases", "id", id);
        return r == null ? "" : String.valueOf(r.get("info"));
    }

    private static int unread(FakeServer s, Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> m : s.table("messages"))
            if (u.get("id").equals(m.get("uid")) && "1".equals(m.get("m_rwtypev"))) n++;
        return n;
    }

    /** 当前用户自己的某行，不存在或不属于他时失败。 */
    private static Map<String, Object> own(FakeServer s, Req q, String table, String id, String msg) throws Fail {
        Object uid = q.user().get("id");
        Map<String, Object> r = id.isEmpty() ? null : s.find(table, "id", id);
        if (r == null || !uid.equals(r.get("uid"))) throw new Fail(msg);
        return r;
    }

    /** key 等于 value、且 time 为空或 time 字段以它开头的行，新的在前。 */
    private static List<Map<String, Object>> byTime(List<Map<String, Object>> all, String key, Object value, String time) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : all)
            if (String.valueOf(value).equals(String.valueOf(r.get(key))) && String.valueOf(r.get("time")).startsWith(time)) list.add(r);
        newestFirst(list, "time");
        return list;
    }

    private static void newestFirst(List<Map<String, Object>> list, final String key) {
        list.sort((a, b) -> {
            int c = String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key)));
            return c != 0 ? c : Integer.compare(num(b.get("id")), num(a.get("id")));
        });
    }

    private static int num(Object id) {
        try {
            return Integer.parseInt(String.valueOf(id));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
