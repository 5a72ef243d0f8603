package forumserver;

/** Stand-in for the forum server's verification, onboarding, app and support (jobs 142–152). */
final class VerifyApi {

    private VerifyApi() {
    }

    static void register() {
    }
}
