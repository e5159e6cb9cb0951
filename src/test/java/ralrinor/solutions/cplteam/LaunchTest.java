/*
 * Starts the splash screen and checks which screen it opens after its delay, by the stored log-in
 * flag and user type.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class LaunchTest extends AppTestCase {

    String launch() {
        SplashActivity splash = start(SplashActivity.class);
        // Five seconds of looper time lets the splash delay pass; the splash must then have
        // finished itself, and the class it started is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(true, splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void routesByStoredUserType() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.setSharedPreferenceBoolean(app, "isLogin", true);
        // A stored type the splash does not route, here "scorer", sends the user to LoginActivity.
        String[][] routes = {{"team_player", TeamPlayer.class.getName()}, {"team", TeamDashboard.class.getName()},
                {"player", PlayerDashboard.class.getName()}, {"scorer", LoginActivity.class.getName()}};
        for (String[] route : routes) {
            SharedPreferenceHelper.setSharedPreferenceString(app, "user_type", route[0]);
            // The user type serves as the failure message, so a wrong route names its type.
            assertEquals(route[0], route[1], launch());
        }
    }
}
