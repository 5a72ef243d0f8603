package forumserver;

/** Stand-in for the forum server's points, wallet, VIP, sign-in and rewards (jobs 128–141). */
final class PointsApi {

    private PointsApi() {
    }

    static void register() {
    }
}
