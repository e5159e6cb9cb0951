/*
 * Reads one match from the local database by the "match_id" extra and fills the header with its
 * tournament, team names, ground, date and time. It loads both team logos with Glide and then
 * attaches a two-tab pager built from the match's id and tournament id. Nothing is fetched from
 * the network here except the logo images.
 */
package ralrinor.solutions.cplteam;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ralrinor.solutions.cplteam.adapters.MatchDetailsViewPagerAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows one stored match, keyed by the "match_id" extra, with its Squad and About tabs.
 */
public class MatchDetails extends AppCompatActivity {

    DatabaseHelper databaseHelper;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView imgTeam1, imgTeam2;
    TextView txtTournamentName, txtTeam1, txtTeam2, txtGroundName, txtMatchDate, txtMatchTime;
    /**
     * Every header field below and both pager arguments are read from this one object.
     */
    MatchesData match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        databaseHelper = DatabaseHelper.getInstance(this);

        txtTournamentName = findViewById(R.id.txt_tournament_name);
        txtTeam1 = findViewById(R.id.txt_team_1);
        txtTeam2 = findViewById(R.id.txt_team_2);
        txtGroundName = findViewById(R.id.txt_ground_name);
        txtMatchDate = findViewById(R.id.txt_match_date);
        txtMatchTime = findViewById(R.id.txt_match_time);
        imgTeam1 = findViewById(R.id.img_team_1);
        imgTeam2 = findViewById(R.id.img_team_2);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_match);

        // The extra defaults to 0 when it is absent. The match returned for that id is used right
        // away by every line below.
        match = databaseHelper.getMatchByID(getIntent().getIntExtra("match_id", 0));

        txtTournamentName.setText(match.getTournament_name());
        txtTeam1.setText(match.getFirst_team_name());
        txtTeam2.setText(match.getSecond_team_name());
        txtGroundName.setText(match.getGround_name());
        txtMatchDate.setText(match.getMatch_date());
        txtMatchTime.setText(match.getMatch_time());
        // The logo URL is the image base, then "teams/", then the stored file name. If the load
        // fails, Glide shows the team_manager drawable instead.
        Glide.with(this).load(Config.getImageUrl() + "teams/" + match.getFirst_team_logo())
                .error(R.drawable.team_manager).into(imgTeam1);
        Glide.with(this).load(Config.getImageUrl() + "teams/" + match.getSecond_team_logo())
                .error(R.drawable.team_manager).into(imgTeam2);

        // The Squad tab needs the match id and the About tab needs the tournament id, so both go
        // to the adapter.
        viewPager.setAdapter(new MatchDetailsViewPagerAdapter(getSupportFragmentManager(), match.getId(), match.getTournament_id()));
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
