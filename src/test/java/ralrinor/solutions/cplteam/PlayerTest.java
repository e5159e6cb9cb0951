/*
 * Robolectric tests of adding a player. The first test follows the whole path: the squad screen's
 * add button, AddNewPlayer, then PlayerVerification, and finally the squad list and the team
 * dashboard. The second checks the field rules that refuse a request, locally or in the reply. The
 * first test starts from TournamentTest.selectPlayers with two players ticked, which lets it show
 * that the list reload after the add clears that selection.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ralrinor.solutions.cplteam.team.TeamDashboard;

public class PlayerTest extends AppTestCase {

    @Test
    public void managerAddsAPlayerWhoIsVerifiedAndSelectable() {
        TournamentSquad squad = TournamentTest.selectPlayers(2);
        assertEquals("Selected Players (2)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));
        squad.findViewById(R.id.fab_add_player).performClick();
        // The add screen is built from the very intent the squad screen asked to start, so it
        // carries whatever extras that screen put in.
        ShadowActivity.IntentForResult request = shadowOf(squad).getNextStartedActivityForResult();
        AddNewPlayer add = start(AddNewPlayer.class, new Intent(request.intent));
        type(add, R.id.et_name, "Rohan Das");
        type(add, R.id.et_email, "rohan@players.example");
        type(add, R.id.et_contact, "03001234567");
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        PlayerVerification verification = follow(add, PlayerVerification.class);
        // The test expects the new player to get id 149, and the same id is passed to printedCode
        // at the verification step.
        assertEquals(149, verification.getIntent().getIntExtra("player_id", 0));

        // Returning the add screen's result to the squad screen is expected to reload the list,
        // now 27 rows with the new player last at index 26, and to reset the selection from 2 to
        // 0.
        shadowOf(squad).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        await(() -> count(TournamentTest.players(squad)) == 27);
        assertEquals("Rohan Das", text(item(TournamentTest.players(squad), 26), R.id.txt_player_name));
        assertEquals("Selected Players (0)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));
        item(TournamentTest.players(squad), 0).performClick();
        assertEquals("Selected Players (1)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));

        String code = printedCode(149);
        // Only the first digit is changed, 1 to 2 and anything else to 1, so the wrong code has
        // the right length and fails on its value alone; for example 4821 becomes 1821.
        type(verification, R.id.et_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        verification.findViewById(R.id.btn_submit).performClick();
        assertSnackbar(verification, "Invalid verification code");
        type(verification, R.id.et_code, code);
        verification.findViewById(R.id.btn_submit).performClick();
        await(verification::isFinishing);

        TeamDashboard dashboard = start(TeamDashboard.class);
        Fragment players = DashboardTest.section(dashboard, R.id.nav_players);
        await(() -> count(((RecyclerView) players.getView().findViewById(R.id.rv_players))) == 27);
        // The dashboard's players section must show the added player, row 26, with the verified
        // badge once the right code was accepted.
        assertEquals(R.drawable.verified, DashboardTest.badge(item(list(players.getView(), R.id.rv_players), 26)));
    }

    @Test
    public void emptyOrBadFieldsAreRefusedBeforeSending() {
        logIn(TEAM, TEAM_PASSWORD);
        AddNewPlayer add = start(AddNewPlayer.class);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Name is required", ((TextInputLayout) add.findViewById(R.id.il_name)).getError());
        type(add, R.id.et_name, "Rohan Das");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Email is required", ((TextInputLayout) add.findViewById(R.id.il_email)).getError());
        type(add, R.id.et_email, "arjun@players.example");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("Contact is required", ((TextInputLayout) add.findViewById(R.id.il_contact)).getError());
        // A short contact of four digits gets past the local checks, so the request goes out, and
        // the refusal the test expects comes back as a snackbar about the email.
        type(add, R.id.et_contact, "0300");
        add.findViewById(R.id.btn_submit).performClick();
        assertSnackbar(add, "Email already registered");
        assertNull(shadowOf(add).getNextStartedActivity());

        PlayerVerification verification = start(PlayerVerification.class, new Intent().putExtra("player_id", 116));
        verification.findViewById(R.id.btn_submit).performClick();
        assertEquals("Verification code is required", ((TextInputLayout) verification.findViewById(R.id.il_code)).getError());
        type(verification, R.id.et_code, "12345");
        verification.findViewById(R.id.btn_submit).performClick();
        // A five-character code is marked on the field itself; after one more await there must
        // still be no snackbar and no finish, so no later refusal or success arrives either.
        assertEquals("Invalid Code", ((TextView) verification.findViewById(R.id.et_code)).getError().toString());
        await(() -> true);
        assertNull(snackbar(verification));
        assertTrue(!verification.isFinishing());
    }
}
