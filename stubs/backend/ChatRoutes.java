// Stand-in for the app's backend server: the routes of area D (filled by that area; see BackendServer).
package backend;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(BackendServer server) {
    }
}
