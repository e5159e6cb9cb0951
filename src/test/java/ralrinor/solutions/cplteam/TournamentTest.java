/*
 * Robolectric tests of the tournament screens. They cover the detail tabs for each account type,
 * the squad deadline, the TournamentSquad steps (selection, captain, wicket keeper, summary,
 * submit) and their refusals, failed loads, and recreation of the squad screens. The tests chain
 * the static helpers. openTournament logs in and follows a card click into TournamentDetail. tab
 * switches pages and finds a page's fragment by its pager tag. selectPlayers opens TournamentSquad
 * from the Squad tab. kitAndShirt fills the summary dialog through ProfileTest.pick. PlayerTest
 * reuses selectPlayers and players.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ralrinor.solutions.cplteam.data.PlayersData;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class TournamentTest extends AppTestCase {

    /** Logs in and opens the tournament at the given position of the home list. */
    static TournamentDetail openTournament(String email, String password, Class<? extends Activity> dashboardClass, int position) {
        Activity dashboard = logInTo(email, password, dashboardClass);
        View home = dashboard.findViewById(R.id.container);
        // Waits for all three rows so that the given position exists before the card is clicked.
        await(() -> count(((RecyclerView) home.findViewById(R.id.rv_tournaments))) == 3);
        item(list(home, R.id.rv_tournaments), position).findViewById(R.id.card_tournament).performClick();
        return follow(dashboard, TournamentDetail.class);
    }

    static View tab(TournamentDetail detail, int position) {
        ViewPager pager = detail.findViewById(R.id.vp_tournament);
        pager.setCurrentItem(position);
        // Gives the pager a chance to create the selected page before its fragment is looked up.
        await(() -> true);
        // The lookup depends on the pages being tagged as FragmentPagerAdapter tags them,
        // "android:switcher:" plus the pager id, a colon and the position; a page not yet created
        // gives null here.
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tournament + ":" + position).getView();
    }

    static String titles(ViewPager pager) {
        StringBuilder titles = new StringBuilder();
        // Each title gets a trailing space and trim drops the last one, so pages A, B and C give
        // "A B C".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        return titles.toString().trim();
    }

    @Test
    public void detailTabsShowTheTournamentsTeamsMatchesAndOrganizer() {
        TournamentDetail detail = openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 0);
        assertEquals("Summer Cup", text(detail.getWindow().getDecorView(), R.id.txt_tournament_name));
        assertEquals("Squad Leaderboard Teams Matches About", titles(detail.findViewById(R.id.vp_tournament)));
        View teams = tab(detail, 2);
        await(() -> count(((RecyclerView) teams.findViewById(R.id.rv_teams))) == 2);
        // Each team row is expected to give its name and then its player count, each ending in a
        // newline.
        assertEquals("Royal Strikers\n26\nFalcon Eleven\n16\n", texts(list(teams, R.id.rv_teams)));
        View matches = tab(detail, 3);
        await(() -> count(((RecyclerView) matches.findViewById(R.id.rv_matches))) == 2);
        View about = tab(detail, 4);
        await(() -> text(about, R.id.txt_organizer).length() > 0);
        assertEquals("Riverside Cricket Club", text(about, R.id.txt_organizer));

        TournamentDetail forPlayer = openTournament(PLAYER, PLAYER_PASSWORD, PlayerDashboard.class, 0);
        // A player gets the same tabs without Squad, so tab positions are shifted by one compared
        // with a team.
        assertEquals("Leaderboard Teams Matches About", titles(forPlayer.findViewById(R.id.vp_tournament)));
    }

    @Test
    public void squadButtonShowsOnlyUntilTheDeadline() {
        View open = tab(openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 0), 0);
        await(() -> count(((RecyclerView) open.findViewById(R.id.rv_squad))) == 16);
        // The tournament at position 0 is expected to have a deadline in the future, so the update
        // button shows.
        assertEquals("Submit your squad before: 2099-12-31", text(open, R.id.txt_squad_submit_date));
        assertEquals(View.VISIBLE, open.findViewById(R.id.fab_update_squad).getVisibility());

        View closed = tab(openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 2), 0);
        // Waits on the date text instead of the list, since this tournament, whose deadline is
        // expected to have passed, should show no squad rows.
        await(() -> text(closed, R.id.txt_squad_submit_date).length() > 0);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.txt_no_squad).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.fab_update_squad).getVisibility());
    }

    /** Opens the tournament's squad screen from its Squad tab and ticks the first players. */
    static TournamentSquad selectPlayers(TournamentDetail detail, int count) {
        View squadTab = tab(detail, 0);
        await(() -> squadTab.findViewById(R.id.fab_update_squad).getVisibility() == View.VISIBLE);
        squadTab.findViewById(R.id.fab_update_squad).performClick();
        // peekNextStartedActivityForResult leaves the request queued, so the detail screen can
        // later take it with getNextStartedActivityForResult to hand back the squad result.
        TournamentSquad squad = start(TournamentSquad.class, new Intent(shadowOf(detail).peekNextStartedActivityForResult().intent));
        // 26 is the full roster the tests expect; clicks go to rows 0 to count minus 1, in list
        // order.
        await(() -> count(players(squad)) == 26);
        for (int i = 0; i < count; i++) item(players(squad), i).performClick();
        return squad;
    }

    static TournamentSquad selectPlayers(int count) {
        // Position 1 of the team's home list is the tournament whose squad these tests edit.
        return selectPlayers(openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 1), count);
    }

    static RecyclerView players(Activity activity) {
        View list = activity.findViewById(R.id.rv_players);
        // Gives null when the current screen shows no player list, which lets callers test for a
        // screen without one.
        return list == null ? null : list(activity.getWindow().getDecorView(), R.id.rv_players);
    }

    static void next(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Lets the work a click queues run, so the next step's views are in place before the
        // caller reads them.
        await(() -> true);
    }

    /** Sets a player's kit size and shirt number in the summary dialog and returns the dialog. */
    static Dialog kitAndShirt(Activity squad, int position, int kit, String shirt) {
        item(players(squad), position).findViewById(R.id.card_player).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A negative kit skips the dropdown and leaves the kit size as it was, which the
        // missing-kit checks use.
        if (kit >= 0) ProfileTest.pick(dialog.findViewById(R.id.ac_kit_size), kit);
        ((TextView) dialog.findViewById(R.id.et_shirt_number)).setText(shirt);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void squadIsSubmittedWithRolesKitsAndShirtsAndReadBack() {
        TournamentDetail detail = openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 1);
        TournamentSquad squad = selectPlayers(detail, 16);
        assertEquals("Selected Players (16)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));
        next(squad, R.id.btn_next);
        assertEquals("Select Captain", text(squad.getWindow().getDecorView(), R.id.txt_title));
        // Row 2 is clicked as captain and again, after the next step, as wicket keeper, so it
        // should end with role 4.
        item(players(squad), 2).findViewById(R.id.card_player).performClick();
        next(squad, R.id.btn_next);
        item(players(squad), 2).findViewById(R.id.card_player).performClick();
        next(squad, R.id.btn_next);
        assertEquals("Select Summary", text(squad.getWindow().getDecorView(), R.id.txt_title));
        // Each player gets the kit entry at position 1 and shirt number position plus one, 1 to
        // 16; every dialog must close, as all values are set and no shirt repeats.
        for (int i = 0; i < 16; i++) assertTrue(!kitAndShirt(squad, i, 1, String.valueOf(i + 1)).isShowing());
        next(squad, R.id.btn_submit);
        await(squad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(squad).getResultCode());
        assertTrue(shadowOf(squad).getResultIntent().getBooleanExtra("tournament_squad", false));

        // Takes the request that selectPlayers only peeked and returns the squad screen's result
        // for it, which makes the Squad tab reload.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(squad).getResultIntent());
        View squadTab = tab(detail, 0);
        await(() -> count(squadTab.findViewById(R.id.rv_squad)) == 16);
        Fragment fragment = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tournament + ":0");
        // Reads the fragment's private players field by reflection to check role, shirt and kit
        // ids that the assertions below need.
        List<PlayersData> saved = ReflectionHelpers.getField(fragment, "players");
        // Row 2 was both captain and keeper, hence role 4, and got shirt "3" as index 2 plus one;
        // kit entry 1 is expected to give kit size id 2.
        assertEquals(4, saved.get(2).getRole_id());
        assertEquals("3", saved.get(2).getShirt_number());
        assertEquals(2, saved.get(0).getKit_size_id());
        View captainKeeper = item(list(squadTab, R.id.rv_squad), 2);
        assertEquals(View.VISIBLE, captainKeeper.findViewById(R.id.layout_captain).getVisibility());
        assertEquals(View.VISIBLE, captainKeeper.findViewById(R.id.layout_keeper).getVisibility());
    }

    @Test
    public void selectionAndSummaryChecksRefuseIncompleteSquads() {
        // Ticks all 26 players, one more than the maximum of 25.
        TournamentSquad squad = selectPlayers(26);
        next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select maximum 25 players");
        // Unticking rows 15 to 25, eleven players, leaves 15, one under the minimum of 16; ticking
        // row 15 again gives exactly 16.
        for (int i = 15; i < 26; i++) item(players(squad), i).performClick();
        assertEquals("Selected Players (15)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));
        next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select minimum 16 players");
        item(players(squad), 15).performClick();
        // The first next moves to the captain step; the second, with no captain chosen, must be
        // refused.
        next(squad, R.id.btn_next);
        next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select a captain");
        item(players(squad), 0).findViewById(R.id.card_player).performClick();
        next(squad, R.id.btn_next);
        next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select a wicket keeper");
        // Row 1 becomes wicket keeper, a player other than the captain in row 0.
        item(players(squad), 1).findViewById(R.id.card_player).performClick();
        next(squad, R.id.btn_next);
        assertEquals("Select Summary", text(squad.getWindow().getDecorView(), R.id.txt_title));

        // kit -1 leaves the dropdown untouched, so with shirt 7 only the kit size is missing.
        Dialog dialog = kitAndShirt(squad, 0, -1, "7");
        assertEquals("Select anyone kit size", ((TextInputLayout) dialog.findViewById(R.id.il_kit_size)).getError());
        assertEquals("Enter shirt number", ((TextInputLayout) kitAndShirt(squad, 0, 0, "").findViewById(R.id.il_shirt_number)).getError());
        assertEquals("Max. length should be 3", ((TextInputLayout) kitAndShirt(squad, 0, 0, "1234").findViewById(R.id.il_shirt_number)).getError());
        // Once player 0 was saved with a kit, a dialog that leaves the kit untouched still closes,
        // so the chosen kit is kept.
        assertTrue(!kitAndShirt(squad, 0, 0, "7").isShowing());
        assertTrue(!kitAndShirt(squad, 0, -1, "7").isShowing());
        // Player 1 asks for shirt 7, already held by player 0, so the dialog must stay open with
        // the error.
        dialog = kitAndShirt(squad, 1, 0, "7");
        assertEquals("Shirt number already used", ((TextInputLayout) dialog.findViewById(R.id.il_shirt_number)).getError());
        assertTrue(dialog.isShowing());

        next(squad, R.id.btn_submit);
        // Only player 0 has both values, so submit is refused and the screen stays open.
        assertSnackbar(squad, "Kit Size & Shirt Numbers for all players are required");
        assertTrue(!squad.isFinishing());
    }

    @Test
    public void nextBeforeTheListLoadsCountsNoPlayers() {
        logIn(TEAM, TEAM_PASSWORD);
        portalFails();
        // Started from a bare intent while the calls fail, so the player list never fills.
        TournamentSquad squad = start(TournamentSquad.class, new Intent().putExtra("tournament_id", 11));
        await(() -> "Unable to load players".equals(ShadowToast.getTextOfLatestToast()));
        next(squad, R.id.btn_next);
        // With no rows loaded, next counts zero selected and asks for the minimum: 16 here, 7 for
        // MatchSquad.
        assertSnackbar(squad, "Select minimum 16 players");
        MatchSquad matchSquad = start(MatchSquad.class, new Intent().putExtra("tournament_id", 11).putExtra("match_id", 22));
        await(() -> "Unable to load squad".equals(ShadowToast.getTextOfLatestToast()));
        next(matchSquad, R.id.btn_next);
        assertSnackbar(matchSquad, "Select minimum 7 players");
    }

    @Test
    public void squadScreensKeepOneFirstStepWhenRecreated() {
        logIn(TEAM, TEAM_PASSWORD);
        for (Class<? extends AppCompatActivity> screen : List.of(TournamentSquad.class, MatchSquad.class)) {
            Intent intent = new Intent().putExtra("tournament_id", 11).putExtra("match_id", 22);
            // setClassName gives the intent the component of the screen under test; both screens
            // get the same two extras.
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen,
                    intent.setClassName("ralrinor.solutions.cplteam", screen.getName())).setup();
            AppCompatActivity before = controller.get();
            // After recreate, the old instance must not be finishing and the new one must hold
            // exactly one back-stack entry, so restoring doesn't add the first step a second time.
            controller.recreate();
            assertFalse(screen.getName(), before.isFinishing());
            assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void failedTeamsCallEndsTheLoading() {
        TournamentDetail detail = openTournament(TEAM, TEAM_PASSWORD, TeamDashboard.class, 0);
        // portalFails comes after the detail has opened, so the failure is expected to hit the
        // load that the teams tab starts.
        portalFails();
        View teams = tab(detail, 2);
        await(() -> "Unable to load teams".equals(ShadowToast.getTextOfLatestToast()));
        // The spinner must be hidden after a failed load as well, not only after one that
        // succeeds.
        assertEquals(View.GONE, teams.findViewById(R.id.loading).getVisibility());
    }
}
