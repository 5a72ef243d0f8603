package forumserver;

/** Stand-in for the forum server's cloud disk and files (jobs 120–127). */
final class DiskApi {

    private DiskApi() {
    }

    static void register() {
    }
}
