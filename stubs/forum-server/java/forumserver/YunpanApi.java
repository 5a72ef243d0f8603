package forumserver;

/** Stand-in for the forum server's old "yunpan" disk (job 127). */
final class YunpanApi {

    private YunpanApi() {
    }

    static void register() {
    }
}
