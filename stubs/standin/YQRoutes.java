/*
 * Stand-in server endpoints (not part of the app): the YQ SDK's server (config, switches, enter-app, the H5 bundle, the pay page, the order query).
 * Requests are checked against the SDK's signature rule (parameters sorted by key, "k=v" joined by
 * "&", the AppKey appended, MD5 in lower-case hex) with the manifest's AppKey; a request without a
 * valid sign is refused with a non-zero code. Orders answer unpaid unless a test marks them paid
 * through POST /standin/yq/paid (cpOrderNo); POST /standin/yq/state shows what was reported.
 */
package standin;

import com.yq.sdk.common.constant.YQUrlConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class YQRoutes {

    /** The manifest meta-data AppKey the app signs with. */
    static final String APP_KEY = "yqstandinkey";
    /** The H5 bundle's version and its one top-level folder. */
    static final String BUNDLE_VERSION = "1.0.0";
    static final String BUNDLE_DIR = "yqh5";

    /** cpOrderNo -> {paid (0/1), last report (0 none, 1 paid, 2 gave up)}. */
    private static final Map<String, int[]> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger ENTER_APP = new AtomicInteger();

    private YQRoutes() {
    }

    static void register(StandInServer server) {
        String base = "/yq/";
        server.route(base + "Operation/config", signed(r -> "{\"code\":0,\"data\":{\"new\":\"" + BUNDLE_VERSION
                + "\",\"updateURL\":\"" + r.base() + "yq/dist.zip\",\"payWayURL\":\"" + r.base()
                + "yq/pay/index.html\",\"checkUrl\":\"" + r.base() + "yq/\"}}"));
        server.route(base + "Operation/enterApp", signed(r -> {
            ENTER_APP.incrementAndGet();
            return "{\"code\":0,\"msg\":\"ok\"}";
        }));
        server.route(base + "Operation/sdkSwitch", signed(r -> "{\"code\":0,\"data\":{\"confirm\":\"0\",\"customer\":\"0\","
                + "\"community\":\"0\",\"close\":\"0\",\"quickGame\":\"0\",\"loginRealName\":\"1\"}}"));
        server.route(base + "dist.zip", r -> StandInServer.Reply.bytes(bundle(), "application/zip"));
        server.route(base + "pay/", r -> StandInServer.Reply.html(page("pay " + r.path)));
        server.route(base + "Pay/checkCpOrderNo", signed(r -> {
            String cpOrderNo = r.param("cpOrderNo");
            String isReport = r.param("isReport");
            if (cpOrderNo == null || cpOrderNo.isEmpty() || !"0".equals(isReport) && !"1".equals(isReport) && !"2".equals(isReport)) {
                return "{\"code\":2,\"msg\":\"bad order query\"}";
            }
            int[] order = ORDERS.computeIfAbsent(cpOrderNo, k -> new int[2]);
            int status;
            if (!"0".equals(isReport)) {
                order[1] = Integer.parseInt(isReport);
                status = 2;
            } else {
                status = order[0] == 0 ? 0 : order[1] == 0 ? 1 : 2;
            }
            return "{\"code\":0,\"data\":{\"status\":" + status + "},\"ip\":\"127.0.0.1\"}";
        }));
        server.route("/standin/yq/paid", r -> {
            if (r.param("cpOrderNo") == null) {
                return StandInServer.Reply.status(400, "cpOrderNo missing");
            }
            ORDERS.computeIfAbsent(r.param("cpOrderNo"), k -> new int[2])[0] = 1;
            return StandInServer.Reply.json("{\"code\":0}");
        });
        server.route("/standin/yq/state", r -> {
            StringBuilder json = new StringBuilder("{\"enterApp\":" + ENTER_APP.get() + ",\"orders\":{");
            for (Map.Entry<String, int[]> e : ORDERS.entrySet()) {
                json.append('"').append(e.getKey()).append("\":{\"paid\":").append(e.getValue()[0])
                        .append(",\"report\":").append(e.getValue()[1]).append("},");
            }
            return StandInServer.Reply.json(json.toString().replaceAll(",$", "") + "}}");
        });
        // For tests that point the manifest's Url below /standin/yq/base/: a config reply whose bundle
        // address finds nothing, and which below .../nopay/ also lacks payWayURL.
        server.route("/standin/yq/base/", r -> StandInServer.Reply.json("{\"code\":0,\"data\":{\"new\":\"2.0.0\",\"updateURL\":\""
                + r.base() + "standin/yq/nothing.zip\",\"checkUrl\":\"" + r.base() + "yq/\""
                + (r.path.contains("/nopay/") ? "" : ",\"payWayURL\":\"" + r.base() + "yq/pay/index.html\"") + "}}"));
    }

    private interface Answer {
        String answer(StandInServer.Request request);
    }

    /** Refuses a request whose sign doesn't match its parameters and the AppKey. */
    private static StandInServer.Handler signed(Answer answer) {
        return r -> {
            Map<String, String> sorted = new TreeMap<>(r.params);
            String sign = sorted.remove("sign");
            if (sign == null || sorted.get("appId") == null) {
                return StandInServer.Reply.json("{\"code\":1,\"msg\":\"missing sign or appId\"}");
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!sign.equals(md5(text + APP_KEY))) {
                return StandInServer.Reply.json("{\"code\":1,\"msg\":\"sign error\"}");
            }
            return StandInServer.Reply.json(answer.answer(r));
        };
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The H5 bundle: one folder holding a placeholder page under each name the SDK loads. */
    private static byte[] bundle() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : new String[]{YQUrlConstant.INDEX, YQUrlConstant.INDEX2, "html/" + YQUrlConstant.first_login,
                    "html/" + YQUrlConstant.BIG_USERCENTER, "html/" + YQUrlConstant.CLOSE_APP, "html/" + YQUrlConstant.BALLCARD,
                    "html/" + YQUrlConstant.identify, "html/" + YQUrlConstant.Sphone, "html/" + YQUrlConstant.PAYCENTER}) {
                zip.putNextEntry(new ZipEntry(BUNDLE_DIR + "/" + name));
                zip.write(page(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String page(String name) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h1>" + name + "</h1><p>stand-in page; it talks to the app through window.H5API</p></body></html>";
    }
}
