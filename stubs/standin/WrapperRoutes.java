/*
 * Stand-in server endpoints (not part of the app): the wrapper's servers (the game page and the token check).
 */
package standin;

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
    }
}
