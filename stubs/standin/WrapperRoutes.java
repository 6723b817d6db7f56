/*
 * Stand-in server endpoints (not part of the app): the wrapper's servers (the game page and the token check).
 */
package standin;

final class WrapperRoutes {

    private WrapperRoutes() {
    }

    static void register(StandInServer server) {
    }
}
