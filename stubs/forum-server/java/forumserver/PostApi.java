package forumserver;

/** Stand-in for the forum server's post detail, replies and posting (jobs 32–58). */
final class PostApi {

    private PostApi() {
    }

    static void register() {
    }
}
