package forumserver;

/** Stand-in for the forum server's recruitment and résumés (jobs 106–119). */
final class RecruitApi {

    private RecruitApi() {
    }

    static void register() {
    }
}
