// Stand-in for the app's backend server: the routes of area E (filled by that area; see BackendServer).
package backend;

final class CircleRoutes {

    private CircleRoutes() {
    }

    static void register(BackendServer server) {
    }
}
