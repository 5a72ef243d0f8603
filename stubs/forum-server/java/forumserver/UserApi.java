package forumserver;

/** Stand-in for the forum server's users, friends and logs (jobs 91–99). */
final class UserApi {

    private UserApi() {
    }

    static void register() {
    }
}
