/*
 * Stand-in server endpoints (not part of the app): the wrapper's servers (the game page and the token check).
 */
package standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

final class WrapperRoutes {

    /** The game page: a placeholder with the page functions the app calls back. */
    static final String GAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Game</title></head>"
            + "<body style=\"background:#1e3a5f;color:#fff\"><h1>Game (stand-in page)</h1><pre id=\"log\"></pre><script>"
            + "['onInitResult','onLoginResult','onSwitchAccountResult','onLogoutResult','onPayResult','onExitResult']"
            + ".forEach(function(f){window[f]=function(r){document.getElementById('log').textContent+=f+' '"
            + "+JSON.stringify(r)+'\\n';};});</script></body></html>";

    private WrapperRoutes() {
    }

    static void register(StandInServer server) {
        server.route("/game/", request -> StandInServer.Reply.html(GAME_PAGE));
        server.route("/cx/verifyToken", WrapperRoutes::verifyToken);
    }

    /**
     * Checks a YQFM uToken (ptoken) that the YQFM auth issued, for a game (appid, gid) of a platform
     * (pid); answers the platform user, made from the YQFM user (puid) and the token.
     */
    private static StandInServer.Reply verifyToken(StandInServer.Request r) {
        Map<String, Object> body = new LinkedHashMap<>();
        YQFMRoutes.Account account = YQFMRoutes.account(r.param("ptoken"));
        if (empty(r.param("appid")) || empty(r.param("pid")) || empty(r.param("gid"))) {
            body.put("state", 0);
            body.put("msg", "missing appid, pid or gid");
        } else if (account == null) {
            body.put("state", 0);
            body.put("msg", "invalid ptoken");
        } else {
            String uid = r.param("pid") + "_" + account.uid;
            Map<String, String> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("uname", "cx" + uid);
            data.put("token", YQFMRoutes.md5(uid + ":" + r.param("ptoken") + r.param("gid")));
            data.put("puid", String.valueOf(account.uid));
            body.put("state", 1);
            body.put("msg", "ok");
            body.put("data", data);
        }
        return StandInServer.Reply.json(new Gson().toJson(body));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
