/*
 * Hosts the dashboard sections in one container and swaps them from a bottom navigation bar. Each
 * tap replaces the container with a new fragment, so a section reloads its data every time it is
 * shown. The home section comes from homeFragment(), which subclasses can override, and subclasses
 * can edit the menu after super.onCreate. Logout clears the local database and the stored login
 * values, then restarts the task at the login screen.
 */
package ralrinor.solutions.cplteam.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ralrinor.solutions.cplteam.LoginActivity;
import ralrinor.solutions.cplteam.Notifications;
import ralrinor.solutions.cplteam.ProfileActivity;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.fragments.HomeFragment;
import ralrinor.solutions.cplteam.fragments.PlayersFragment;
import ralrinor.solutions.cplteam.fragments.matches.MatchesFragment;
import ralrinor.solutions.cplteam.fragments.tournaments.TournamentFragment;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Team manager's home: a bottom navigation swaps Home, Tournaments, Matches and Players in one
 * container; the header opens notifications and the profile, and logs out.
 */
public class TeamDashboard extends AppCompatActivity {
    /**
     * The field is protected so a subclass can change the menu after super.onCreate;
     * PlayerDashboard removes the Players item this way.
     */
    protected BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The menu is inflated in code, so any item removal must come after this call.
        bottomNavigation.inflateMenu(R.menu.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_tournaments) {
                    loadFragment(new TournamentFragment());
                } else if (item.getItemId() == R.id.nav_matches) {
                    loadFragment(new MatchesFragment());
                } else if (item.getItemId() == R.id.nav_players) {
                    loadFragment(new PlayersFragment());
                } else {
                    // Any other item id, home included, falls through to homeFragment().
                    loadFragment(homeFragment());
                }
                // Returning true makes the tapped item show as selected.
                return true;
            }
        });
        // The section is loaded only on first creation. After recreation the FragmentManager
        // restores the fragment that was showing, and loading again would replace it with home.
        if (savedInstanceState == null) {
            loadFragment(homeFragment());
        }
    }

    protected Fragment homeFragment() {
        return new HomeFragment();
    }

    private void loadFragment(Fragment fragment) {
        // replace drops the previous section. commit is asynchronous, so the new fragment appears
        // on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void onNotifications(View view) {
        startActivity(new Intent(this, Notifications.class));
    }

    public void onProfile(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    /**
     * The database, the login flag, the user type and the credential are all cleared before the
     * login screen opens, so it starts with nothing stored.
     */
    public void onLogout(View view) {
        DatabaseHelper.getInstance(this).removeAllData();
        SharedPreferenceHelper.setSharedPreferenceBoolean(this, "isLogin", false);
        SharedPreferenceHelper.setSharedPreferenceString(this, "user_type", "");
        SharedPreferenceHelper.setAuthorization(this, "");
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
        // return to a dashboard after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
