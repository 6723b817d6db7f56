/*
 * Stand-in server endpoints (not part of the app): the YQFM aggregation server (URL list, update, auth, orders, role data, real-name, anti-addiction, ads, virtual channel).
 */
package standin;

final class YQFMRoutes {

    private YQFMRoutes() {
    }

    static void register(StandInServer server) {
    }
}
