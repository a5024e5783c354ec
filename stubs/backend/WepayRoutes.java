// Stand-in for the app's backend server: the routes of area H (filled by that area; see BackendServer).
package backend;

final class WepayRoutes {

    private WepayRoutes() {
    }

    static void register(BackendServer server) {
    }
}
