package ralrinor.solutions.cplteam.app;

/**
 * Endpoint settings: the full URL of a call is getIP() followed by one of the relative paths
 * below, so those paths carry no leading slash and IP keeps its trailing one. IP and IMAGE_URL
 * may be set by the system properties cplteam.ip and cplteam.image_url.
 */
public class Config {
    private static String IP = System.getProperty("cplteam.ip", "https://league-portal.example/api/cpl_team/");
    private static String AUTHENTICATION_URL = "authentication";
    private static String HOME_URL = "home/team";
    private static String TOURNAMENT_URL = "tournaments";
    private static String MATCHES_URL = "matches";
    private static String PLAYERS_URL = "players";
    private static String NOTIFICATIONS_URL = "notifications";
    /**
     * Absolute base for uploaded files, kept apart from IP because uploads are served outside the
     * API path.
     */
    private static String IMAGE_URL = System.getProperty("cplteam.image_url", "https://league-portal.example/uploads/");

    public static String getIP() {
        return IP;
    }

    public static String getAuthenticationUrl() {
        return AUTHENTICATION_URL;
    }

    public static String getHomeUrl() {
        return HOME_URL;
    }

    public static String getTournamentUrl() {
        return TOURNAMENT_URL;
    }

    public static String getMatchesUrl() {
        return MATCHES_URL;
    }

    public static String getPlayersUrl() {
        return PLAYERS_URL;
    }

    public static String getNotificationsUrl() {
        return NOTIFICATIONS_URL;
    }

    public static String getImageUrl() {
        return IMAGE_URL;
    }
}
