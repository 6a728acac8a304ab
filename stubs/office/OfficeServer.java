// Stands in for the driving school's office server, which can't be had: an in-memory HTTP server
// that answers the app's requests from records seeded out of /office/seed.json.
package office;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The office server stand-in. Tables of the store (JSONArrays of records): users, passwords,
 * coaches, students, practiceRecords, plans, bookings, orders, accounts, bankLogs, tasks,
 * messages, bindings, positions, smsCodes. Requests arrive through an HTTP proxy setting, so
 * only the path of the (absolute) request URI is used for routing. Handled errors are HTTP 400
 * with {"message": reason}.
 */
public class OfficeServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern TYPED_DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final String[] COACH_KEYS = {"id", "name", "tel", "userId", "price", "chexing", "kemu",
            "teacherAge", "notice", "bankName", "bankCode", "avatarURL", "user", "renzhengStatus",
            "jiaolianzhengCode", "jiazhaoCode", "zhengjianType", "zhengjianCode", "sexName", "zhengjianJiguan",
            "age", "address", "email", "mapjindu", "mapweidu"};

    /** A handled error: answered with its status and {"message": ...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface Handler {
        JSONObject handle(Map<String, String> p) throws JSONException;
    }

    private final JSONObject store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private OfficeServer(JSONObject store) throws IOException {
        this.store = store;
        routes.put("/soft-login", this::login);
        routes.put("/phone/getjiaolianinfoByUserid", this::coachOfUser);
        routes.put("/phone/getjiaolianinfo", this::coachInfo);
        routes.put("/jiaolian/all", this::coachPage);
        routes.put("/phone/renzheng", this::renzheng);
        routes.put("/phone/sendSmsPwd", this::sendSmsCode);
        routes.put("/phone/SaveUserManage", this::saveUser);
        routes.put("/phone/bind", this::bindDevice);
        routes.put("/org/yuangong/shangban", this::setOnDuty);
        routes.put("/work/area", this::recordPosition);
        routes.put("/zixun/zixun/all", this::studentPage);
        routes.put("/phone/findRecordCount", this::recordTotals);
        routes.put("/phone/findRecord", this::recordPage);
        routes.put("/phone/saverecord", this::saveRecord);
        routes.put("/training/getplan", this::planPage);
        routes.put("/training/saveplansing", this::savePlan);
        routes.put("/training/getjlorder", this::bookingsOfDay);
        routes.put("/phone/getuserbank", this::account);
        routes.put("/phone/getmybanklog", this::bankLogPage);
        routes.put("/phone/tixian", this::withdraw);
        routes.put("/phone/savejlbank", this::saveBank);
        routes.put("/phone/getmypeijiaorder", this::orderPage);
        routes.put("/phone/savepeijiaorder", this::saveOrderStatus);
        routes.put("/task/my", this::taskPage);
        routes.put("/task/data", this::task);
        routes.put("/msg/push/my", this::messagePage);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "office-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Loads the seed from the classpath and serves on 127.0.0.1 at an ephemeral port. */
    public static OfficeServer start() throws IOException {
        OfficeServer server;
        try (InputStream in = OfficeServer.class.getResourceAsStream("/office/seed.json")) {
            if (in == null) {
                throw new IOException("classpath resource /office/seed.json not found");
            }
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            seed.remove("_comment");
            resolveTimes(seed, LocalDate.now(), System.currentTimeMillis());
            server = new OfficeServer(seed);
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The live store: a JSONObject of tables. Lock on this server while reading it. */
    public synchronized JSONObject data() {
        return store;
    }

    // ---------------------------------------------------------------- seed

    /** Replaces the seed's relative times: daysFromToday (+at), daysFromNow, hoursFromNow. */
    private static Object resolveTimes(Object value, LocalDate today, long now) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            if (o.has("daysFromToday")) {
                String day = today.plusDays(o.getInt("daysFromToday")).format(DAY);
                return o.has("at") ? day + " " + o.getString("at") : day;
            }
            if (o.has("daysFromNow")) {
                return now + Math.round(o.getDouble("daysFromNow") * 86_400_000L);
            }
            if (o.has("hoursFromNow")) {
                return now + Math.round(o.getDouble("hoursFromNow") * 3_600_000L);
            }
            List<String> keys = new ArrayList<>();
            o.keys().forEachRemaining(keys::add);
            for (String key : keys) {
                o.put(key, resolveTimes(o.get(key), today, now));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, resolveTimes(a.get(i), today, now));
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path != null && path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            Handler handler = path == null ? null : routes.get(path);
            if (handler == null) {
                send(ex, 404, message("接口不存在: " + path));
                return;
            }
            Map<String, String> params = params(ex);
            JSONObject reply;
            synchronized (this) {
                reply = handler.handle(params);
            }
            send(ex, 200, reply);
        } catch (Fail f) {
            send(ex, f.status, message(f.getMessage()));
        } catch (IOException e) {
            // the client went away before the answer
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, message("服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        InputStream in = path.contains("..") ? null : OfficeServer.class.getResourceAsStream("/office" + path);
        if (in == null) {
            send(ex, 404, message("文件不存在"));
            return;
        }
        byte[] bytes;
        try (in) {
            bytes = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query-string and form-body parameters (the body wins on a clash). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject message(String text) {
        try {
            return new JSONObject().put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Fail fail(String message) {
        return new Fail(400, message);
    }

    /** The trimmed parameter, or null when absent or blank. */
    private static String str(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static String required(Map<String, String> p, String name, String label) {
        String v = str(p, name);
        if (v == null) {
            throw fail(label + "不能为空");
        }
        return v;
    }

    private static long idParam(Map<String, String> p, String name) {
        String v = str(p, name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw fail("参数" + name + "无效");
        }
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        String v = str(p, name);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw fail("参数" + name + "无效");
        }
    }

    /** A number as stored: Long when whole, else Double; null when the text is not a number. */
    private static Number number(String text) {
        if (text == null) {
            return null;
        }
        try {
            return tidy(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Number tidy(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return null;
        }
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d;
    }

    private static double money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A typed date such as "2026-3-5" as "2026-03-05". */
    private static String typedDate(String text, String label) {
        Matcher m = TYPED_DATE.matcher(text.trim());
        if (!m.matches()) {
            throw fail(label + "格式错误");
        }
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3))).format(DAY);
        } catch (DateTimeException e) {
            throw fail(label + "格式错误");
        }
    }

    /** Minutes after midnight of "9:30"; unreadable times sort first. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    /** A new object holding the given keys of a record, JSON null for any it lacks. */
    private static JSONObject pick(JSONObject record, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            o.put(key, orNull(record.opt(key)));
        }
        return o;
    }

    /** Whether record[key] holds the number id (JSON null never matches). */
    private static boolean is(JSONObject record, String key, long id) {
        return !record.isNull(key) && record.optLong(key, Long.MIN_VALUE) == id;
    }

    private List<JSONObject> all(String table, Predicate<JSONObject> test) {
        JSONArray rows = store.optJSONArray(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    private JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = all(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JSONObject byId(String table, long id) {
        return first(table, r -> is(r, "id", id));
    }

    private long nextId(String table) {
        long max = 0;
        for (JSONObject r : all(table, r -> true)) {
            max = Math.max(max, r.optLong("id"));
        }
        return max + 1;
    }

    private void insert(String table, JSONObject record) {
        store.optJSONArray(table).put(record);
    }

    private void removeWhere(String table, Predicate<JSONObject> test) {
        JSONArray rows = store.optJSONArray(table);
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && test.test(row)) {
                rows.remove(i);
            }
        }
    }

    /** The user whose token is given, or a 400. */
    private JSONObject requireUser(Map<String, String> p) {
        JSONObject user = userByToken(str(p, "token"));
        if (user == null) {
            throw fail("未登录或登录已过期");
        }
        return user;
    }

    private JSONObject userByToken(String token) {
        return token == null ? null : first("users", u -> token.equals(u.optString("token")));
    }

    private JSONObject coach(long id) {
        JSONObject coach = byId("coaches", id);
        if (coach == null) {
            throw fail("教练不存在");
        }
        return coach;
    }

    /** One page of items, 0-based page (default 0), size (default 10). */
    private static JSONObject page(List<JSONObject> items, Map<String, String> p) throws JSONException {
        int page = Math.max(0, intParam(p, "page", 0));
        int size = intParam(p, "size", 10);
        if (size <= 0) {
            size = 10;
        }
        JSONArray content = new JSONArray();
        long from = (long) page * size;
        for (long i = from; i < Math.min(items.size(), from + size); i++) {
            content.put(items.get((int) i));
        }
        return new JSONObject()
                .put("content", content)
                .put("totalElements", items.size())
                .put("lastPage", from + size >= items.size())
                .put("number", page)
                .put("size", size);
    }

    // ---------------------------------------------------------------- users and coaches

    private JSONObject login(Map<String, String> p) {
        String uname = str(p, "uname");
        String pwd = p.get("pwd");
        JSONObject user = uname == null ? null : first("users", u -> uname.equals(u.optString("uname")));
        if (user == null || pwd == null || !pwd.equals(password(user.optLong("id")))) {
            throw fail("用户名或密码错误");
        }
        return user;
    }

    private String password(long userId) {
        JSONObject row = first("passwords", r -> is(r, "userId", userId));
        return row == null ? null : row.optString("pwd");
    }

    private void setPassword(long userId, String pwd) throws JSONException {
        removeWhere("passwords", r -> is(r, "userId", userId));
        insert("passwords", new JSONObject().put("userId", userId).put("pwd", pwd));
    }

    private JSONObject coachOfUser(Map<String, String> p) throws JSONException {
        requireUser(p);
        long userId = idParam(p, "userid");
        JSONObject coach = first("coaches", c -> is(c, "userId", userId));
        return coach != null ? coach : new JSONObject().put("id", JSONObject.NULL);
    }

    private JSONObject coachInfo(Map<String, String> p) {
        requireUser(p);
        return coach(idParam(p, "jiaolianid"));
    }

    private JSONObject coachPage(Map<String, String> p) throws JSONException {
        boolean certifiedOnly = "ok".equals(str(p, "dataType"));
        String key = str(p, "key");
        return page(all("coaches", c -> (!certifiedOnly || c.optInt("renzhengStatus") == 2)
                && (key == null || c.optString("name").contains(key) || c.optString("tel").contains(key))), p);
    }

    /** Creates or updates the coach record of user huiyuanId from the certification form. */
    private JSONObject renzheng(Map<String, String> p) throws JSONException {
        requireUser(p);
        long userId = idParam(p, "huiyuanId");
        JSONObject user = byId("users", userId);
        if (user == null) {
            throw fail("用户不存在");
        }
        JSONObject coach = first("coaches", c -> is(c, "userId", userId));
        if (coach == null) {
            coach = new JSONObject();
            for (String key : COACH_KEYS) {
                coach.put(key, JSONObject.NULL);
            }
            coach.put("id", nextId("coaches"))
                    .put("userId", userId)
                    .put("user", new JSONObject().put("facepath", orNull(user.opt("facepath"))))
                    .put("price", 0)
                    .put("renzhengStatus", 1);
            insert("coaches", coach);
        }
        String[][] textFields = {{"name", "name"}, {"tel", "tel"}, {"strzhengjianType", "zhengjianType"},
                {"zhengjianCode", "zhengjianCode"}, {"jiazhaoCode", "jiazhaoCode"}, {"address", "address"},
                {"kemu", "kemu"}, {"email", "email"}};
        for (String[] f : textFields) {
            if (p.containsKey(f[0])) {
                coach.put(f[1], orNull(str(p, f[0])));
            }
        }
        for (String key : new String[] {"age", "teacherAge"}) {
            if (p.containsKey(key)) {
                Number n = number(str(p, key));
                coach.put(key, n != null ? n : orNull(str(p, key)));
            }
        }
        if (str(p, "renzhengStatus") != null) {
            coach.put("renzhengStatus", intParam(p, "renzhengStatus", 1));
        }
        return coach;
    }

    /** The SMS gateway's part: the code is remembered for the phone and handed back. */
    private JSONObject sendSmsCode(Map<String, String> p) throws JSONException {
        String phone = required(p, "phone", "手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        removeWhere("smsCodes", r -> phone.equals(r.optString("phone")));
        insert("smsCodes", new JSONObject().put("phone", phone).put("code", code)
                .put("sentAt", System.currentTimeMillis()));
        return new JSONObject().put("content", code);
    }

    private JSONObject saveUser(Map<String, String> p) throws JSONException {
        String step = str(p, "step");
        if ("register".equals(step)) {
            String uname = required(p, "uname", "用户名");
            String pwd = required(p, "pwd", "密码");
            String tel = required(p, "staff.tel", "手机号");
            if (first("users", u -> uname.equals(u.optString("uname"))) != null) {
                throw fail("用户名已存在");
            }
            if (userByTel(tel) != null) {
                throw fail("该手机号已注册");
            }
            checkSmsCode(p, tel);
            long staffId = 0;
            for (JSONObject u : all("users", u -> true)) {
                staffId = Math.max(staffId, u.optJSONObject("staff").optLong("id"));
            }
            JSONObject staff = new JSONObject().put("id", staffId + 1).put("name", uname).put("tel", tel)
                    .put("onwork", 0).put("status", new JSONObject().put("chk", 0));
            JSONObject user = new JSONObject().put("id", nextId("users")).put("uname", uname)
                    .put("token", "token-" + UUID.randomUUID()).put("facepath", JSONObject.NULL).put("staff", staff);
            insert("users", user);
            setPassword(user.getLong("id"), pwd);
            return user;
        }
        if ("forgetpwd".equals(step)) {
            String pwd = required(p, "pwd", "密码");
            String tel = required(p, "staff.tel", "手机号");
            JSONObject user = userByTel(tel);
            if (user == null) {
                throw fail("该手机号未注册");
            }
            checkSmsCode(p, tel);
            setPassword(user.getLong("id"), pwd);
            return user;
        }
        if ("changepwd".equals(step)) {
            JSONObject user = byId("users", idParam(p, "id"));
            if (user == null) {
                throw fail("用户不存在");
            }
            String oldPwd = p.get("pwd");
            if (oldPwd == null || !oldPwd.equals(password(user.getLong("id")))) {
                throw fail("原密码错误");
            }
            setPassword(user.getLong("id"), required(p, "smsPwd", "新密码"));
            return user;
        }
        throw fail("未知操作");
    }

    /** The code sent to the phone must come back as yzm; it is used up by the check. */
    private void checkSmsCode(Map<String, String> p, String tel) {
        JSONObject sent = first("smsCodes", r -> tel.equals(r.optString("phone")));
        if (sent == null || !sent.optString("code").equals(p.get("yzm"))) {
            throw fail("验证码错误");
        }
        removeWhere("smsCodes", r -> tel.equals(r.optString("phone")));
    }

    private JSONObject userByTel(String tel) {
        return first("users", u -> tel.equals(u.optJSONObject("staff").optString("tel")));
    }

    private JSONObject bindDevice(Map<String, String> p) throws JSONException {
        long userId = requireUser(p).getLong("id");
        String deviceId = required(p, "deviceId", "设备号");
        removeWhere("bindings", b -> is(b, "userId", userId));
        JSONObject binding = new JSONObject().put("userId", userId).put("deviceId", deviceId);
        insert("bindings", binding);
        return binding;
    }

    private JSONObject setOnDuty(Map<String, String> p) throws JSONException {
        requireUser(p);
        long staffId = idParam(p, "id");
        String shangban = str(p, "shangban");
        if (!"true".equals(shangban) && !"false".equals(shangban)) {
            throw fail("参数shangban无效");
        }
        JSONObject user = first("users", u -> is(u.optJSONObject("staff"), "id", staffId));
        if (user == null) {
            throw fail("员工不存在");
        }
        JSONObject staff = user.getJSONObject("staff");
        staff.put("onwork", "true".equals(shangban) ? 1 : 0);
        return staff;
    }

    private JSONObject recordPosition(Map<String, String> p) throws JSONException {
        JSONObject user = requireUser(p);
        if (user.getJSONObject("staff").optInt("onwork") == 0) {
            throw fail("未上班");
        }
        Number lat = number(str(p, "lat"));
        Number lng = number(str(p, "lng"));
        if (lat == null || lng == null) {
            throw fail("位置参数无效");
        }
        JSONObject position = new JSONObject().put("userId", user.getLong("id")).put("lat", lat).put("lng", lng)
                .put("time", System.currentTimeMillis());
        insert("positions", position);
        JSONObject coach = first("coaches", c -> is(c, "userId", user.optLong("id")));
        if (coach != null) {
            coach.put("mapweidu", lat).put("mapjindu", lng);
        }
        return position;
    }

    // ---------------------------------------------------------------- students and practice

    private JSONObject studentPage(Map<String, String> p) throws JSONException {
        requireUser(p);
        String coachId = str(p, "jiaolianid");
        long jiaolianId = coachId == null ? 0 : idParam(p, "jiaolianid");
        String key = str(p, "key");
        String dataType = str(p, "dataType");
        int kemu = intParam(p, "kemu", 0);
        int status = intParam(p, "kemuStatus", 0);
        List<JSONObject> students = all("students", s -> {
            if (coachId != null && !is(s, "jiaolianId", jiaolianId)) {
                return false;
            }
            if (key != null && !s.optString("name").contains(key) && !s.optString("tel").contains(key)) {
                return false;
            }
            JSONObject x = s.optJSONObject("xueyuan");
            int[] k = {0, x.optInt("kemu1"), x.optInt("kemu2"), x.optInt("kemu3")};
            if ("biye".equals(dataType)) {
                return k[1] == 9 && k[2] == 9 && k[3] == 9;
            }
            if ("kaoshiquery".equals(dataType) && kemu >= 1 && kemu <= 3) {
                if (status > 0) {
                    return k[kemu] == status;
                }
                for (int i = 1; i < kemu; i++) {
                    if (k[i] != 9) {
                        return false;
                    }
                }
                return k[kemu] != 9;
            }
            if ("kaoshiquery".equals(dataType) && status > 0) {
                return k[1] == status || k[2] == status || k[3] == status;
            }
            return true;
        });
        return page(students, p);
    }

    private JSONObject recordTotals(Map<String, String> p) throws JSONException {
        requireUser(p);
        long studentId = idParam(p, "nxueyuanid");
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        for (JSONObject r : all("practiceRecords", r -> is(r, "nxueyuanid", studentId))) {
            BigDecimal used = BigDecimal.valueOf(r.optDouble("usedTime", 0));
            totals.merge(r.optString("studyProject"), used, BigDecimal::add);
        }
        JSONArray content = new JSONArray();
        for (Map.Entry<String, BigDecimal> e : totals.entrySet()) {
            content.put(new JSONArray().put(e.getKey()).put(tidy(e.getValue().doubleValue())));
        }
        return new JSONObject().put("content", content);
    }

    private JSONObject recordPage(Map<String, String> p) throws JSONException {
        requireUser(p);
        long studentId = idParam(p, "nxueyuanid");
        String project = str(p, "key");
        List<JSONObject> records = all("practiceRecords", r -> is(r, "nxueyuanid", studentId)
                && (project == null || project.equals(r.optString("studyProject"))));
        records.sort(Comparator.comparing((JSONObject r) -> r.optString("studyDt"))
                .thenComparingLong(r -> r.optLong("id")).reversed());
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject r : records) {
            views.add(pick(r, "id", "studyDt", "studyProject", "usedTime"));
        }
        return page(views, p);
    }

    private JSONObject saveRecord(Map<String, String> p) throws JSONException {
        requireUser(p);
        String studyDt = typedDate(required(p, "studyDt", "训练日期"), "训练日期") + " 00:00:00";
        String project = required(p, "studyProject", "训练项目");
        Number usedTime = number(required(p, "usedTime", "训练时长"));
        if (usedTime == null || usedTime.doubleValue() <= 0) {
            throw fail("训练时长必须是大于0的数字");
        }
        long studentId = idParam(p, "nxueyuanid");
        if (byId("students", studentId) == null) {
            throw fail("学员不存在");
        }
        JSONObject record = new JSONObject().put("id", nextId("practiceRecords")).put("nxueyuanid", studentId)
                .put("studyDt", studyDt).put("studyProject", project).put("usedTime", usedTime);
        insert("practiceRecords", record);
        return record;
    }

    // ---------------------------------------------------------------- training plans

    private static JSONObject planView(JSONObject plan) throws JSONException {
        return pick(plan, "id", "trainingDate", "trainingTime", "trainingShiChang", "xiangmu");
    }

    private static final Comparator<JSONObject> PLAN_ORDER = Comparator
            .comparing((JSONObject r) -> r.optString("trainingDate"))
            .thenComparingInt(r -> minutes(r.optString("trainingTime")))
            .thenComparingLong(r -> r.optLong("id"));

    private JSONObject planPage(Map<String, String> p) throws JSONException {
        requireUser(p);
        long coachId = idParam(p, "jiaolianid");
        List<JSONObject> plans = all("plans", r -> is(r, "jiaolianId", coachId));
        plans.sort(PLAN_ORDER);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject plan : plans) {
            views.add(planView(plan));
        }
        return page(views, p);
    }

    private JSONObject savePlan(Map<String, String> p) throws JSONException {
        requireUser(p);
        long coachId = coach(idParam(p, "jiaolianid")).getLong("id");
        String date = typedDate(required(p, "date", "训练日期"), "训练日期");
        String time = required(p, "trainingTime", "训练开始时间");
        Number hours = number(required(p, "shichang", "训练时长"));
        if (hours == null || hours.doubleValue() <= 0) {
            throw fail("训练时长必须是大于0的数字");
        }
        String xiangmu = required(p, "xiangmu", "训练项目");
        JSONObject plan = new JSONObject().put("id", nextId("plans")).put("jiaolianId", coachId)
                .put("trainingDate", date).put("trainingTime", time).put("trainingShiChang", hours)
                .put("xiangmu", xiangmu);
        insert("plans", plan);
        return planView(plan);
    }

    private JSONObject bookingsOfDay(Map<String, String> p) throws JSONException {
        requireUser(p);
        long coachId = idParam(p, "jiaolianid");
        String date = typedDate(required(p, "date", "日期"), "日期");
        List<JSONObject> plans = all("plans", r -> is(r, "jiaolianId", coachId) && date.equals(r.optString("trainingDate")));
        plans.sort(PLAN_ORDER);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject plan : plans) {
            long planId = plan.getLong("id");
            for (JSONObject booking : all("bookings", b -> is(b, "planId", planId))) {
                JSONObject student = byId("students", booking.optLong("xueyuanId"));
                views.add(new JSONObject().put("id", booking.getLong("id")).put("planId", planId)
                        .put("trainingPlan", planView(plan))
                        .put("nXueyuan", student == null ? JSONObject.NULL : pick(student, "id", "name")));
            }
        }
        return new JSONObject().put("content", new JSONArray(views)).put("totalElements", views.size())
                .put("lastPage", true).put("number", 0).put("size", views.size());
    }

    // ---------------------------------------------------------------- account

    private JSONObject accountOf(Map<String, String> p) {
        long userId = idParam(p, "userid");
        JSONObject account = first("accounts", a -> is(a, "userId", userId));
        if (account == null) {
            throw fail("账户不存在");
        }
        return account;
    }

    private JSONObject account(Map<String, String> p) throws JSONException {
        requireUser(p);
        return pick(accountOf(p), "money", "jlMoney", "tixianDt", "tixianMoney", "tixianStatu");
    }

    private JSONObject bankLogPage(Map<String, String> p) throws JSONException {
        requireUser(p);
        long userId = idParam(p, "userid");
        List<JSONObject> logs = all("bankLogs", l -> is(l, "userId", userId));
        logs.sort(Comparator.comparingLong((JSONObject l) -> l.optLong("lastUpdateDate"))
                .thenComparingLong(l -> l.optLong("id")).reversed());
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject log : logs) {
            views.add(pick(log, "id", "jine", "moneyBefore", "moneyAfter", "code")
                    .put("status", new JSONObject().put("lastUpdateDate", log.optLong("lastUpdateDate"))));
        }
        return page(views, p);
    }

    /** Records a pending withdrawal (tixianStatu 5) and its log entry. */
    private JSONObject withdraw(Map<String, String> p) throws JSONException {
        requireUser(p);
        JSONObject account = accountOf(p);
        Number amount = number(str(p, "tixian"));
        if (amount == null || amount.doubleValue() <= 0) {
            throw fail("提现金额无效");
        }
        if (account.optInt("tixianStatu") == 5) {
            throw fail("已有提现申请在处理中");
        }
        double value = money(amount.doubleValue());
        if (value > account.optDouble("jlMoney", 0)) {
            throw fail("提现金额超过可提现余额");
        }
        double before = account.optDouble("money", 0);
        double after = money(before - value);
        long now = System.currentTimeMillis();
        account.put("tixianStatu", 5).put("tixianMoney", tidy(value))
                .put("tixianDt", LocalDateTime.now().format(DAY_TIME))
                .put("jlMoney", tidy(money(account.optDouble("jlMoney", 0) - value)))
                .put("money", tidy(after));
        long logId = nextId("bankLogs");
        insert("bankLogs", new JSONObject().put("id", logId).put("userId", account.getLong("userId"))
                .put("jine", tidy(-value)).put("moneyBefore", tidy(before)).put("moneyAfter", tidy(after))
                .put("code", "TX" + now + "-" + logId).put("lastUpdateDate", now));
        return pick(account, "money", "jlMoney", "tixianDt", "tixianMoney", "tixianStatu");
    }

    private JSONObject saveBank(Map<String, String> p) throws JSONException {
        requireUser(p);
        String bankName = required(p, "BankName", "开户银行");
        String bankCode = required(p, "BankCode", "银行卡号");
        String bankUserName = required(p, "BankUserName", "开户人姓名");
        JSONObject coach = coach(idParam(p, str(p, "jiaolianid") != null ? "jiaolianid" : "id"));
        coach.put("bankName", bankName).put("bankCode", bankCode).put("bankUserName", bankUserName);
        return coach;
    }

    // ---------------------------------------------------------------- accompanied-driving orders

    private JSONObject orderView(JSONObject order) throws JSONException {
        JSONObject view = pick(order, "id", "chexing", "kemu", "orderDate", "startDate", "endDate", "orderStatus",
                "payState", "price", "totalPrice");
        view.put("jiaolian", orNull(byId("coaches", order.optLong("jiaolianId"))));
        JSONObject user = byId("users", order.optLong("userId"));
        view.put("user", user == null ? JSONObject.NULL : pick(user, "id", "uname", "facepath")
                .put("staff", new JSONObject().put("name", orNull(user.getJSONObject("staff").opt("name")))));
        return view;
    }

    private JSONObject orderPage(Map<String, String> p) throws JSONException {
        requireUser(p);
        String dataType = str(p, "dataType");
        if (dataType != null && !"jiaolian".equals(dataType)) {
            throw fail("不支持的查询类型");
        }
        long coachId = idParam(p, "key");
        List<JSONObject> orders = all("orders", o -> is(o, "jiaolianId", coachId));
        orders.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("orderDate"))
                .thenComparingLong(o -> o.optLong("id")).reversed());
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject order : orders) {
            views.add(orderView(order));
        }
        return page(views, p);
    }

    /** 0 → 1 starts the order, 1 → 2 ends it and prices the started hours (at least one). */
    private JSONObject saveOrderStatus(Map<String, String> p) throws JSONException {
        requireUser(p);
        JSONObject order = byId("orders", idParam(p, "id"));
        if (order == null) {
            throw fail("订单不存在");
        }
        int target = intParam(p, "orderStatus", -1);
        int current = order.optInt("orderStatus");
        long now = System.currentTimeMillis();
        if (target == 1 && current == 0) {
            order.put("orderStatus", 1).put("startDate", now);
        } else if (target == 2 && current == 1) {
            long hours = Math.max(1, (long) Math.ceil((now - order.optLong("startDate", now)) / 3_600_000.0));
            order.put("orderStatus", 2).put("endDate", now)
                    .put("totalPrice", tidy(money(order.optDouble("price", 0) * hours)));
        } else {
            throw fail("订单状态不允许此操作");
        }
        return orderView(order);
    }

    // ---------------------------------------------------------------- tasks and messages

    /** With a token: that user's tasks; with none (a plain GET): all tasks. */
    private JSONObject taskPage(Map<String, String> p) throws JSONException {
        Long userId = str(p, "token") == null ? null : requireUser(p).getLong("id");
        List<JSONObject> tasks = all("tasks", t -> userId == null || is(t, "userId", userId));
        tasks.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("dtTo")).thenComparingLong(t -> t.optLong("id")));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject task : tasks) {
            views.add(pick(task, "id", "title", "content", "dtTo"));
        }
        return page(views, p);
    }

    private JSONObject task(Map<String, String> p) throws JSONException {
        requireUser(p);
        JSONObject task = byId("tasks", idParam(p, "id"));
        if (task == null) {
            throw fail("任务不存在");
        }
        return pick(task, "id", "title", "content", "dtTo");
    }

    private JSONObject messagePage(Map<String, String> p) throws JSONException {
        long userId = requireUser(p).getLong("id");
        List<JSONObject> messages = all("messages", m -> is(m, "userId", userId));
        messages.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("sendDt"))
                .thenComparingLong(m -> m.optLong("id")).reversed());
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject message : messages) {
            views.add(pick(message, "id", "title", "content", "sendDt"));
        }
        return page(views, p);
    }
}
