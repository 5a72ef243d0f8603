package forumserver;

/** Stand-in for the forum server's search (jobs 77–79). */
final class SearchApi {

    private SearchApi() {
    }

    static void register() {
    }
}
