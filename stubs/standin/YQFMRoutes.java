/*
 * Stand-in server endpoints (not part of the app): the YQFM aggregation server (URL list, update, auth, orders, role data, real-name, anti-addiction, ads, virtual channel).
 * Every signed request is checked with the app key of the app's developer config; answers are made
 * from what is sent, and the accounts, play time and orders made are kept. Tests steer it through
 * the test-only endpoints under /standin/yqfm/.
 */
package standin;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class YQFMRoutes {

    /** The app this server knows: YQFM_APPID and YQFM_APPKEY of yqfm_developer_config.properties. */
    static final String APP_ID = "3001";
    static final String APP_KEY = "yqfmstandinkey";
    static final String[] ACTIONS = {"createRole", "roleLogin", "roleUp", "logout", "vipUp"};

    private static final Gson GSON = new Gson();
    private static final byte[] APK = new byte[100_000];
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(1000);

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>(); // by uToken
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Orders a test has marked paid on the virtual channel. */
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> STATE = new ConcurrentHashMap<>();
    private static final Map<String, String> INTERFACE_STATUS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> REPORTS = new ArrayList<>();

    /** Real-name settings every account answers with; tests change them. */
    private static volatile Map<String, String> identity = defaultIdentity();
    /** A newer packet version the update check reports, set by a test; null for none. */
    private static volatile Map<String, String> newVersion;

    static final class Account {
        int uid;
        String session;
        boolean registered;
        int played;
    }

    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 + i / 251);
        }
    }

    private YQFMRoutes() {
    }

    /** The account a uToken issued at auth belongs to; null for any other token. */
    static Account account(String uToken) {
        return uToken == null ? null : ACCOUNTS.get(uToken);
    }

    static void register(StandInServer server) {
        server.route("/yqfm/urls", YQFMRoutes::urls);
        server.route("/yqfm/update", signed(YQFMRoutes::update));
        server.route("/yqfm/apk/update.apk", YQFMRoutes::apk);
        server.route("/yqfm/auth", signed(YQFMRoutes::auth));
        server.route("/yqfm/submit", signed(YQFMRoutes::submit));
        server.route("/yqfm/rninfo", signed(YQFMRoutes::realNameInfo));
        server.route("/yqfm/antiaddiction", signed(YQFMRoutes::antiAddiction));
        server.route("/yqfm/order", signed(YQFMRoutes::order));
        server.route("/yqfm/adv", signed(YQFMRoutes::adv));
        server.route("/yqfm/realname.html", r -> page("实名认证", "H5API.identifyResult"));
        server.route("/yqfm/visual/Index/", signed(YQFMRoutes::visual));
        for (String name : new String[]{"login", "pay", "payFinish"}) {
            server.route("/yqfm/visual/" + name + ".html", r -> page("虚拟渠道 " + name, "H5API.invoke"));
        }
        server.route("/standin/yqfm/newVersion", YQFMRoutes::setNewVersion);
        server.route("/standin/yqfm/paid", r -> {
            if (!ORDERS.containsKey(String.valueOf(r.param("cpOrderNo")))) {
                return fail("no such order");
            }
            PAID.add(r.param("cpOrderNo"));
            return ok(new LinkedHashMap<>(r.params));
        });
        server.route("/standin/yqfm/identity", YQFMRoutes::setIdentity);
        server.route("/standin/yqfm/state", r -> StandInServer.Reply.json(GSON.toJson(state())));
    }

    // ---- app endpoints ----

    private static StandInServer.Reply urls(StandInServer.Request r) {
        if (!APP_ID.equals(r.param("appId")) || !isInt(r.param("channelId"))) {
            return fail("unknown app " + r.param("appId"));
        }
        String yqfm = r.base() + "yqfm/";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("YQFM_UPDATE_URL", yqfm + "update");
        data.put("YQFM_AUTH_URL", yqfm + "auth");
        data.put("YQFM_ORDER_URL", yqfm + "order");
        data.put("YQFM_SUBMIT_URL", yqfm + "submit");
        data.put("YQFM_GETRNINFO_URL", yqfm + "rninfo");
        data.put("YQFM_READNAME_URL", yqfm + "realname.html");
        data.put("YQFM_ANTIADDICTION_URL", yqfm + "antiaddiction");
        data.put("YQFM_ADV_URL", yqfm + "adv");
        data.put("visualURL", yqfm + "visual");
        data.put("loginURL", yqfm + "visual/login.html");
        data.put("payURL", yqfm + "visual/pay.html");
        data.put("payFinish", yqfm + "visual/payFinish.html");
        return ok(data);
    }

    private static StandInServer.Reply update(StandInServer.Request r) {
        if (!APP_ID.equals(r.param("appId")) || !isInt(r.param("packetVersion"))) {
            return fail("bad update check");
        }
        Map<String, String> newer = newVersion;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("packetVersion", Integer.parseInt(newer != null ? newer.get("packetVersion") : r.param("packetVersion")));
        data.put("downloadUrl", r.base() + "yqfm/apk/update.apk");
        data.put("forceStatus", newer != null && "1".equals(newer.get("forceStatus")) ? 1 : 0);
        return ok(data);
    }

    /** The update's APK; a Range request gets its part (206). */
    private static StandInServer.Reply apk(StandInServer.Request r) {
        String range = r.header("Range");
        if (range == null) {
            return StandInServer.Reply.bytes(APK, "application/vnd.android.package-archive");
        }
        String[] bounds = range.replace("bytes=", "").split("-", -1);
        int start = Integer.parseInt(bounds[0].trim());
        int end = bounds[1].trim().isEmpty() ? APK.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), APK.length - 1);
        if (start > end) {
            return StandInServer.Reply.status(416, "range not satisfiable " + range);
        }
        byte[] part = new byte[end - start + 1];
        System.arraycopy(APK, start, part, 0, part.length);
        StandInServer.Reply reply = StandInServer.Reply.bytes(part, "application/vnd.android.package-archive");
        reply.status = 206;
        reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + APK.length);
        return reply;
    }

    /** Verifies a channel login: the uid and token are made from the session it names. */
    private static StandInServer.Reply auth(StandInServer.Request r) throws Exception {
        if (!APP_ID.equals(r.param("appId")) || r.param("extension") == null) {
            return fail("bad auth request");
        }
        Map<String, String> login = parseQuery(URLDecoder.decode(r.param("extension"), StandardCharsets.UTF_8));
        String session = login.containsKey("sessionId") ? login.get("sessionId") : login.get("openId");
        if (session == null || session.isEmpty() || "null".equals(session)) {
            return fail("empty session");
        }
        int uid = 1_000_000 + Math.floorMod(session.hashCode(), 9_000_000);
        String token = md5(uid + ":" + session + APP_KEY);
        Account account = ACCOUNTS.get(token);
        boolean register = account == null;
        if (register) {
            account = new Account();
            account.uid = uid;
            account.session = session;
            account.registered = true;
            ACCOUNTS.put(token, account);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("uToken", token);
        data.put("isRegister", register ? "1" : "0");
        data.put("interval", 1);
        data.put("isKeep", 0);
        data.put("extension", "");
        return ok(data);
    }

    private static StandInServer.Reply submit(StandInServer.Request r) {
        String action = r.param("action");
        if (!APP_ID.equals(r.param("appId")) || empty(r.param("roleID")) || !java.util.Arrays.asList(ACTIONS).contains(action)) {
            return fail("bad role data");
        }
        Map<String, String> submitted = new TreeMap<>(r.params);
        submitted.remove("sign");
        STATE.put("submit", GSON.toJson(submitted));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roleID", r.param("roleID"));
        data.put("action", action);
        return ok(data);
    }

    private static StandInServer.Reply realNameInfo(StandInServer.Request r) {
        Account account = ACCOUNTS.get(String.valueOf(r.param("uToken")));
        if (account == null || !String.valueOf(account.uid).equals(r.param("userId"))) {
            return fail("not logged in");
        }
        Map<String, String> id = identity;
        String[] interval = id.get("interval").split(",");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("createTime", (int) (System.currentTimeMillis() / 1000));
        data.put("isSwitch", Integer.parseInt(id.get("isSwitch")));
        data.put("isAuth", Integer.parseInt(id.get("isAuth")));
        data.put("isAdult", Integer.parseInt(id.get("isAdult")));
        data.put("forceAuth", 0);
        data.put("interval", new int[]{Integer.parseInt(interval[0]), Integer.parseInt(interval[1])});
        data.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return ok(data);
    }

    /** Counts the play time reported and answers what the account may do. */
    private static StandInServer.Reply antiAddiction(StandInServer.Request r) {
        Account account = ACCOUNTS.get(String.valueOf(r.param("uToken")));
        if (account == null || !isInt(r.param("interval"))) {
            return fail("bad report");
        }
        Map<String, String> id = identity;
        int code;
        String msg;
        synchronized (REPORTS) {
            account.played += Integer.parseInt(r.param("interval"));
            Map<String, String> report = new LinkedHashMap<>();
            report.put("uid", String.valueOf(account.uid));
            report.put("interval", r.param("interval"));
            REPORTS.add(report);
        }
        if ("0".equals(id.get("isSwitch")) || "1".equals(id.get("isAdult"))) {
            code = 2;
            msg = "已实名且成年";
        } else if ("0".equals(id.get("isAuth"))) {
            code = 3;
            msg = "您当前为游客模式，请实名认证或退出游戏";
        } else if (account.played >= Integer.parseInt(id.get("limit"))) {
            code = 1;
            msg = "您今日的游戏时间已用完，请注意休息";
        } else {
            code = 0;
            msg = "";
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", code);
        data.put("msg", msg);
        return ok(data);
    }

    /** Makes and keeps an order, unless the account must first pass real-name or is over its limit. */
    private static StandInServer.Reply order(StandInServer.Request r) {
        Account account = ACCOUNTS.get(String.valueOf(r.param("uToken")));
        if (account == null || !String.valueOf(account.uid).equals(r.param("userID"))
                || empty(r.param("productID")) || !isInt(r.param("money")) || Integer.parseInt(r.param("money")) <= 0) {
            return fail("bad order");
        }
        Map<String, String> id = identity;
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(id.get("isSwitch")) && "0".equals(id.get("isAuth"))) {
            data.put("code", 1);
            data.put("msg", "根据相关规定，充值前请先完成实名认证");
        } else if ("1".equals(id.get("isSwitch")) && "0".equals(id.get("isAdult"))
                && Integer.parseInt(r.param("money")) > Integer.parseInt(id.get("payLimit"))) {
            data.put("code", 2);
            data.put("msg", "未成年人单次充值不能超过" + Integer.parseInt(id.get("payLimit")) / 100 + "元");
        } else {
            String orderNo = "YQFM" + ORDER_SEQ.incrementAndGet();
            Map<String, String> order = new TreeMap<>(r.params);
            order.remove("sign");
            ORDERS.put(orderNo, order);
            data.put("code", 0);
            data.put("msg", "");
            data.put("cpOrderNo", orderNo);
            data.put("payWay", 1);
            data.put("notifyUrl", r.base() + "yqfm/notify");
            data.put("extension", "");
            data.put("account", String.valueOf(account.uid));
        }
        return ok(data);
    }

    /** Confirms to the ad statistics, once, that the account was registered here. */
    private static StandInServer.Reply adv(StandInServer.Request r) {
        Account account = ACCOUNTS.get(String.valueOf(r.param("uToken")));
        if (account == null || !"1".equals(r.param("type"))) {
            return fail("bad ad query");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", account.registered ? 1 : 0);
        account.registered = false;                      // a registration is confirmed once
        STATE.merge("adv", "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
        return ok(data);
    }

    /** The virtual channel's calls: /yqfm/visual/Index/{login,pay,logout,exitout,submit,verify,checkInterface}. */
    private static StandInServer.Reply visual(StandInServer.Request r) {
        String call = r.path.substring(r.path.lastIndexOf('/') + 1);
        String method = r.param("method");
        if (method == null || !call.equals("exit".equals(method) ? "exitout" : method) || !APP_ID.equals(r.param("appId"))) {
            return fail("bad call " + call);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        switch (call) {
            case "login":
                if (empty(r.param("account"))) {
                    return fail("account is empty");
                }
                data.put("openId", "vc" + md5(r.param("account")).substring(0, 16));
                data.put("InterfaceStatus", new TreeMap<>(INTERFACE_STATUS));
                return ok(data);
            case "pay":
                if (empty(r.param("openId")) || empty(r.param("cpOrderId")) || !isInt(r.param("amount"))
                        || Integer.parseInt(r.param("amount")) <= 0) {
                    return fail("bad pay");
                }
                if (!PAID.contains(r.param("cpOrderId"))) {
                    return fail("unpaid");                 // billing: only a test's own call pays an order
                }
                Map<String, String> pay = new TreeMap<>(r.params);
                pay.remove("sign");
                ORDERS.put("visual:" + r.param("cpOrderId"), pay);
                data.put("cpOrderId", r.param("cpOrderId"));
                data.put("amount", Integer.parseInt(r.param("amount")));
                return ok(data);
            case "logout":
            case "exitout":
                return empty(r.param("openId")) ? fail("not logged in") : ok(data);
            case "submit":
                return empty(r.param("accounts")) || !isInt(r.param("dataType")) ? fail("bad role data") : ok(data);
            case "checkInterface":
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if ("0".equals(e.getValue()) || "1".equals(e.getValue())) {
                        INTERFACE_STATUS.put(e.getKey(), e.getValue());
                    }
                }
                return ok(data);
            case "verify":
                return ok(data);
            default:
                return fail("no such call " + call);
        }
    }

    // ---- test-only endpoints ----

    /** packetVersion (0 for none) and forceStatus of the newer version the update check reports. */
    private static StandInServer.Reply setNewVersion(StandInServer.Request r) {
        if (!isInt(r.param("packetVersion"))) {
            return fail("packetVersion is not a number");
        }
        newVersion = "0".equals(r.param("packetVersion")) ? null : new LinkedHashMap<>(r.params);
        return ok(new LinkedHashMap<>(r.params));
    }

    /** isSwitch, isAuth, isAdult, interval ("a,b" seconds), limit and payLimit; reset=1 restores defaults and clears play time. */
    private static StandInServer.Reply setIdentity(StandInServer.Request r) {
        Map<String, String> id = "1".equals(r.param("reset")) ? defaultIdentity() : new LinkedHashMap<>(identity);
        for (String key : new String[]{"isSwitch", "isAuth", "isAdult", "interval", "limit", "payLimit"}) {
            if (r.param(key) != null) {
                id.put(key, r.param(key));
            }
        }
        if ("1".equals(r.param("reset"))) {
            for (Account a : ACCOUNTS.values()) {
                a.played = 0;
            }
        }
        identity = id;
        return ok(id);
    }

    private static Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>(STATE);
        synchronized (REPORTS) {
            state.put("reports", new ArrayList<>(REPORTS));
        }
        state.put("orders", new TreeMap<>(ORDERS));
        return state;
    }

    // ---- helpers ----

    private static Map<String, String> defaultIdentity() {
        Map<String, String> id = new LinkedHashMap<>();
        id.put("isSwitch", "1");
        id.put("isAuth", "1");
        id.put("isAdult", "1");
        id.put("interval", "300,600");
        id.put("limit", "5400");
        id.put("payLimit", "5000");
        return id;
    }

    /** Refuses a request whose sign is not that of its parameters and the app key. */
    private static StandInServer.Handler signed(StandInServer.Handler handler) {
        return r -> {
            Map<String, String> sorted = new TreeMap<>(r.params);
            String sign = sorted.remove("sign");
            StringBuilder base = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                base.append(base.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (sign == null || !sign.equals(md5(base + APP_KEY))) {
                return fail("sign error");
            }
            return handler.handle(r);
        };
    }

    private static StandInServer.Reply page(String title, String bridge) {
        return StandInServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>placeholder page; it answers through "
                + bridge + "</p></body></html>");
    }

    private static StandInServer.Reply ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("data", data);
        return StandInServer.Reply.json(GSON.toJson(body));
    }

    private static StandInServer.Reply fail(String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg", msg);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1);
        body.put("data", data);
        return StandInServer.Reply.json(GSON.toJson(body));
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
