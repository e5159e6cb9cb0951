/*
 * Shows one tournament, looked up by the "tournament_id" intent extra through the DatabaseHelper
 * singleton. It fills the header with the tournament's name, start date, team count and logo. It
 * then hands the same id to a ViewPager adapter whose pages are linked to the TabLayout. onCreate
 * must bind all views before init() runs, because showTournamentsData writes to them.
 */
package ralrinor.solutions.cplteam;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ralrinor.solutions.cplteam.adapters.TournamentDetailsViewPagerAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.TournamentsData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

public class TournamentDetail extends AppCompatActivity {

    DatabaseHelper databaseHelper;

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView imgTournament;
    TextView txtTournamentName, txtStartingDate, txtTeamCount;
    TournamentsData tournament;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_detail);

        databaseHelper = DatabaseHelper.getInstance(this);
        // Placeholder only; init() replaces it with the database result before anything reads it.
        tournament = new TournamentsData();

        imgTournament = findViewById(R.id.img_tournament);
        txtTournamentName = findViewById(R.id.txt_tournament_name);
        txtTeamCount = findViewById(R.id.txt_team_count);
        txtStartingDate = findViewById(R.id.txt_tournament_date);
        viewPager = findViewById(R.id.vp_tournament);
        tabLayout = findViewById(R.id.tab_layout);

        init();
    }

    private void init() {
        // A missing extra reads as 0, and that id is passed to the lookup unchanged.
        tournament = databaseHelper.getTournamentByID(getIntent().getIntExtra("tournament_id", 0));
        showTournamentsData();
    }

    private void showTournamentsData() {
        txtTournamentName.setText(tournament.getTournament_name());
        txtStartingDate.setText(tournament.getStarting_date());
        // Appending "" turns the int into a String. Without it, setText(int) would treat the count
        // as a string resource id.
        txtTeamCount.setText(tournament.getTeam_count() + "");
        // The logo URL is the configured image base, then "tournaments/", then the stored file
        // name.
        Glide.with(this).load(Config.getImageUrl() + "tournaments/" + tournament.getLogo())
                .into(imgTournament);

        // The id is read from the intent again rather than taken from the loaded object, so the
        // pages use the same value that the lookup received.
        viewPager.setAdapter(new TournamentDetailsViewPagerAdapter(this, getSupportFragmentManager(), getIntent().getIntExtra("tournament_id", 0)));
        // Builds one tab per adapter page, using the adapter's page titles, and keeps tab
        // selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
    }
}
