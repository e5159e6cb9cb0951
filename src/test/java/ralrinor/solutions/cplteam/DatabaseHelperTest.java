/*
 * Exercises the local database helper directly on the Robolectric application: seeded lookup
 * tables, add-or-update keyed by id, clearing, and reads of rows that are not there. Each test
 * gets a fresh helper, because AppTestCase closes and clears its single instance after every test.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.data.TournamentsData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;

public class DatabaseHelperTest extends AppTestCase {

    @Test
    public void seedsTheLookupsAndKeepsThemOnRemoveAll() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first shows the lookup tables survive removeAllData.
        db.removeAllData();
        assertEquals("[No Status, Batsman, Bowler, All Rounder]", db.getAllPlayingStatus().toString());
        assertEquals("[NBS (No Batting Style), LHB (Left Hands Batsman), RHB (Right Hands Batsman)]", db.getAllBattingStyles().toString());
        // Nine bowling styles, the last at index 8.
        assertEquals(9, db.getAllBowlingStyles().size());
        assertEquals("LAO (Left Arm Orthodox)", db.getAllBowlingStyles().get(8).toString());
        assertEquals("[XS, S, M, L, XL, XXL]", db.getAllKitSizes().stream().map(k -> k.getKit_size()).collect(java.util.stream.Collectors.toList()).toString());
        // Kit ids count from 1, in the order XS to XXL.
        assertEquals(1, db.getAllKitSizes().get(0).getKit_id());
    }

    @Test
    public void insertsNewRowsAndUpdatesKnownOnes() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        db.addOrUpdateTournament(gson.fromJson("{\"id\":5,\"tournament_name\":\"Cup\",\"tournament_status\":0,\"team_count\":2}", TournamentsData.class));
        // The second call with id 5 changes the existing row instead of adding one, so status 0
        // finds none, status 1 finds one and the team count is the new 3.
        db.addOrUpdateTournament(gson.fromJson("{\"id\":5,\"tournament_name\":\"Cup\",\"tournament_status\":1,\"team_count\":3}", TournamentsData.class));
        assertEquals(0, db.getTournamentsByStatus(0).size());
        assertEquals(1, db.getTournamentsByStatus(1).size());
        assertEquals(3, db.getTournamentByID(5).getTeam_count());

        db.addOrUpdateMatch(gson.fromJson("{\"id\":7,\"tournament_id\":5,\"ground_name\":\"Oval\",\"status\":0}", MatchesData.class));
        // Same for match 7: the row moves from status 0 to status 2 with the new ground name, and
        // keeps its tournament id 5.
        db.addOrUpdateMatch(gson.fromJson("{\"id\":7,\"tournament_id\":5,\"ground_name\":\"Park\",\"status\":2}", MatchesData.class));
        assertEquals(0, db.getMatchesByStatus(0).size());
        assertEquals("Park", db.getMatchesByStatus(2).get(0).getGround_name());
        assertEquals(5, db.getMatchByID(7).getTournament_id());

        db.addPlayer(gson.fromJson("{\"id\":9,\"name\":\"Ali\",\"playing_status\":2,\"batting_style\":1,\"bowling_style\":7}", UserData.class));
        UserData player = db.getPlayer();
        // The player read back carries the stored name and its three style and status codes.
        assertEquals("Ali 2 1 7", player.getName() + " " + player.getPlaying_status() + " " + player.getBatting_style() + " " + player.getBowling_style());
        db.removeAllData();
        // removeAllData also deletes matches.
        assertEquals(0, db.getMatchesByStatus(2).size());
    }

    @Test
    public void readsWithNoStoredRowGiveBlankObjects() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getTeam().getId());
        assertEquals(null, db.getPlayer().getName());
        assertEquals(null, db.getTournamentByID(99).getTournament_name());
        assertEquals(0, db.getMatchByID(99).getTournament_id());
    }
}
