/*
 * Hosts the screen for picking a match squad. On a fresh start it builds a
 * SelectMatchPlayersFragment, passes it the tournament and match ids from the launching intent,
 * and shows it with its title through loadFragment.
 */
package ralrinor.solutions.cplteam;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ralrinor.solutions.cplteam.fragments.select_match_squad.SelectMatchPlayersFragment;

public class MatchSquad extends AppCompatActivity {
    /**
     * Set only on a fresh start; after the activity is recreated this field stays null.
     */
    SelectMatchPlayersFragment fragment;
    RelativeLayout layoutMain;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_squad);
        layoutMain = findViewById(R.id.layout_main);
        txtTitle = findViewById(R.id.txt_title);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            fragment = new SelectMatchPlayersFragment();
            Bundle bundle = new Bundle();
            // An extra missing from the intent arrives as 0, for the tournament id and the match
            // id alike.
            bundle.putInt("tournament_id", getIntent().getIntExtra("tournament_id", 0));
            bundle.putInt("match_id", getIntent().getIntExtra("match_id", 0));
            fragment.setArguments(bundle);
            loadFragment(fragment, "select_match_players", "Select Match Players");
        }
    }

    /**
     * Sets the header title at once, but the swap inside R.id.container takes effect only when the
     * committed transaction runs.
     */
    public void loadFragment(Fragment fragment, String tag, String title) {
        txtTitle.setText(title);
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Every load is added to the back stack; popping the first one closes the activity, since
        // SelectMatchPlayersFragment finishes it when destroyed.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }
}
