/*
 * Third step of the tournament squad flow: shows the chosen players, lets the user pick a wicket
 * keeper and passes the list, captain, keeper and tournament id to the summary step. On the first
 * view creation it reads its arguments, keeps the captain index as given and works out a default
 * keeper by role; dataLoaded keeps these values when the view is rebuilt. KeeperAdapter gets the
 * default and holds the current choice, which the Next button reads.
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
import ralrinor.solutions.cplteam.adapters.KeeperAdapter;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SelectKeeperFragment extends Fragment {
    Button btnNext;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    KeeperAdapter adapter;
    GridLayoutManager layoutManager;
    Context context;
    ArrayList<PlayersData> playersData;
    int tournament_id;
    /**
     * Copied from the arguments and passed on unchanged; this step never alters it.
     */
    int captain = -1;
    /**
     * Index into playersData, not a player id; -1 means no keeper.
     */
    int keeper = -1;
    boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_keeper, container, false);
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
            // Nothing here compares it with the keeper, so one index can fill both roles; for
            // roles [1, 4] the captain default was 1 and the keeper default below is also 1.
            captain = getArguments().getInt("captain");

            // preselect the last player whose role is 2 or 4
            for (int i = 0; i < playersData.size(); i++) {
                // For roles [4, 2, 3] the loop sets keeper to 0 and then 1, so the default is
                // index 1; with no role 2 or 4 it stays -1.
                if (playersData.get(i).getRole_id() == 2 || playersData.get(i).getRole_id() == 4) {
                    keeper = i;
                }
            }

            dataLoaded = true;
        }

        // Recreated with each view because a layout manager belongs to a single RecyclerView.
        layoutManager = new GridLayoutManager(context, 2);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keeper is taken from the adapter at click time, not from the preselected
                // value; -1 means none was chosen.
                keeper = adapter.getSelectedPosition();
                if (keeper == -1) {
                    Snackbar.make(layoutMain, "Select a wicket keeper", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_players", playersData);
                bundle.putInt("captain", captain);
                // Both indexes point into the list sent alongside them, so the summary step must
                // read that same list in the same order.
                bundle.putInt("keeper", keeper);
                bundle.putInt("tournament_id", tournament_id);

                SelectSummaryFragment selectSummaryFragment = new SelectSummaryFragment();
                selectSummaryFragment.setArguments(bundle);

                ((TournamentSquad) getActivity()).loadFragment(selectSummaryFragment, "select_summary", "Select Summary");
            }
        });

        showSquadData();
    }

    private void showSquadData() {
        // When the view is rebuilt after going back, keeper holds the last confirmed choice, so
        // the adapter shows that player as selected.
        adapter = new KeeperAdapter(context, playersData, keeper);
        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
