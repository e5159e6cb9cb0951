/*
 * Lets a user of type "team_player" pick which dashboard to use. Each choice overwrites
 * "user_type" in shared preferences, opens the matching dashboard and finishes this screen.
 * Because the value is overwritten, SplashActivity routes straight to that dashboard on later
 * launches and skips this chooser.
 */
package ralrinor.solutions.cplteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class TeamPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
    }

    public void onTeamManager(View view) {
        SharedPreferenceHelper.setSharedPreferenceString(this, "user_type", "team");
        startActivity(new Intent(this, TeamDashboard.class));
        finish();
    }

    public void onPlayer(View view) {
        SharedPreferenceHelper.setSharedPreferenceString(this, "user_type", "player");
        startActivity(new Intent(this, PlayerDashboard.class));
        finish();
    }
}
