// Stand-in for the app's backend server: the routes of area G (filled by that area; see BackendServer).
package backend;

final class FavouriteRoutes {

    private FavouriteRoutes() {
    }

    static void register(BackendServer server) {
    }
}
