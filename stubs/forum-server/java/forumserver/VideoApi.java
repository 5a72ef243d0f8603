package forumserver;

/** Stand-in for the forum server's videos, live and classes (jobs 65–76). */
final class VideoApi {

    private VideoApi() {
    }

    static void register() {
    }
}
