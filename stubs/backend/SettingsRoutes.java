// Stand-in for the app's backend server: the routes of area B (filled by that area; see BackendServer).
package backend;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(BackendServer server) {
    }
}
