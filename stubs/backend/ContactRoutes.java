// Stand-in for the app's backend server: the routes of area F (filled by that area; see BackendServer).
package backend;

final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(BackendServer server) {
    }
}
