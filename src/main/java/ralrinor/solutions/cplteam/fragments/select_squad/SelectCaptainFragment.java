/*
 * Second step of the tournament squad flow: shows the players chosen in the previous step and lets
 * the user pick a captain, then passes the list, the captain's index and the tournament id to the
 * keeper step. On the first view creation it reads its arguments and works out a default captain
 * by role; dataLoaded keeps these values when the view is rebuilt. CaptainAdapter gets the default
 * and holds the current choice, and the Next button reads that choice from it.
 */
package ralrinor.solutions.cplteam.fragments.select_squad;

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

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.TournamentSquad;
import ralrinor.solutions.cplteam.adapters.CaptainAdapter;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SelectCaptainFragment extends Fragment {
    Button btnNext;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    CaptainAdapter adapter;
    GridLayoutManager layoutManager;
    Context context;
    ArrayList<PlayersData> playersData;
    int tournament_id;
    /**
     * Index into playersData, not a player id; -1 means no captain.
     */
    int captain = -1;
    /**
     * Guards the argument reading and the default search so that a rebuilt view keeps the last
     * confirmed captain.
     */
    boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_captain, container, false);
        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!dataLoaded) {
            tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
            playersData = (ArrayList<PlayersData>) getArguments().getSerializable("selected_players");

            // preselect the last player whose role is 1 or 4
            for (int i = 0; i < playersData.size(); i++) {
                // For roles [3, 1, 2, 4] the loop sets captain to 1 and then 3, so the default is
                // index 3.
                if (playersData.get(i).getRole_id() == 1 || playersData.get(i).getRole_id() == 4) {
                    captain = i;
                }
            }

            dataLoaded = true;
        }

        // A fresh layout manager is needed for each newly inflated RecyclerView.
        layoutManager = new GridLayoutManager(context, 2);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reads the choice from the adapter, which reports -1 if nothing was
                // chosen; then the step is not left.
                captain = adapter.getSelectedPosition();
                if (captain == -1) {
                    Snackbar.make(layoutMain, "Select a captain", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_players", playersData);
                // The captain is sent as a position in the same list that is sent with it, so the
                // order must not change between steps.
                bundle.putInt("captain", captain);
                bundle.putInt("tournament_id", tournament_id);

                SelectKeeperFragment selectKeeperFragment = new SelectKeeperFragment();
                selectKeeperFragment.setArguments(bundle);

                ((TournamentSquad) getActivity()).loadFragment(selectKeeperFragment, "select_keeper", "Select Wicket Keeper");
            }
        });

        // Called after the listener is set; the adapter is created each time the view is, seeded
        // with the current captain value.
        showSquadData();
    }

    private void showSquadData() {
        // After the user comes back from a later step, captain holds the choice made on the last
        // Next tap, so that player shows as selected.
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
