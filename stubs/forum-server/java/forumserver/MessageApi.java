package forumserver;

/** Stand-in for the forum server's messages and notifications (jobs 80–90). */
final class MessageApi {

    private MessageApi() {
    }

    static void register() {
    }
}
