// Stand-in for the app's backend server: the routes of area C (filled by that area; see BackendServer).
package backend;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(BackendServer server) {
    }
}
