/*
 * Hosts the squad-selection steps in a single container, starting with SelectPlayersFragment for
 * the tournament whose id arrives in the intent. loadFragment is public so other code can swap in
 * later steps. It updates the title bar and replaces the container's fragment.
 */
package ralrinor.solutions.cplteam;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ralrinor.solutions.cplteam.fragments.select_squad.SelectPlayersFragment;

public class TournamentSquad extends AppCompatActivity {

    RelativeLayout layoutMain;
    TextView txtTitle;
    SelectPlayersFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_squad);

        layoutMain = findViewById(R.id.layout_main);
        txtTitle = findViewById(R.id.txt_title);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            fragment = new SelectPlayersFragment();
            Bundle bundle = new Bundle();
            // Forwards the tournament id as a fragment argument; an absent extra becomes 0.
            bundle.putInt("tournament_id", getIntent().getIntExtra("tournament_id", 0));
            fragment.setArguments(bundle);
            loadFragment(fragment, "select_players", "Select Players");
        }
    }

    /**
     * Sets the title before committing, so the header changes as soon as the call returns. The
     * fragment itself appears once the transaction runs.
     */
    public void loadFragment(Fragment fragment, String tag, String title) {
        txtTitle.setText(title);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Each step is recorded under its tag, so Back pops the replacement and restores the
        // previous fragment.
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
