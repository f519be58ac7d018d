// Stand-in for the platform's API server: answers the app's endpoints from data.json on loopback.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's HTTP requests on a loopback port from the bundled data.json, keeping users,
 * lessons, questions, practice answers, threads, SMS codes and uploads in memory only, until reset
 * reloads the file and clears them. The form of each API request is recorded per endpoint, so
 * tests can read it back through kept.
 */
public class ApiServer {
    private static ApiServer shared;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] LOGIN_KEYS = {"_accid", "_avator", "_baoming_time", "_bot", "_firstlogin", "_imtoken",
            "_major", "_nickname", "_qm", "_token", "_userid", "_xy_name", "_xy_no", "_classnuid"};
    private static final String[] TYPE_NAMES = {"单选题", "多选题", "判断题", "填空题", "简答题"};
    private static final List<String> LOGIN_ONLY = Arrays.asList("push/registerpushclient", "user/getuserim",
            "Live/live_tech", "Lessontiku/questions_save", "Lessontiku/qwrongmore_delete", "Lessontiku/errors_ques",
            "Answer/question_replay", "Answer/question_save", "Answer/jubao_save");

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Random random = new Random();
    private JsonObject data;
    private final Map<String, JsonObject> questions = new HashMap<>(), sections = new HashMap<>(), subjects = new HashMap<>();
    private final Map<String, List<Map<String, String>>> kept = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Practice> practice = new HashMap<>();
    private int uploadCount;

    /** One user's saved answers: chapter answers, wrong-book answers, wrong questions, last pages. */
    private static class Practice {
        final Map<String, String> answers = new HashMap<>(), wrongAnswers = new HashMap<>(), pages = new HashMap<>();
        final Set<String> wrong = new LinkedHashSet<>();
    }

    public static synchronized ApiServer startShared() {
        if (shared == null) {
            try {
                shared = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public String base() {
        return base;
    }

    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        questions.clear();
        sections.clear();
        subjects.clear();
        for (JsonObject subject : list(data, "subjects")) {
            String subjectId = str(subject, "_subjectid");
            subjects.put(subjectId, subject);
            for (JsonObject section : list(subject, "sections")) {
                section.addProperty("_sectionsubjectid", subjectId);
                sections.put(str(section, "_sectionid"), section);
                for (JsonObject q : list(section, "questions")) {
                    q.addProperty("_sectionid", str(section, "_sectionid"));
                    q.addProperty("_subjectid", subjectId);
                    questions.put(id(q), q);
                }
            }
        }
        kept.clear();
        codes.clear();
        uploads.clear();
        practice.clear();
    }

    public synchronized List<Map<String, String>> kept(String endpoint) {
        return new ArrayList<>(kept.getOrDefault(endpoint, Collections.<Map<String, String>>emptyList()));
    }

    /** Replaces one top-level entry of the data file (e.g. "version", "ads") until the next reset. */
    public synchronized void put(String key, String json) {
        data.add(key, new JsonParser().parse(json));
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String user(String phone, String field) {
        JsonObject u = userBy("phone", phone);
        JsonElement v = u == null ? null : u.get(field);
        if (v == null || v.isJsonNull()) return null;
        return (v.isJsonPrimitive() ? v.getAsString() : v.toString()).replace("{base}", base);
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (ApiServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/web/")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + path.substring(5)
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String key = query.containsKey("s") ? query.get("s").replaceFirst("^/", "")
                    : path.startsWith("/index.php/") ? path.substring(11) : path.substring(1);
            Map<String, String> f = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String body;
            synchronized (this) {
                try {
                    body = answer(key, f);
                } catch (RuntimeException e) {
                    body = env("500", "服务器错误: " + e, null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String answer(String key, Map<String, String> f) {
        kept.computeIfAbsent(key, k -> new ArrayList<>()).add(f);
        String token = f.get("token");
        JsonObject u = null;
        if (token != null && !token.isEmpty()) {
            u = userBy("_token", token);
            if (u == null) return env("501", "账号在其他设备上登录!", null);
        }
        if (u == null && (LOGIN_ONLY.contains(key) || key.startsWith("member/"))) return env("400", "请先登录", null);
        Practice pr = u == null ? new Practice() : practice.computeIfAbsent(str(u, "_userid"), k -> new Practice());
        JsonObject home = data.getAsJsonObject("home");
        JsonArray threads = data.getAsJsonArray("threads");
        switch (key) {
            case "appdump/appimg":
                return ok(data.get("holidays"));
            case "public/login": {
                JsonObject user = userBy("phone", f.get("phone"));
                if (user == null || !str(user, "password").equals(f.get("password"))) return env("400", "手机号或密码错误", null);
                user.addProperty("_token", Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime()));
                JsonObject d = new JsonObject();
                for (String k : LOGIN_KEYS) {
                    d.add(k, user.get(k));
                }
                return ok(d);
            }
            case "push/registerpushclient":
                return env("200", "绑定成功", null);
            case "user/getuserim":
                return whole("200", "成功", o("accid", str(u, "_accid"), "token", str(u, "_imtoken")));
            case "appindex/ads":
                return GSON.toJson(o("code", 200, "msg", "成功", "data", data.get("ads")));
            case "Appdump/app_vision":
                return ok(o("_tiku", arr(data.get("version"))));
            case "appindex": {
                JsonArray review = home.getAsJsonArray("review");
                return ok(o("count", pages(review.size(), 5) + "", "icons", home.get("icons"),
                        "webtongzhi", home.get("webtongzhi"), "review", slice(review, num(f.get("page")), 5)));
            }
            case "appindex/subject": {
                JsonArray title = new JsonArray();
                JsonObject t = find(home.getAsJsonArray("review"), "_id", f.get("id"));
                if (t == null) {
                    t = find(home.getAsJsonArray("review"), "_banhao", f.get("banhao"));
                }
                if (t != null) {
                    title.add(t);
                }
                JsonArray list = new JsonArray();
                for (JsonObject l : list(data, "lessons")) {
                    if (str(l, "_banhao").equals(f.get("banhao"))) {
                        list.add(l);
                    }
                }
                return ok(o("_list", list, "_title", title));
            }
            case "Live/live_ymd":
                return ok(calendar(lessons(null, null, false)));
            case "Live/live_cx":
                return ok(o("_livezb", lessons(null, f.get("ndate"), "0".equals(f.get("psid")))));
            case "search": {
                Set<String> names = new LinkedHashSet<>();
                for (JsonElement l : lessons(f.get("keyword"), null, false)) {
                    names.add(str(l, "_banhao"));
                }
                return ok(o("_livezb", GSON.toJsonTree(names)));
            }
            case "search/calendar":
                return ok(calendar(lessons(f.get("keyword"), null, false)));
            case "search/searchlist":
                return ok(o("_livezb", lessons(f.get("keyword"), f.get("date"), false)));
            case "Live/live_tech":
                return env("200", "评价成功", null);
            case "member/changepwd":
                if (!str(u, "password").equals(f.get("oldpwd"))) return env("400", "原密码错误", null);
                if (empty(f.get("password")) || !f.get("password").equals(f.get("repeatpwd"))) {
                    return env("400", "两次输入的密码不一致", null);
                }
                u.addProperty("password", f.get("password"));
                return env("200", "密码修改成功", null);
            case "public/sendcode": {
                if (userBy("phone", f.get("phone")) == null) return env("400", "该手机号未注册", null);
                // This stub sends no message to the phone. The code is only stored here, and a
                // test reads it back with smsCode.
                codes.put(f.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return env("200", "验证码已发送", null);
            }
            case "public/forgetpwd": {
                JsonObject user = userBy("phone", f.get("phone"));
                if (user == null) return env("400", "该手机号未注册", null);
                if (f.get("code") == null || !f.get("code").equals(codes.get(f.get("phone")))) {
                    return env("400", "验证码错误", null);
                }
                if (empty(f.get("password"))) return env("400", "请输入新密码", null);
                user.addProperty("password", f.get("password"));
                codes.remove(f.get("phone"));
                return env("200", "密码重置成功", null);
            }
            case "member/feedback":
                return empty(f.get("content")) ? env("400", "请填写反馈内容", null) : env("200", "感谢您的反馈", null);
            case "member/qm":
                u.addProperty("_qm", nz(f.get("qm")));
                return env("200", "签名修改成功", null);
            case "member/avator": {
                String url = upload(f.get("src"));
                if (url == null) return env("400", "图片上传失败", null);
                u.addProperty("_avator", url);
                return ok(o("_avator", url));
            }
            case "member/scorequery":
                return whole("200", "成功", u.get("grades"));
            case "member/ziliao":
                return ok(u.get("docs"));
            case "member/upload":
            case "member/doupload": {
                String type = nz(f.get("type"));
                JsonObject docs = u.getAsJsonObject("docs");
                if (!docs.has(type)) return env("400", "资料类型错误", null);
                if (key.equals("member/upload")) {
                    return ok(o("_text", str(data.get("docTypes"), type), "_upload", str(docs, type),
                            "_default", "{base}/files/pic.png?default=" + type));
                }
                String url = upload(f.get("src"));
                if (url == null) return env("400", "图片上传失败", null);
                docs.addProperty(type, url);
                return env("200", "上传成功", null);
            }
            case "member/getteacher":
                return whole("200", "成功", data.get("teachers"));
            case "notice/remind":
            case "notice/notice": {
                JsonArray all = data.getAsJsonArray(key.equals("notice/remind") ? "reminds" : "notices");
                return GSON.toJson(o("code", "200", "msg", "成功", "count", pages(all.size(), 10) + "",
                        "data", slice(all, num(f.get("page")), 10)));
            }
            case "Lessontiku/tiku_manage": {
                List<String> wanted = Arrays.asList(nz(f.get("classnuid")).split("\\|"));
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject c : list(data, "classes")) {
                    if (wanted.contains(str(c, "_classnuid"))) {
                        chosen.add(c);
                    }
                }
                if (chosen.isEmpty()) {
                    chosen.add(list(data, "classes").get(0));
                }
                JsonArray tiku = new JsonArray();
                for (JsonObject c : chosen) {
                    JsonArray qmake = new JsonArray();
                    for (JsonElement s : c.getAsJsonArray("subjects")) {
                        JsonObject sub = subjects.get(s.getAsString());
                        List<JsonObject> qs = new ArrayList<>();
                        for (JsonObject sec : list(sub, "sections")) {
                            qs.addAll(list(sec, "questions"));
                        }
                        qmake.add(o("_subjectid", str(sub, "_subjectid"), "_subject", str(sub, "_subject"),
                                "_tcount", (qs.isEmpty() ? 0 : count(qs, pr.answers) * 100 / qs.size()) + "%",
                                "_tk_img", str(sub, "_tk_img")));
                    }
                    tiku.add(o("_classnuid", str(c, "_classnuid"), "_baoming_majorid", str(c, "_baoming_majorid"),
                            "_bm_major", str(c, "_bm_major"), "_qmake", qmake));
                }
                return ok(o("_tiku", tiku));
            }
            case "Lessontiku/questions_manage": {
                JsonObject sub = subjects.get(f.get("subjectid"));
                if (sub == null) return env("400", "科目不存在", null);
                JsonArray model = new JsonArray();
                for (JsonObject sec : list(sub, "sections")) {
                    List<JsonObject> qs = list(sec, "questions");
                    model.add(o("_sectionid", str(sec, "_sectionid"), "_section", str(sec, "_section"),
                            "_sectionsubjectid", str(sec, "_sectionsubjectid"), "_pcount", qs.size() + "",
                            "_tcount", count(qs, pr.answers) + "", "_p", page(pr, str(sec, "_sectionid"))));
                }
                return ok(o("_classid_sx", nz(f.get("classid_sx")), "_majorid_sx", nz(f.get("majorid_sx")),
                        "_tiku", arr(o("_subjectid", str(sub, "_subjectid"), "_subject", str(sub, "_subject"), "_qmodel", model))));
            }
            case "Lessontiku/questionsmore_manage":
            case "Lessontiku/qwrongmore_manage":
            case "Lessontiku/app_datika": {
                JsonObject sec = sections.get(f.get("sectionid"));
                if (sec == null) return env("400", "章节不存在", null);
                boolean w = key.endsWith("qwrongmore_manage") || key.endsWith("app_datika") && "1".equals(f.get("tbsid"));
                List<JsonObject> qs = w ? wrongOf(pr, sec) : list(sec, "questions");
                Map<String, String> saved = w ? pr.wrongAnswers : pr.answers;
                if (key.endsWith("app_datika")) {
                    JsonArray groups = new JsonArray();
                    JsonArray tika = null;
                    String last = null;
                    for (int i = 0; i < qs.size(); i++) {
                        String t = str(qs.get(i), "_questiontype");
                        if (!t.equals(last)) {
                            int n = num(t);
                            tika = new JsonArray();
                            groups.add(o("type", n <= TYPE_NAMES.length ? TYPE_NAMES[n - 1] : "其他", "tika", tika));
                            last = t;
                        }
                        tika.add(o("num", (i + 1) + "", "a", saved.containsKey(id(qs.get(i))) ? "1" : "0"));
                    }
                    return ok(o("_pcount", qs.size() + "", "_datika", groups));
                }
                if ("1".equals(f.get("tbsid"))) {
                    for (JsonObject q : qs) {
                        saved.remove(id(q));
                    }
                    pr.pages.remove((w ? "w" : "") + str(sec, "_sectionid"));
                }
                JsonArray tiku = new JsonArray();
                if (!qs.isEmpty()) {
                    JsonObject q = qs.get(Math.min(num(f.get("p")), qs.size()) - 1).deepCopy();
                    String a = saved.get(id(q));
                    q.add("_questionanswer", GSON.toJsonTree(a == null ? new String[0] : a.split("\\|", -1)));
                    tiku.add(q);
                }
                return ok(o("_pagecount", qs.size() + "", "_pcount", qs.size() + "", "_section", str(sec, "_section"),
                        "_tcount", count(qs, saved) + "", "_tiku", tiku));
            }
            case "Lessontiku/questions_save": {
                JsonObject q = questions.get(f.get("questionsid"));
                if (q == null) return env("400", "题目不存在", null);
                boolean w = "2".equals(f.get("qstatus"));
                String a = nz(f.get("qranswer"));
                (w ? pr.wrongAnswers : pr.answers).put(id(q), a);
                pr.pages.put((w ? "w" : "") + str(q, "_sectionid"), String.valueOf(num(f.get("qrpage"))));
                if (!"5".equals(str(q, "_questiontype")) && !norm(a).equalsIgnoreCase(norm(str(q, "_trueanswer")))) {
                    pr.wrong.add(id(q));
                }
                JsonObject sec = sections.get(str(q, "_sectionid"));
                List<JsonObject> qs = w ? wrongOf(pr, sec) : list(sec, "questions");
                return ok(o("_tiku", arr(o("_pcount", qs.size() + "", "_tcount",
                        count(qs, w ? pr.wrongAnswers : pr.answers) + ""))));
            }
            case "Lessontiku/tikuwrong_manage": {
                List<JsonObject> groups = new ArrayList<>();
                for (JsonObject sub : list(data, "subjects")) {
                    JsonObject c = classOf(str(sub, "_subjectid"));
                    for (JsonObject sec : list(sub, "sections")) {
                        List<JsonObject> qs = wrongOf(pr, sec);
                        if (!qs.isEmpty()) {
                            groups.add(o("_questionsid", id(qs.get(0)), "_subjectid", str(sub, "_subjectid"),
                                    "_sectionid", str(sec, "_sectionid"), "_classid", str(c, "_classnuid"),
                                    "_majorid", str(c, "_baoming_majorid"), "_pcount", qs.size() + "",
                                    "_tcount", count(qs, pr.wrongAnswers) + "", "_p", page(pr, "w" + str(sec, "_sectionid")),
                                    "_section", str(sec, "_section")));
                        }
                    }
                }
                JsonArray tiku = new JsonArray();
                JsonObject cur = null;
                for (JsonElement g : slice(groups, num(f.get("p")), 10)) {
                    String sid = str(g, "_subjectid");
                    if (cur == null || !sid.equals(str(cur, "_subjectid"))) {
                        cur = o("_subjectid", sid, "_subject", str(subjects.get(sid), "_subject"), "_qgroup", new JsonArray());
                        tiku.add(cur);
                    }
                    cur.getAsJsonArray("_qgroup").add(g);
                }
                return ok(o("_pagecount", (groups.isEmpty() ? 0 : pages(groups.size(), 10)) + "", "_tiku", tiku));
            }
            case "Lessontiku/qwrongmore_delete": {
                JsonObject sec = sections.get(f.get("sectionid"));
                if (sec == null) return env("400", "章节不存在", null);
                for (JsonObject q : list(sec, "questions")) {
                    pr.wrong.remove(id(q));
                    pr.wrongAnswers.remove(id(q));
                }
                pr.pages.remove("w" + str(sec, "_sectionid"));
                return env("200", "删除成功", null);
            }
            case "Lessontiku/errors_type":
                return ok(o("_tktype", data.get("errorTypes")));
            case "Lessontiku/errors_ques":
                return questions.containsKey(f.get("qid")) ? env("200", "提交成功，感谢您的纠错", null)
                        : env("400", "题目不存在", null);
            case "Exercises": {
                JsonArray out = new JsonArray();
                for (JsonObject sub : list(data, "subjects")) {
                    JsonObject c = classOf(str(sub, "_subjectid"));
                    for (JsonObject sec : list(sub, "sections")) {
                        List<JsonObject> qs = list(sec, "questions");
                        int done = count(qs, pr.answers);
                        if (done > 0) {
                            String p = page(pr, str(sec, "_sectionid"));
                            out.add(o("_bank", str(sub, "_subject"), "_classid", str(c, "_classnuid"), "_count", qs.size() + "",
                                    "_majorid", str(c, "_baoming_majorid"), "_qrpage", p,
                                    "_questionsid", id(qs.get(Math.min(num(p), qs.size()) - 1)), "_section", str(sec, "_section"),
                                    "_sectionid", str(sec, "_sectionid"), "_subjectid", str(sub, "_subjectid"), "_tcount", done + ""));
                        }
                    }
                }
                return ok(out);
            }
            case "Answer/answer":
            case "Answer/hd_answer":
            case "Answer/question_all": {
                String uid = u == null ? "" : str(u, "_userid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject t : list(data, "threads")) {
                    boolean mine = key.equals("Answer/question_all") || key.equals("Answer/answer") && uid.equals(str(t, "_crtuserid"));
                    for (JsonObject r : list(t, "_hd")) {
                        mine |= key.equals("Answer/hd_answer") && uid.equals(str(r, "_userid"));
                    }
                    if (mine) {
                        rows.add(thread(t));
                    }
                }
                return ok(o("_tcount", pages(rows.size(), 10) + "", "_answer", slice(rows, num(f.get("p")), 10)));
            }
            case "Answer/answer_list": {
                JsonObject t = find(threads, "_id", f.get("qid"));
                if (t == null) return env("400", "问题不存在", null);
                JsonObject r = thread(t);
                r.add("_hd", slice(t.getAsJsonArray("_hd"), num(f.get("p")), 10));
                return ok(o("_tcount", pages(t.getAsJsonArray("_hd").size(), 10) + "", "_answer", arr(r)));
            }
            case "Answer/question_replay": {
                JsonObject t = find(threads, "_id", f.get("questionid"));
                if (t == null) return env("400", "问题不存在", null);
                if (empty(f.get("huifu_content"))) return env("400", "回复内容不能为空", null);
                t.getAsJsonArray("_hd").add(o("_content", f.get("huifu_content"),
                        "_crttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "_type", "1",
                        "_uname", str(u, "_nickname"), "_userid", str(u, "_userid")));
                return env("200", "回复成功", null);
            }
            case "Answer/question_save": {
                if (empty(f.get("content"))) return env("400", "问题内容不能为空", null);
                JsonArray all = arr(o("_id", threads.size() + 1 + "", "_title", f.get("content"), "_crtuserid", str(u, "_userid"),
                        "_uname", str(u, "_nickname"), "_crttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                        "_hd", new JsonArray()));
                all.addAll(threads);
                data.add("threads", all);
                return env("200", "提问成功", null);
            }
            case "Answer/jubao_list":
                return ok(data.get("reportReasons"));
            case "Answer/jubao_save":
                if (find(threads, "_id", f.get("questionid")) == null) return env("400", "问题不存在", null);
                return empty(f.get("question_des")) ? env("400", "请选择举报原因", null) : env("200", "举报成功", null);
            default:
                return env("404", "接口不存在", null);
        }
    }

    private JsonArray lessons(String keyword, String date, boolean freeOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject l : list(data, "lessons")) {
            if ((keyword == null || str(l, "_banhao").contains(keyword)) && (date == null || str(l, "_start").startsWith(date))
                    && (!freeOnly || "1".equals(str(l, "free")))) {
                out.add(l);
            }
        }
        return out;
    }

    private static JsonObject calendar(JsonArray lessons) {
        Map<String, Map<String, Set<String>>> years = new TreeMap<>();
        for (JsonElement l : lessons) {
            String[] d = str(l, "_start").split("-");
            years.computeIfAbsent(d[0], k -> new TreeMap<>()).computeIfAbsent(d[1], k -> new TreeSet<>()).add(d[2]);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, Set<String>>> y : years.entrySet()) {
            JsonArray months = new JsonArray();
            for (Map.Entry<String, Set<String>> m : y.getValue().entrySet()) {
                JsonArray days = new JsonArray();
                for (String d : m.getValue()) {
                    days.add(o("_daye", d));
                }
                months.add(o("_month", m.getKey(), "_day", days));
            }
            out.add(o("_year", y.getKey(), "_mont", months));
        }
        return o("_livezb", out);
    }

    private List<JsonObject> wrongOf(Practice pr, JsonObject section) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list(section, "questions")) {
            if (pr.wrong.contains(id(q))) {
                out.add(q);
            }
        }
        return out;
    }

    private JsonObject classOf(String subjectId) {
        for (JsonObject c : list(data, "classes")) {
            if (c.getAsJsonArray("subjects").contains(new JsonPrimitive(subjectId))) return c;
        }
        return new JsonObject();
    }

    private JsonObject userBy(String field, String value) {
        for (JsonObject u : list(data, "users")) {
            if (value != null && value.equals(str(u, field))) return u;
        }
        return null;
    }

    private String upload(String src) {
        if (src == null || !src.startsWith("data:") || src.indexOf(',') < 0) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(src.substring(src.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String name = "upload" + (++uploadCount) + ".png";
        // An uploaded picture is held only in memory. It is served back under /files/ and is lost
        // on reset or when the server stops.
        uploads.put(name, bytes);
        return "{base}/files/" + name;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) {
            b = uploads.get(name);
        }
        if (b == null && name.matches("[\\w.-]+")) {
            try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/files/" + name)) {
                b = in == null ? null : readAll(in);
            }
        }
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png"
                : b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, b);
            return;
        }
        String[] r = range.substring(6).split("-", -1);
        int from = -1, to = -1;
        try {
            from = Integer.parseInt(r[0].trim());
            to = r.length < 2 || r[1].trim().isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(r[1].trim()), b.length - 1);
        } catch (NumberFormatException ignored) {
        }
        if (from < 0 || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        send(ex, 206, type, Arrays.copyOfRange(b, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static String env(String code, String msg, JsonElement d) {
        JsonObject r = o("code", code, "msg", msg);
        if (d != null) {
            r.add("data", d);
        }
        return GSON.toJson(r);
    }

    private static String ok(JsonElement d) {
        return env("200", "成功", d);
    }

    private static String whole(String code, String msg, JsonElement d) {
        return GSON.toJson(o("code", code, "msg", msg, "data", d));
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return r;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray r = new JsonArray();
        for (JsonElement e : items) {
            r.add(e);
        }
        return r;
    }

    private static JsonArray slice(Iterable<? extends JsonElement> all, int page, int size) {
        JsonArray r = new JsonArray();
        int i = 0;
        for (JsonElement e : all) {
            if (i >= (page - 1) * size && i < page * size) {
                r.add(e);
            }
            i++;
        }
        return r;
    }

    private static int pages(int n, int size) {
        return Math.max(1, (n + size - 1) / size);
    }

    private static JsonObject thread(JsonObject t) {
        JsonObject r = t.deepCopy();
        r.addProperty("_hdcount", t.getAsJsonArray("_hd").size() + "");
        return r;
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(str(e, field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject parent, String field) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : parent.getAsJsonArray(field)) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    private static int count(List<JsonObject> qs, Map<String, String> saved) {
        int n = 0;
        for (JsonObject q : qs) {
            n += saved.containsKey(id(q)) ? 1 : 0;
        }
        return n;
    }

    private static String page(Practice pr, String key) {
        return pr.pages.getOrDefault(key, "1");
    }

    private static String str(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String id(JsonObject q) {
        return str(q, "_questionid");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String norm(String s) {
        return s.replaceAll("[|\\s]", "");
    }

    private static int num(String s) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
