/*
 * Opens a match from the team's home list and checks its details: both squads with their captain
 * and keeper marks, the about tab, and the squad screen a manager uses to submit a match squad.
 * The squad test follows the whole step order of that screen, triggering each of its messages,
 * then feeds the screen's result back to the details so they reload the saved squad.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ralrinor.solutions.cplteam.team.TeamDashboard;

public class MatchTest extends AppTestCase {

    /** Logs the team in and opens the match at the given position of its home list. */
    static MatchDetails openMatch(int position) {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        View home = dashboard.findViewById(R.id.container);
        // Waits for all 5 seeded home matches before clicking, so the position refers to a bound
        // row.
        await(() -> count(((RecyclerView) home.findViewById(R.id.rv_matches))) == 5);
        item(list(home, R.id.rv_matches), position).findViewById(R.id.card_match).performClick();
        return follow(dashboard, MatchDetails.class);
    }

    static View tab(MatchDetails details, int position) {
        ((ViewPager) details.findViewById(R.id.vp_match)).setCurrentItem(position);
        await(() -> true);
        return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_match + ":" + position).getView();
    }

    static int squadSize(View squad, int list) {
        // Reads the adapter count only, with no layout, so it suits polling.
        return ((RecyclerView) squad.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void detailsShowBothSquadsAndTheOrganizer() {
        MatchDetails details = openMatch(0);
        assertEquals("Summer Cup", text(details.getWindow().getDecorView(), R.id.txt_tournament_name));
        View squad = tab(details, 0);
        // Team 2's squad is awaited; team 1's must already hold 12 by then.
        await(() -> squadSize(squad, R.id.rv_team_2_squad) == 12);
        assertEquals(12, squadSize(squad, R.id.rv_team_1_squad));
        assertEquals("Royal Strikers", text(squad, R.id.txt_team_1_name));
        View captainKeeper = item(list(squad, R.id.rv_team_2_squad), 0);
        assertEquals(View.VISIBLE, captainKeeper.findViewById(R.id.layout_captain).getVisibility());
        assertEquals(View.VISIBLE, captainKeeper.findViewById(R.id.layout_keeper).getVisibility());
        // On match 0 the team cannot update team 1's squad, so its button is gone.
        assertEquals(View.GONE, squad.findViewById(R.id.fab_update_squad_team_1).getVisibility());
        View about = tab(details, 1);
        await(() -> text(about, R.id.txt_organizer).length() > 0);
        assertEquals("Riverside Cricket Club", text(about, R.id.txt_organizer));
    }

    /** Scrolls the list down and up in a short window, so rows are reused, and checks each row's role badge. */
    static void assertOnlyFirstAndLastBadged(RecyclerView list) {
        // A fixed 300 px height keeps only a few rows attached, so scrolling six steps down and
        // six up reuses row views; any reused row keeping a stale badge fails the check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        for (int step = 0; step < 12; step++) {
            list.scrollBy(0, step < 6 ? 100 : -100);
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                int badge = list.getChildAt(i).findViewById(R.id.layout_role).getVisibility();
                // Only positions 0 and 11 may show the role badge.
                assertEquals("row " + position, position == 0 || position == 11 ? View.VISIBLE : View.GONE, badge);
            }
        }
    }

    static void tap(Activity activity, int position) {
        // Clicks the card inside the player row of the activity's players list, as
        // TournamentTest.players finds it.
        item(TournamentTest.players(activity), position).findViewById(R.id.card_player).performClick();
    }

    @Test
    public void managerSubmitsAMatchSquadWithinItsRules() {
        MatchDetails details = openMatch(1);
        View squadTab = tab(details, 0);
        await(() -> squadSize(squadTab, R.id.rv_team_2_squad) == 12);
        // Before the update, team 2's squad has its captain at row 6 and keeper at row 7.
        assertEquals(View.VISIBLE, item(list(squadTab, R.id.rv_team_2_squad), 6).findViewById(R.id.layout_captain).getVisibility());
        assertEquals(View.VISIBLE, item(list(squadTab, R.id.rv_team_2_squad), 7).findViewById(R.id.layout_keeper).getVisibility());
        assertEquals(View.VISIBLE, squadTab.findViewById(R.id.fab_update_squad_team_2).getVisibility());
        squadTab.findViewById(R.id.fab_update_squad_team_2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        // The squad screen is started with a copy of the intent the details asked a result for,
        // which is needed again below for the result.
        MatchSquad squad = start(MatchSquad.class, new Intent(request.intent));
        await(() -> count(TournamentTest.players(squad)) == 16);

        // The tournament squad's captain and keeper, at 0 and 1, are left out.
        for (int i = 2; i < 8; i++) item(TournamentTest.players(squad), i).performClick();
        TournamentTest.next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select minimum 7 players");
        // Rows 8 to 14 add seven more, 13 clicks in all; the count stops at 12 and the last click
        // gives the maximum message.
        for (int i = 8; i < 15; i++) item(TournamentTest.players(squad), i).performClick();
        assertEquals("Selected Players (12)", text(squad.getWindow().getDecorView(), R.id.txt_selected_players));
        assertSnackbar(squad, "Maximum 12 players can be selected");

        TournamentTest.next(squad, R.id.btn_next);
        // The first press leaves the selection step, the second finds no captain chosen.
        TournamentTest.next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select a captain");
        // Row 11 of this list is refused as captain, and below as keeper, with the 12th-man
        // message.
        tap(squad, 11);
        TournamentTest.next(squad, R.id.btn_next);
        assertSnackbar(squad, "12th Man can't be selected as captain");
        tap(squad, 0);
        // One press accepts row 0 as captain, the next finds no keeper chosen.
        TournamentTest.next(squad, R.id.btn_next);
        TournamentTest.next(squad, R.id.btn_next);
        assertSnackbar(squad, "Select a wicket keeper");
        tap(squad, 11);
        TournamentTest.next(squad, R.id.btn_next);
        assertSnackbar(squad, "12th Man can't be selected as Keeper");
        tap(squad, 0);
        TournamentTest.next(squad, R.id.btn_next);
        assertEquals("Select 12th Man", text(squad.getWindow().getDecorView(), R.id.txt_title));
        // The 12th-man step must mark only the captain and keeper at row 0 and the 12th man at row
        // 11.
        assertOnlyFirstAndLastBadged(squad.findViewById(R.id.rv_players));
        // The manager goes back a step before the portal answers; the saved squad still ends the screen.
        squad.findViewById(R.id.btn_submit).performClick();
        squad.onBackPressed();
        await(squad::isFinishing);
        // The result must carry the "match_squad" flag set to true.
        assertTrue(shadowOf(squad).getResultIntent().getBooleanExtra("match_squad", false));

        // Handing the result back to the details makes them reload team 2's squad.
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(squad).getResultIntent());
        await(() -> squadSize(squadTab, R.id.rv_team_2_squad) == 12);
        RecyclerView saved = list(squadTab, R.id.rv_team_2_squad);
        // The saved squad has row 0 as captain and keeper, row 11 as 12th man, and rows 6 and 7
        // lose their old marks.
        assertEquals(View.VISIBLE, item(saved, 0).findViewById(R.id.layout_captain).getVisibility());
        assertEquals(View.VISIBLE, item(saved, 0).findViewById(R.id.layout_keeper).getVisibility());
        assertEquals(View.VISIBLE, item(saved, 11).findViewById(R.id.layout_12th_man).getVisibility());
        assertEquals(View.GONE, item(saved, 6).findViewById(R.id.layout_captain).getVisibility());
        assertEquals(View.GONE, item(saved, 7).findViewById(R.id.layout_keeper).getVisibility());
    }
}
