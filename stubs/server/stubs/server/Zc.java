/*
 * Stand-in for the app's servers (zc API, fs file server, SMS gateway, telemetry update check): this
 * file is the zc API behind POST /app/?mod=…&func=…, with users, sessions, ledgers, sign-ins,
 * applications and messages in memory and the task catalogue from stubs/server/catalogue.json.
 * Compiled with the tests only, never into the app. Start it alone through StandInServer (see there).
 *
 * Answers are {"code":0,"data":…} on success and {"code":<0,"msg":…} on failure; typed list routes
 * keep an empty list under data on failure. The sid body field is the session token ("" = logged
 * out). The stand-in reviews every submission at once: a delivery, report or compatibility submission
 * that passes is approved (commitState 3) and its reward credited; one that fails gets commitState 4,
 * a report with its wrong questions flagged.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Zc {
    private static final int SIGN_POINTS = 5;
    private static final double SIGN_AWARD = 1.0; // cash for every 7th day signed

    private final JsonObject catalogue;
    private final String base;
    private final Map<String, byte[]> files;
    private final List<JsonObject> tasks = new ArrayList<>(); // newest tasktm first
    private final Map<Integer, JsonObject> taskById = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static class User {
        int uid;
        String email, mobile, pwd, nick = "", realName = "", identityNumber = "", identityImg = "";
        int gender, certState;
        final List<Row> income = new ArrayList<>();
        final List<Row> integral = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Map<String, Double> signs = new HashMap<>(); // day -> cash award of that day
        final List<JsonObject> devices = new ArrayList<>();
        final List<Application> apps = new ArrayList<>();
    }

    static class Row {
        String content, type, date;
        double count;
        long time;
    }

    static class Application {
        int tid, reChargeOpt, commitState = 1;
        long time, deadline; // deadline 0 = none
        boolean gaveUp;
        final Map<Integer, JsonObject> answers = new HashMap<>();
        final Set<Integer> wrong = new HashSet<>();
        JsonObject compatible;
    }

    Zc(JsonObject catalogue, String base, Map<String, byte[]> files) {
        this.catalogue = catalogue;
        this.base = base;
        this.files = files;
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            tasks.add(e.getAsJsonObject());
            taskById.put(e.getAsJsonObject().get("tid").getAsInt(), e.getAsJsonObject());
        }
        Collections.sort(tasks, (a, b) -> Long.compare(b.get("tasktm").getAsLong(), a.get("tasktm").getAsLong()));
    }

    /** The answer to mod/func, or null for a route that does not exist. */
    synchronized Object call(String mod, String func, JsonObject b) {
        if (b == null) {
            b = new JsonObject();
        }
        User u = sessions.get(str(b, "sid"));
        switch (mod + "/" + func) {
            case "account/register": return register(b);
            case "account/login": return login(b);
            case "account/resetPwd": return resetPwd(b);
            case "account/logout":
                if (u == null) return fail(-1, "未登录");
                sessions.remove(str(b, "sid"));
                return ok(null);
            case "account/get_property": return u == null ? fail(-1, "未登录") : ok(property(u));
            case "account/get_version_tmp": return ok(version());
            case "account/report_device":
                if (u == null) return fail(-1, "未登录");
                u.devices.add(b);
                return ok(null);
            case "account/get_account": return u == null ? fail(-1, "未登录") : ok(account(u));
            case "account/update_account": return u == null ? fail(-1, "未登录") : updateAccount(u, b);
            case "account/income_list": return u == null ? failWith("changes") : ok(map("changes", rows(u.income, b, false)));
            case "account/integral_list": return u == null ? failWith("changes") : ok(map("changes", rows(u.integral, b, true)));
            case "account/get_signin": return u == null ? fail(-1, "未登录") : ok(signData(u));
            case "account/signin": return u == null ? fail(-1, "请先登录") : signin(u);
            case "account/income_rank": return ok(map("list", rank(num(b, "type"))));
            case "task/banner_list": return ok(banners());
            case "task/task_list_tmp": return ok(map("list", page(cards(), b)));
            case "task/my_task_list": return u == null ? failWith("list") : ok(map("list", page(myCards(u, num(b, "type")), b)));
            case "task/task_detail_cpa": return detail(u, b, 1);
            case "task/task_detail_compatible": return detail(u, b, 2);
            case "task/task_detail_keep": return detail(u, b, 3);
            case "task/task_apply": return u == null ? fail(-1, "请先登录") : apply(u, b);
            case "task/task_giveup": return u == null ? fail(-1, "请先登录") : giveUp(u, b);
            case "task/task_deliver": return u == null ? fail(-1, "请先登录") : deliver(u, b);
            case "task/compatible_commit": return u == null ? fail(-1, "请先登录") : compatibleCommit(u, b);
            case "task/task_question_tmpl": return u == null ? fail(-1, "请先登录") : template(u, b);
            case "task/commit_answer": return u == null ? fail(-1, "请先登录") : commitAnswer(u, b);
            case "message/message_list":
                if (u == null) return failWith("messages");
                List<Map<String, Object>> newest = new ArrayList<>(u.messages);
                Collections.reverse(newest);
                return ok(map("messages", page(newest, b)));
            default: return null;
        }
    }

    // ---- account ----

    private Object register(JsonObject b) {
        String email = str(b, "email"), mobile = str(b, "mobile"), pwd = str(b, "pwd");
        if (find("email", email) != null || find("mobile", mobile) != null) return fail(-2, "用户已存在");
        User u = new User();
        u.uid = 10001 + users.size();
        u.email = email;
        u.mobile = mobile;
        u.pwd = pwd;
        users.add(u);
        return ok(session(u));
    }

    private Object login(JsonObject b) {
        User u = !str(b, "email").isEmpty() ? find("email", str(b, "email"))
                : !str(b, "mobile").isEmpty() ? find("mobile", str(b, "mobile")) : null;
        if (u == null) return fail(-3, "用户不存在");
        if (!u.pwd.equals(str(b, "pwd"))) return fail(-2, "密码错误");
        return ok(session(u));
    }

    private Object resetPwd(JsonObject b) {
        User u = str(b, "mobile").isEmpty() ? null : find("mobile", str(b, "mobile"));
        if (u == null) return fail(-3, "用户不存在");
        u.pwd = str(b, "pwd");
        return ok(map("result", "1"));
    }

    private User find(String key, String value) {
        for (User u : users) {
            if (value.equals(key.equals("email") ? u.email : u.mobile)) return u;
        }
        return null;
    }

    private Map<String, Object> session(User u) {
        byte[] token = new byte[16];
        random.nextBytes(token);
        String sid = StandInServer.md5(token);
        sessions.put(sid, u);
        Map<String, Object> data = map("sid", sid);
        data.put("uid", String.valueOf(u.uid));
        return data;
    }

    private Map<String, Object> property(User u) {
        Map<String, Object> data = map("cashBalance", sum(u.income, null));
        data.put("nick", u.nick);
        data.put("cashTotal", sum(u.income, "0"));
        data.put("invited", 0);
        data.put("certState", u.certState);
        data.put("integral", (int) sum(u.integral, null));
        return data;
    }

    synchronized void setVersion(String version) {
        catalogue.getAsJsonObject("version").addProperty("version", version);
    }

    private Map<String, Object> version() {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("version").entrySet()) {
            data.put(e.getKey(), e.getKey().equals("url") ? abs(e.getValue().getAsString()) : e.getValue());
        }
        return data;
    }

    private Map<String, Object> account(User u) {
        Map<String, Object> data = map("email", u.email);
        data.put("nick", u.nick);
        data.put("mobile", u.mobile);
        data.put("realName", u.realName);
        data.put("gender", u.gender);
        data.put("identityNumber", u.identityNumber);
        data.put("identityImg", u.identityImg);
        data.put("certState", u.certState);
        return data;
    }

    /** Stores the fields sent (null ones are left out of the body). */
    private Object updateAccount(User u, JsonObject b) {
        if (b.has("mobile")) u.mobile = str(b, "mobile");
        if (b.has("nick")) u.nick = str(b, "nick");
        if (b.has("realName")) u.realName = str(b, "realName");
        if (b.has("identityNumber")) u.identityNumber = str(b, "identityNumber");
        if (b.has("identityImg")) u.identityImg = str(b, "identityImg");
        u.gender = num(b, "gender");
        return ok(null);
    }

    private Object signin(User u) {
        String today = LocalDate.now().toString();
        if (u.signs.containsKey(today)) return fail(-1, "今天已签到");
        double award = (u.signs.size() + 1) % 7 == 0 ? SIGN_AWARD : 0;
        u.signs.put(today, award);
        row(u.integral, "每日签到", SIGN_POINTS, "0");
        if (award > 0) row(u.income, "签到满7天奖励", award, "0");
        return ok(signData(u));
    }

    private Map<String, Object> signData(User u) {
        String today = LocalDate.now().toString();
        Map<String, Object> data = map("signed", u.signs.containsKey(today) ? 1 : 0);
        data.put("count", u.signs.size());
        data.put("award", u.signs.containsKey(today) ? u.signs.get(today) : 0.0);
        return data;
    }

    /** type 0: today, 1: the last 7 days, 2: all time; income credited in that span, highest first. */
    private List<Map<String, Object>> rank(int type) {
        long since = type == 0 ? startOfDay(0) : type == 1 ? startOfDay(6) : type == 2 ? 0 : Long.MAX_VALUE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : users) {
            double income = 0;
            for (Row r : u.income) {
                if (r.type.equals("0") && r.time >= since) income += r.count;
            }
            if (income > 0) {
                Map<String, Object> item = map("user", !u.nick.isEmpty() ? u.nick
                        : u.mobile.length() > 7 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile);
                item.put("income", income);
                list.add(item);
            }
        }
        Collections.sort(list, (x, y) -> Double.compare((Double) y.get("income"), (Double) x.get("income")));
        return list;
    }

    private static long startOfDay(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- tasks ----

    private Map<String, Object> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("banners")) {
            int tid = e.getAsJsonObject().get("tid").getAsInt();
            Map<String, Object> banner = map("tid", tid);
            banner.put("url", abs(e.getAsJsonObject().get("url").getAsString()));
            banner.put("tType", taskById.get(tid).get("taskType").getAsString());
            list.add(banner);
        }
        Map<String, Object> data = map("list", list);
        data.put("notice", catalogue.get("notice").getAsString());
        return data;
    }

    private List<Map<String, Object>> cards() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject t : tasks) {
            Map<String, Object> card = card(t);
            card.put("tasktm", t.get("tasktm").getAsLong());
            card.put("state", t.get("applyEnd").getAsInt());
            list.add(card);
        }
        return list;
    }

    /** type 0: applications going on; type 1: ended ones (done, given up or out of time), newest first. */
    private List<Map<String, Object>> myCards(User u, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = u.apps.size() - 1; i >= 0; i--) {
            Application a = u.apps.get(i);
            String end = a.gaveUp ? "已放弃" : a.commitState == 3 ? "已完成" : expired(a) ? "已超时" : "";
            if (end.isEmpty() == (type == 0)) {
                Map<String, Object> card = card(taskById.get(a.tid));
                card.put("tasktm", a.time);
                card.put("state", end);
                list.add(card);
            }
        }
        return list;
    }

    private Map<String, Object> card(JsonObject t) {
        Map<String, Object> card = map("tid", t.get("tid").getAsInt());
        card.put("taskType", t.get("taskType").getAsInt());
        card.put("title", t.get("title").getAsString());
        card.put("mlable", t.get("mlable").getAsString());
        card.put("lables", t.get("lables"));
        card.put("url", abs(t.get("url").getAsString()));
        card.put("money", t.get("money").getAsDouble());
        return card;
    }

    /** Pages of "count" from "page" (1 = first; 0 is taken as 1), so a shorter page is the last. */
    private static <T> List<T> page(List<T> all, JsonObject b) {
        int count = num(b, "count") > 0 ? num(b, "count") : 20;
        int from = (Math.max(num(b, "page"), 1) - 1) * count;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private Object detail(User u, JsonObject b, int kind) {
        JsonObject t = taskById.get(num(b, "tid"));
        if (t == null) return fail(-1, "任务不存在");
        int type = t.get("taskType").getAsInt();
        Application a = u == null ? null : active(u, t);
        Map<String, Object> d = map("tid", t.get("tid").getAsInt());
        d.put("taskType", type);
        d.put("url", abs(t.get("url").getAsString()));
        d.put("title", t.get("title").getAsString());
        d.put("description", t.get("description").getAsString());
        d.put("commitState", a == null ? 0 : a.commitState);
        d.put("commitETime", a == null || a.deadline == 0 || a.commitState == 3 ? 0 : Math.max(0, (a.deadline - System.currentTimeMillis()) / 1000));
        d.put("money", t.get("money").getAsDouble());
        List<String> images = new ArrayList<>();
        if (t.has("images")) {
            for (JsonElement e : t.getAsJsonArray("images")) images.add(abs(e.getAsString()));
        }
        d.put("images", images);
        d.put("applyState", a == null ? 0 : 3);
        d.put("applyEnd", t.get("applyEnd").getAsInt());
        d.put("integralReduce", t.get("integralReduce").getAsInt());
        d.put("integralAdd", t.get("integralAdd").getAsInt());
        if (kind == 1 || kind == 2) {
            d.put("pkgName", t.get("pkgName").getAsString());
            d.put("pkgUrl", abs(t.get("pkgUrl").getAsString()));
        }
        if (kind == 2) {
            d.put("toolUrl", abs(t.get("toolUrl").getAsString()));
            List<Map<String, Object>> steps = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("testSteps")) {
                Map<String, Object> step = map("stepDes", e.getAsJsonObject().get("stepDes").getAsString());
                step.put("stepImg", abs(e.getAsJsonObject().get("stepImg").getAsString()));
                step.put("manual", e.getAsJsonObject().get("manual").getAsInt());
                steps.add(step);
            }
            d.put("testSteps", steps);
        }
        if (kind == 3) {
            List<Map<String, Object>> recharge = new ArrayList<>();
            JsonArray options = t.has("recharge") ? t.getAsJsonArray("recharge") : new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                JsonObject o = options.get(i).getAsJsonObject();
                Map<String, Object> option = map("amount", o.get("amount").getAsDouble());
                option.put("award", o.get("award").getAsDouble());
                option.put("state", taken(t, i + 1) >= o.get("quota").getAsInt() ? 1 : 0);
                option.put("selected", a != null && a.reChargeOpt == i + 1 ? 1 : 0);
                recharge.add(option);
            }
            d.put("recharge", recharge);
        }
        return ok(d);
    }

    /** The user's application to t that is still in force (going on or done), or null. */
    private Application active(User u, JsonObject t) {
        for (int i = u.apps.size() - 1; i >= 0; i--) {
            Application a = u.apps.get(i);
            if (a.tid == t.get("tid").getAsInt() && !a.gaveUp && !expired(a)) return a;
        }
        return null;
    }

    private static boolean expired(Application a) {
        return a.commitState != 3 && a.deadline > 0 && System.currentTimeMillis() > a.deadline;
    }

    /** Applications in force, of all users, that chose recharge option opt (1-based) of t. */
    private int taken(JsonObject t, int opt) {
        int n = 0;
        for (User u : users) {
            Application a = active(u, t);
            if (a != null && a.reChargeOpt == opt) n++;
        }
        return n;
    }

    private Object apply(User u, JsonObject b) {
        JsonObject t = taskById.get(num(b, "tid"));
        if (t == null) return fail(-1, "任务不存在");
        int cost = t.get("integralReduce").getAsInt();
        if (sum(u.integral, null) < cost) return fail(-1, "积分不足，报名需要" + cost + "积分");
        Application a = new Application();
        a.tid = t.get("tid").getAsInt();
        a.reChargeOpt = num(b, "reChargeOpt");
        a.time = System.currentTimeMillis();
        a.deadline = t.get("hours").getAsInt() == 0 ? 0 : a.time + t.get("hours").getAsLong() * 3600000L;
        u.apps.add(a);
        if (cost > 0) row(u.integral, "报名任务：" + t.get("title").getAsString(), cost, "1");
        message(u, "报名成功", "您已成功报名任务《" + t.get("title").getAsString() + "》");
        return ok(null, "报名成功");
    }

    private Object giveUp(User u, JsonObject b) {
        JsonObject t = taskById.get(num(b, "tid"));
        Application a = t == null ? null : active(u, t);
        if (a == null) return fail(-1, "您未报名该任务");
        if (a.commitState == 3) return fail(-1, "任务已完成，不能放弃");
        a.gaveUp = true;
        message(u, "已放弃任务", "您已放弃任务《" + t.get("title").getAsString() + "》");
        return ok(null, "已放弃任务");
    }

    /** The application that may hand in work for b's tid now, or a failure answer. */
    private Object handIn(User u, JsonObject b) {
        JsonObject t = taskById.get(num(b, "tid"));
        Application a = t == null ? null : active(u, t);
        if (a == null) return fail(-1, "您未报名该任务或已超过交付期限");
        return a;
    }

    private Object deliver(User u, JsonObject b) {
        Object a = handIn(u, b);
        if (!(a instanceof Application)) return a;
        approve(u, (Application) a);
        return ok(null, "交付成功");
    }

    private Object compatibleCommit(User u, JsonObject b) {
        Object a = handIn(u, b);
        if (!(a instanceof Application)) return a;
        boolean pass = b.has("imgs") && b.getAsJsonArray("imgs").size() > 0
                && stored(str(b, "logUrl")) != null && stored(str(b, "perfLogUrl")) != null;
        if (b.has("imgs")) {
            for (JsonElement img : b.getAsJsonArray("imgs")) pass &= stored(str(img.getAsJsonObject(), "imgUrl")) != null;
        }
        ((Application) a).compatible = b;
        if (pass) {
            approve(u, (Application) a);
        } else {
            reject(u, (Application) a);
        }
        return ok(map("result", "1"));
    }

    private Object template(User u, JsonObject b) {
        JsonObject t = taskById.get(num(b, "tid"));
        if (t == null || !t.has("template")) return fail(-1, "该任务没有报告模板");
        JsonObject tmpl = catalogue.getAsJsonObject("templates").getAsJsonObject(t.get("template").getAsString());
        Application a = active(u, t);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String kind : new String[] {"qfill", "qimgs", "qschoice", "qmchoice"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : tmpl.has(kind) ? tmpl.getAsJsonArray(kind) : new JsonArray()) {
                JsonObject q = e.getAsJsonObject();
                int id = q.get("id").getAsInt();
                Map<String, Object> out = map("id", id);
                out.put("title", q.get("title").getAsString());
                if (q.has("options")) {
                    List<Map<String, Object>> options = new ArrayList<>();
                    for (JsonElement o : q.getAsJsonArray("options")) {
                        Map<String, Object> option = map("id", o.getAsJsonObject().get("id").getAsInt());
                        option.put("content", o.getAsJsonObject().get("content").getAsString());
                        options.add(option);
                    }
                    out.put("options", options);
                }
                JsonObject answer = a == null ? null : a.answers.get(id);
                if (answer != null) {
                    JsonArray choices = answer.has("choices") ? answer.getAsJsonArray("choices") : new JsonArray();
                    if (kind.equals("qfill")) out.put("answer", str(answer, "content"));
                    if (kind.equals("qimgs")) out.put("url", str(answer, "content"));
                    if (kind.equals("qschoice") && choices.size() > 0) out.put("answer", choices.get(0).getAsInt());
                    if (kind.equals("qmchoice")) out.put("answer", choices);
                }
                // 2 = editable (not handed in yet); after a review 1 = rejected, 0 = accepted
                out.put("wrong", a == null || a.commitState == 1 ? 2 : a.wrong.contains(id) ? 1 : 0);
                list.add(out);
            }
            data.put(kind, list);
        }
        return ok(data);
    }

    private Object commitAnswer(User u, JsonObject b) {
        Object found = handIn(u, b);
        if (!(found instanceof Application)) return found;
        Application a = (Application) found;
        JsonObject tmpl = catalogue.getAsJsonObject("templates").getAsJsonObject(taskById.get(a.tid).get("template").getAsString());
        Map<Integer, JsonObject> answers = new HashMap<>();
        for (JsonElement e : b.has("answers") ? b.getAsJsonArray("answers") : new JsonArray()) {
            answers.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        Set<Integer> wrong = new HashSet<>();
        for (String kind : new String[] {"qfill", "qimgs", "qschoice", "qmchoice"}) {
            for (JsonElement e : tmpl.has(kind) ? tmpl.getAsJsonArray(kind) : new JsonArray()) {
                JsonObject q = e.getAsJsonObject();
                int id = q.get("id").getAsInt();
                if (!answered(kind, q, answers.get(id))) wrong.add(id);
            }
        }
        a.answers.clear();
        a.answers.putAll(answers);
        a.wrong.clear();
        a.wrong.addAll(wrong);
        if (wrong.isEmpty()) {
            approve(u, a);
        } else {
            reject(u, a);
        }
        return ok(null, "提交成功");
    }

    /** The review of one report answer against its question. */
    private boolean answered(String kind, JsonObject q, JsonObject answer) {
        if (answer == null) return false;
        String content = str(answer, "content").trim();
        Set<Integer> options = new HashSet<>();
        if (q.has("options")) {
            for (JsonElement o : q.getAsJsonArray("options")) options.add(o.getAsJsonObject().get("id").getAsInt());
        }
        Set<Integer> chosen = new HashSet<>();
        for (JsonElement c : answer.has("choices") ? answer.getAsJsonArray("choices") : new JsonArray()) {
            chosen.add(c.getAsInt());
        }
        switch (kind) {
            case "qfill":
                return content.codePointCount(0, content.length()) >= (q.has("min") ? q.get("min").getAsInt() : 1);
            case "qimgs":
                return stored(content) != null;
            default:
                return !chosen.isEmpty() && options.containsAll(chosen);
        }
    }

    private void approve(User u, Application a) {
        JsonObject t = taskById.get(a.tid);
        String title = t.get("title").getAsString();
        double money = t.get("money").getAsDouble();
        if (a.reChargeOpt > 0) {
            JsonObject o = t.getAsJsonArray("recharge").get(a.reChargeOpt - 1).getAsJsonObject();
            money += o.get("amount").getAsDouble() + o.get("award").getAsDouble();
        }
        a.commitState = 3;
        if (money > 0) row(u.income, "任务奖励：" + title, money, "0");
        if (t.get("integralAdd").getAsInt() > 0) row(u.integral, "完成任务：" + title, t.get("integralAdd").getAsInt(), "0");
        message(u, "任务审核通过", "任务《" + title + "》已审核通过，奖励" + money + "元已到账");
    }

    private void reject(User u, Application a) {
        a.commitState = 4;
        message(u, "任务审核未通过", "任务《" + taskById.get(a.tid).get("title").getAsString() + "》审核未通过，请修改后重新提交");
    }

    // ---- ledgers, messages, helpers ----

    private static void row(List<Row> ledger, String content, double count, String type) {
        Row r = new Row();
        r.content = content;
        r.count = count;
        r.type = type;
        r.time = System.currentTimeMillis();
        r.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.time));
        ledger.add(r);
    }

    /** Newest first, paged; integral counts are whole points. */
    private static List<Map<String, Object>> rows(List<Row> ledger, JsonObject b, boolean whole) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Row r = ledger.get(i);
            Map<String, Object> row = map("content", r.content);
            row.put("type", r.type);
            row.put("date", r.date);
            row.put("count", whole ? (Object) (int) r.count : (Object) r.count);
            list.add(row);
        }
        return page(list, b);
    }

    /** Gains ("0") less spending ("1"), or the gains alone when type is "0". */
    private static double sum(List<Row> ledger, String type) {
        double total = 0;
        for (Row r : ledger) {
            if (type == null || r.type.equals(type)) total += r.type.equals("0") ? r.count : -r.count;
        }
        return total;
    }

    private static void message(User u, String title, String content) {
        Map<String, Object> m = map("title", title);
        m.put("content", content);
        m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        u.messages.add(m);
    }

    /** The bytes of a file this server stores, named by its URL (any host), or null. */
    private byte[] stored(String url) {
        try {
            return url.isEmpty() ? null : files.get(new URI(url).getPath());
        } catch (Exception e) {
            return null;
        }
    }

    private String abs(String url) {
        return url.startsWith("/") ? base + url : url;
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, null);
    }

    private static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> answer = map("code", 0);
        if (msg != null) answer.put("msg", msg);
        if (data != null) answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = map("code", code);
        answer.put("msg", msg);
        return answer;
    }

    /** A logged-out answer for a typed list route: code -1 and an empty list under data.key. */
    private static Map<String, Object> failWith(String key) {
        Map<String, Object> answer = fail(-1, "未登录");
        answer.put("data", map(key, new ArrayList<Object>()));
        return answer;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
