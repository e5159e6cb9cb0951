/*
 * First step of squad selection: shows the players in a two-column grid, lets the user pick a
 * captain, and passes the list on to the keeper screen. On the first load it preselects the player
 * whose stored role already marks a captain. The list itself is not changed here; only the chosen
 * index travels forward, through the MatchSquad host, in the next fragment's arguments.
 */
package ralrinor.solutions.cplteam.fragments.select_match_squad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.MatchSquad;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.CaptainAdapter;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SelectMatchCaptainFragment extends Fragment {

    public SelectMatchCaptainFragment() {
    }

    Context context;
    CaptainAdapter adapter;

    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    Button btnNext;

    GridLayoutManager layoutManager;

    ArrayList<PlayersData> playersData;
    int tournament_id, match_id;

    /**
     * Index into playersData, or -1 for none, which is also the value the adapter reports when
     * nothing is selected.
     */
    int captain = -1;
    /**
     * Keeps the arguments from being read again when the view is rebuilt, so the list and the last
     * captain survive a return to this screen.
     */
    boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_select_captain, container, false);

        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!dataLoaded) {
            tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
            match_id = getArguments() != null ? getArguments().getInt("match_id") : 0;
            // The list is taken from the arguments without a copy step, so later screens work on
            // this same list.
            playersData = (ArrayList<PlayersData>) getArguments().getSerializable("selected_players");

            // Preselects from the roles already on the players: role 1 or 4 marks a captain. The
            // last match wins, and if there is none, captain stays -1. Example: roles 3, 1, 3 give
            // captain 1.
            for (int i = 0; i < playersData.size(); i++)
                if (playersData.get(i).getRole_id() == 1 || playersData.get(i).getRole_id() == 4)
                    captain = i;

            dataLoaded = true;
        }

        layoutManager = new GridLayoutManager(context, 2);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 11 is the 12th man, so that player can't be captain; -1 means none chosen.
                captain = adapter.getSelectedPosition();

                if (captain == -1)
                    Snackbar.make(layoutMain, "Select a captain", Snackbar.LENGTH_SHORT).show();
                else if (captain == 11)
                    Snackbar.make(layoutMain, "12th Man can't be selected as captain", Snackbar.LENGTH_SHORT).show();
                else {
                    // Only the list and the captain index go forward, because the keeper screen
                    // finds its own preselection from the roles.
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("selected_players", playersData);
                    bundle.putInt("captain", captain);
                    bundle.putInt("tournament_id", tournament_id);
                    bundle.putInt("match_id", match_id);

                    // The host must be a MatchSquad activity, which shows the keeper step under
                    // the given tag and title.
                    Fragment fragment = new SelectMatchKeeperFragment();
                    fragment.setArguments(bundle);
                    ((MatchSquad) getActivity()).loadFragment(fragment, "select_match_keeper", "Select Match Wicket Keeper");
                }
            }
        });

        showSquadData();
    }

    private void showSquadData() {
        // The adapter starts from this index and reports the user's choice back through
        // getSelectedPosition.
        adapter = new CaptainAdapter(context, playersData, captain);
        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
