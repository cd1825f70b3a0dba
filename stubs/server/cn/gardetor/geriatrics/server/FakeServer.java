/*
 * Runs an HTTP server inside the JVM on a free loopback port. start builds one instance, loads
 * seed.json into in-memory tables, passes the server to AccountRoutes.register and
 * ClinicalRoutes.register, and publishes the base URL. POST bodies, URL-encoded or multipart, are
 * parsed into a Req, handled by the route for the path, and wrapped in a code/msg/res envelope.
 * GET serves uploads and rows of the pages table. Route handlers and the table helpers share one
 * lock on the server.
 */
package cn.gardetor.geriatrics.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器替身：代替本应用无法取得的后台服务器。在同一 JVM 内监听 127.0.0.1 的空闲端口，
 * 回答 MyConstant 中的全部接口（POST 表单，返回 {"code":200,"msg":"...","res":...}），
 * 短信网关只是替身：发给某手机号的验证码保存在 smsCodes 中，测试可直接读取。
 * 上传的文件存放在临时目录，按回复中的相对路径（如 /uploads/3.jpg）以 GET 取回；
 * "pages" 表中的行（path, type, body）也按 path 以 GET 提供（协议页、帮助页、通知附件）。
 *
 * "users" 表的键（值都是字符串，除非注明）：
 *   id, type ("2" 专培医师 / "3" 专培师资 / "4" 操作指导教师),
 *   user_name（登录名，未注册的预置人员为 ""）, password, phone, name,
 *   base_hospital_id（hospitals 表的 id）, post（岗位："专培医师"/"专培师资"/"操作指导教师"）,
 *   invitation_code（邀请码，预置人员才有）, registered ("1" 已注册 / "0" 预置未注册),
 *   sex ("0" 未设置 / "1" 男 / "2" 女), birthday, department, job_number, email,
 *   academic_id（级别 id，对应 academic 表）, duties（职称 id，对应 duties 表）, education_id（学历 id，对应 education 表）,
 *   head_portrait（头像相对路径或 ""）, grade（医师的入学年份 yyyy）, token（推送注册 id 或 ""）
 * 其余表见 seed.json；"messages" 每行属于一个用户（uid），notice(...) 给某用户发一条通知。
 */
public class FakeServer {

    private static FakeServer running;

    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private File uploadDir;
    private int nextId = 1000;
    public String base;

    public static synchronized FakeServer start() {
        // Later calls return the first instance, so tables, codes and ids carry over between tests
        // that each call start, and seed.json is not reloaded.
        if (running != null) return running;
        try {
            FakeServer s = new FakeServer();
            s.uploadDir = Files.createTempDirectory("fakeserver-uploads").toFile();
            s.load(new File("stubs/server/seed.json"));
            AccountRoutes.register(s);
            ClinicalRoutes.register(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            System.setProperty("geriatrics.server", s.base);
            running = s;
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------- 状态 ----------

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table))
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        return null;
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", String.valueOf(nextId++));
        table(table).add(row);
        return row;
    }

    /** 给用户 uid 发一条通知；type "1" 消息通知，"2" 系统通知；新通知为未读（m_rwtypev "1"）。 */
    public Map<String, Object> notice(Object uid, String type, String title, String content) {
        String now = now();
        return insert("messages", row("uid", String.valueOf(uid), "type", type, "m_title", title, "m_centent", content,
                "m_download", "", "m_note", "", "m_size", "", "m_type", "0", "m_rwtypev", "1", "m_createuid", "0",
                "m_fetchtype", "0", "m_create", now, "m_update", now, "m_status", "1"));
    }

    /** 当前时间，格式 yyyy-MM-dd HH:mm。 */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    public synchronized void route(String path, Route r) {
        routes.put(path, r);
    }

    public static <T> List<T> page(List<T> all, int page, int size) {
        // Pages count from 1: page 2 of size 10 returns items 10 to 19, and a page past the end
        // gives an empty list.
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** 以 JSON 对象（表名 -> 行数组）载入初始数据；数字保持整数，id 一律成字符串。 */
    private void load(File f) throws Exception {
        if (!f.exists()) return;
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) plain(r);
                Object id = row.get("id");
                if (id != null) {
                    row.put("id", String.valueOf(id));
                    // Keeps new ids above every numeric seed id; for example, a seed id 1200 makes
                    // the next insert 1201, and non-numeric ids are skipped.
                    try { nextId = Math.max(nextId, Integer.parseInt(String.valueOf(id)) + 1); } catch (NumberFormatException ignored) { }
                }
                table(e.getKey()).add(row);
            }
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            // Whole numbers become int, so 3.0 in the seed reads as 3, while other numbers stay
            // double.
            return d == Math.rint(d) ? (Object) (int) d : (Object) d;
        }
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            if ("GET".equals(x.getRequestMethod())) {
                serveFile(x, path);
                return;
            }
            Req q = new Req(this);
            parseForm(x.getRequestURI().getRawQuery(), q.params);
            byte[] body = readAll(x.getRequestBody());
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), q);
            else parseForm(new String(body, StandardCharsets.UTF_8), q.params);
            Map<String, Object> env = new LinkedHashMap<>();
            Route r;
            synchronized (this) { r = routes.get(path); }
            if (r == null) {
                env.put("code", 404);
                env.put("msg", "接口不存在");
            } else {
                try {
                    Object res;
                    // Handlers run one at a time under the server lock; a Fail becomes code 400
                    // with its message, still sent with HTTP status 200.
                    synchronized (this) { res = r.handle(q); }
                    env.put("code", 200);
                    env.put("msg", "success");
                    env.put("res", res == null ? "" : res);
                } catch (Fail f) {
                    env.put("code", 400);
                    env.put("msg", f.getMessage());
                }
            }
            // 失败时 res 为 null：各 Response 类按成功的类型解析整个回复，null 不会使解析失败
            String json = gson.toJson(env);
            if (!env.containsKey("res")) json = json.substring(0, json.length() - 1) + ",\"res\":null}";
            send(x, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    private void serveFile(HttpExchange x, String path) throws Exception {
        if (path.startsWith("/uploads/")) {
            File f = new File(uploadDir, new File(path).getName());
            if (f.isFile()) {
                send(x, 200, type(path), Files.readAllBytes(f.toPath()));
                return;
            }
        }
        Map<String, Object> page = find("pages", "path", path);
        if (page == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, String.valueOf(page.get("type")), String.valueOf(page.get("body")).getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        OutputStream o = x.getResponseBody();
        o.write(b);
        o.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data：普通字段进 params，文件存入上传目录，路径进 files。 */
    private void multipart(byte[] body, String boundary, Req q) throws Exception {
        String s = new String(body, StandardCharsets.ISO_8859_1); // 按字节一一对应，便于切分
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName == null) {
                q.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                int dot = fileName.lastIndexOf('.');
                String stored;
                // Uploads take numbers from the same counter as row ids, so a.JPG may be stored as
                // 1005.JPG.
                synchronized (this) { stored = (nextId++) + (dot < 0 ? "" : fileName.substring(dot)); }
                Files.write(new File(uploadDir, stored).toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
                q.files.put(name, "/uploads/" + stored);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------- 路由接口 ----------

    public interface Route {
        Object handle(Req q) throws Fail;
    }

    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();
        private final FakeServer server;

        Req(FakeServer server) {
            this.server = server;
        }

        public String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Map<String, Object> user() throws Fail {
            String id = p("user_id");
            Map<String, Object> u = id.isEmpty() ? null : server.find("users", "id", id);
            if (u == null) throw new Fail("请先登录");
            return u;
        }
    }

    public static class Fail extends Exception {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** 按 键, 值, 键, 值 ... 组成一行。 */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(String.valueOf(kv[k]), kv[k + 1]);
        return m;
    }
}
