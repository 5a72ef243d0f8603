package forumserver;

/** Stand-in for the forum server's articles and Q&A (jobs 59–64). */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register() {
    }
}
