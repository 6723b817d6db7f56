/*
 * Stand-in server endpoints (not part of the app): the YQ SDK's server (config, switches, enter-app, the H5 bundle, the pay page, the order query).
 */
package standin;

final class YQRoutes {

    private YQRoutes() {
    }

    static void register(StandInServer server) {
    }
}
