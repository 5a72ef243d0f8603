package forumserver;

/** Stand-in for the forum server's circles (jobs 100–105). */
final class CircleApi {

    private CircleApi() {
    }

    static void register() {
    }
}
