package forumserver;

/** Stand-in for the forum server's home feed, channels and boards (jobs 19–31). */
final class FeedApi {

    private FeedApi() {
    }

    static void register() {
    }
}
