package ralrinor.solutions.cplteam;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ralrinor.solutions.cplteam.fragments.PlayerHomeFragment;
import ralrinor.solutions.cplteam.team.TeamDashboard;

/**
 * Player's home: the team dashboard with the player's home section and no Players section.
 */
public class PlayerDashboard extends TeamDashboard {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base class inflated the menu, so the Players item is gone before it
        // can be tapped.
        bottomNavigation.getMenu().removeItem(R.id.nav_players);
    }

    @Override
    protected Fragment homeFragment() {
        return new PlayerHomeFragment();
    }
}
