/*
 * Logs in through the log-in screen against the portal and checks where each account type lands
 * and what the app keeps: preferences, database rows and the authorization value. It also covers
 * the portal's error message, field checks that send nothing, and the role chooser that a team
 * player sees after log-in.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class LoginTest extends AppTestCase {

    @Test
    public void eachAccountLandsWhereTheSplashWouldSendIt() {
        Context app = RuntimeEnvironment.getApplication();
        // A team log-in stores user type "team", sets the log-in flag and keeps the team row and a
        // fixed authorization value.
        assertEquals(TeamDashboard.class.getName(), logIn(TEAM, TEAM_PASSWORD).getComponent().getClassName());
        assertEquals("team", SharedPreferenceHelper.getSharedPreferenceString(app, "user_type", ""));
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(app, "isLogin", false));
        assertEquals("Royal Strikers", DatabaseHelper.getInstance(app).getTeam().getName());
        assertEquals("c3RyaWtlcnNAdGVhbXMuZXhhbXBsZTpzdHJpa2VyczEyMw==", SharedPreferenceHelper.getAuthorization(app));

        // Later log-ins in the same test, with no log-out in between, overwrite the stored user
        // type and rows.
        assertEquals(PlayerDashboard.class.getName(), logIn(PLAYER, PLAYER_PASSWORD).getComponent().getClassName());
        assertEquals("Dev Patel", DatabaseHelper.getInstance(app).getPlayer().getName());

        assertEquals(TeamPlayer.class.getName(), logIn(TEAM_PLAYER, TEAM_PLAYER_PASSWORD).getComponent().getClassName());
        assertEquals("team_player", SharedPreferenceHelper.getSharedPreferenceString(app, "user_type", ""));
    }

    @Test
    public void wrongPasswordShowsThePortalsMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, TEAM);
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // assertSnackbar also waits for the message to go, and no screen may be started.
        assertSnackbar(login, "Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty the email error is checked; the password error is checked once an
        // email is typed.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Email is required", ((TextInputLayout) login.findViewById(R.id.il_email)).getError());
        type(login, R.id.et_email, TEAM);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Password is required", ((TextInputLayout) login.findViewById(R.id.il_password)).getError());
        // Idles once so any answer would have surfaced; neither a snackbar nor a started screen
        // may appear.
        await(() -> true);
        assertNull(snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void roleChooserSavesTheChosenRole() {
        TeamPlayer chooser = logInTo(TEAM_PLAYER, TEAM_PLAYER_PASSWORD, TeamPlayer.class);
        // The manager button stores "team", finishes the chooser and starts TeamDashboard.
        chooser.findViewById(R.id.btn_team_manager).performClick();
        assertEquals("team", SharedPreferenceHelper.getSharedPreferenceString(chooser, "user_type", ""));
        assertTrue(chooser.isFinishing());
        follow(chooser, TeamDashboard.class);

        // A fresh chooser, since the first one has finished; the player button stores "player" and
        // starts PlayerDashboard.
        chooser = start(TeamPlayer.class);
        chooser.findViewById(R.id.btn_player).performClick();
        assertEquals("player", SharedPreferenceHelper.getSharedPreferenceString(chooser, "user_type", ""));
        follow(chooser, PlayerDashboard.class);
    }
}
