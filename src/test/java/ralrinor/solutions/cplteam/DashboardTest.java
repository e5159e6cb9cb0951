/*
 * Drives the team and player dashboards after a real log-in against the portal, switching bottom
 * navigation sections and pager tabs and checking shown counts, lists, stored rows and where each
 * click leads. The helpers section and page select a section or tab, let the main looper run, then
 * look the fragment up: a section in the container, a pager page by the "android:switcher:<pager
 * id>:<position>" tag that FragmentPagerAdapter gives its pages. Every test logs in afresh, since
 * AppTestCase resets the portal and the app's singletons around each test.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class DashboardTest extends AppTestCase {

    /**
     * Returns the fragment the container holds once the chosen item's transaction has run; await
     * with an always-true condition skips its polling loop and just idles the main looper once.
     */
    static Fragment section(TeamDashboard dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        await(() -> true);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of the pager's page at the given position. */
    static RecyclerView page(Fragment host, int pager, int position, int list) {
        // The pages are looked up in the host fragment's child fragment manager, with the pager
        // taken from the host's view.
        return page(host.getChildFragmentManager(), host.getView().findViewById(pager), position, list);
    }

    static RecyclerView page(FragmentManager manager, ViewPager viewPager, int position, int list) {
        // Waits until the pager has an adapter, then selects the page and idles again so the page
        // fragment exists before its tag is looked up; its list is returned laid out in full.
        await(() -> viewPager.getAdapter() != null);
        viewPager.setCurrentItem(position);
        await(() -> true);
        return list(manager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position).getView(), list);
    }

    @Test
    public void teamHomeShowsCountsAndStoresItsLists() {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        // The players count leaving "0" marks the portal's answer as shown, so the other counts
        // are read only after it.
        await(() -> !text(dashboard.findViewById(R.id.container), R.id.txt_players).equals("0"));
        android.view.View home = dashboard.findViewById(R.id.container);
        // With the seed data the team has 3 tournaments, 5 matches, 26 players, 1 win and 1 loss;
        // the two home lists must hold as many rows as the tournament and match counts.
        assertEquals("3 5 26 1 1", text(home, R.id.txt_tournament) + " " + text(home, R.id.txt_matches) + " "
                + text(home, R.id.txt_players) + " " + text(home, R.id.txt_wins) + " " + text(home, R.id.txt_lost));
        assertEquals(3, list(home, R.id.rv_tournaments).getAdapter().getItemCount());
        assertEquals(5, list(home, R.id.rv_matches).getAdapter().getItemCount());
        // Match 21 is read from the local database, so this checks the home answer's matches are
        // stored as well as shown.
        assertEquals("Riverside Oval", DatabaseHelper.getInstance(dashboard).getMatchByID(21).getGround_name());
    }

    @Test
    public void playerHomeStoresTheMatchesItOpens() {
        PlayerDashboard dashboard = logInTo(PLAYER, PLAYER_PASSWORD, PlayerDashboard.class);
        android.view.View home = dashboard.findViewById(R.id.container);
        await(() -> !text(home, R.id.txt_matches).equals("0"));
        assertEquals("3 5", text(home, R.id.txt_tournament) + " " + text(home, R.id.txt_matches));
        // A player's home has no players count view, and its bottom navigation holds three items.
        assertEquals(null, home.findViewById(R.id.txt_players));
        assertEquals(3, ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).getMenu().size());

        // follow checks that the click started MatchDetails and starts it with that same intent,
        // so the details come from the clicked match.
        item(list(home, R.id.rv_matches), 0).findViewById(R.id.card_match).performClick();
        MatchDetails details = follow(dashboard, MatchDetails.class);
        assertEquals("Royal Strikers Falcon Eleven Riverside Oval 14:00", text(details.getWindow().getDecorView(), R.id.txt_team_1) + " "
                + text(details.getWindow().getDecorView(), R.id.txt_team_2) + " " + text(details.getWindow().getDecorView(), R.id.txt_ground_name)
                + " " + text(details.getWindow().getDecorView(), R.id.txt_match_time));
    }

    /** The tournaments that the tabs show, with the middle tab current so all three are built. */
    static String shownTournaments(ViewPager tabs) {
        StringBuilder shown = new StringBuilder();
        // Returns an empty string while the pager has no adapter, so await can keep polling until
        // the answer arrives.
        if (tabs.getAdapter() == null) return "";
        // With page 1 current, the pager's default offscreen limit of one page keeps pages 0 and 2
        // as its children too, so all three lists are read.
        tabs.setCurrentItem(1);
        for (int i = 0; i < tabs.getChildCount(); i++) shown.append(texts(list(tabs.getChildAt(i), R.id.rv_tournaments)));
        return shown.toString();
    }

    @Test
    public void tournamentTabsShowTheirTournamentsAgainAfterSwitching() {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        // Leaving Tournaments before its answer arrives: the answer finds the section gone.
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_tournaments);
        // Running the transaction at once creates the Tournaments section, and so its request,
        // before Home replaces it.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        section(dashboard, R.id.nav_home);
        await(() -> !text(dashboard.findViewById(R.id.container), R.id.txt_players).equals("0"));
        // Two rounds, so a rebuilt Tournaments section must show all three tournaments again, not
        // only the first time it is opened.
        for (int round = 0; round < 2; round++) {
            ViewPager tabs = section(dashboard, R.id.nav_tournaments).getView().findViewById(R.id.vp_tournament);
            // The tabs are read again on each poll, since their lists fill in only as answers
            // arrive.
            await(() -> shownTournaments(tabs).contains("Summer Cup") && shownTournaments(tabs).contains("Winter League")
                    && shownTournaments(tabs).contains("Spring Trophy"));
            section(dashboard, R.id.nav_home);
        }
    }

    @Test
    public void matchTabsListTheStoredMatchesByStatus() {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        await(() -> !text(dashboard.findViewById(R.id.container), R.id.txt_players).equals("0"));
        Fragment matches = section(dashboard, R.id.nav_matches);
        // Pages 0, 1 and 2 hold 1, 2 and 2 matches, the 5 home matches split by status.
        assertEquals(1, page(matches, R.id.vp_matches, 0, R.id.rv_matches).getAdapter().getItemCount());
        assertEquals(2, page(matches, R.id.vp_matches, 1, R.id.rv_matches).getAdapter().getItemCount());
        RecyclerView recent = page(matches, R.id.vp_matches, 2, R.id.rv_matches);
        assertEquals(2, recent.getAdapter().getItemCount());
        item(recent, 0).findViewById(R.id.card_match).performClick();
        // The first match on the third page is match 23, passed to the started activity as the
        // "match_id" extra.
        assertEquals(23, shadowOf(dashboard).getNextStartedActivity().getIntExtra("match_id", 0));
    }

    @Test
    public void playersListShowsEachPlayersBadge() {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        Fragment players = section(dashboard, R.id.nav_players);
        RecyclerView list = players.getView().findViewById(R.id.rv_players);
        // Waits on the adapter count alone, since rows only get views once the list is laid out on
        // the next line.
        await(() -> count(list) == 26);
        list(players.getView(), R.id.rv_players);
        assertEquals("Arjun Mehta", text(item(list, 0), R.id.txt_player_name));
        assertEquals(R.drawable.verified, badge(item(list, 0)));
        // Row 0 shows the verified badge and row 16 the unverified one.
        assertEquals(R.drawable.unverified, badge(item(list, 16)));
    }

    static int badge(android.view.View player) {
        // Robolectric's drawable shadow gives the resource id the image was created from, so
        // badges compare as drawable ids.
        return shadowOf(((ImageView) player.findViewById(R.id.img_role)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerOpensNotificationsAndProfileAndLogsOut() {
        TeamDashboard dashboard = logInTo(TEAM, TEAM_PASSWORD, TeamDashboard.class);
        dashboard.findViewById(R.id.btn_notifications).performClick();
        follow(dashboard, Notifications.class);
        dashboard.findViewById(R.id.btn_profile).performClick();
        assertEquals("Royal Strikers", text(follow(dashboard, ProfileActivity.class).getWindow().getDecorView(), R.id.txt_user_name));

        // Logging out must start LoginActivity clearing the task, finish the dashboard, clear the
        // log-in flag and the stored matches.
        dashboard.findViewById(R.id.btn_logout).performClick();
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
        // The default of true makes this pass only if false was really stored, not if the key was
        // just removed.
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(dashboard, "isLogin", true));
        assertEquals(0, DatabaseHelper.getInstance(dashboard).getMatchesByStatus(1).size());
        // A new splash launch in the same environment must now go to LoginActivity.
        assertEquals(LoginActivity.class.getName(), new LaunchTest().launch());
    }
}
