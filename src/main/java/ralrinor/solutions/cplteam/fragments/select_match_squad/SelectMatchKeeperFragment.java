/*
 * Second step of squad selection: shows the players in a two-column grid, lets the user pick a
 * wicket keeper, and forwards the list with both chosen indexes to the 12th-man screen. The
 * captain index only passes through from the arguments. On the first load the keeper is
 * preselected from the roles already stored on the players, and the final roles are written only
 * by the next step, using the two indexes sent from here.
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
import ralrinor.solutions.cplteam.adapters.KeeperAdapter;
import ralrinor.solutions.cplteam.data.PlayersData;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SelectMatchKeeperFragment extends Fragment {

    public SelectMatchKeeperFragment() {
    }

    Context context;
    KeeperAdapter adapter;

    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    Button btnNext;

    GridLayoutManager layoutManager;

    ArrayList<PlayersData> playersData;
    int tournament_id, match_id;

    /**
     * captain is carried over from the previous step; keeper is the index chosen here, -1 while
     * none is chosen.
     */
    int captain = -1, keeper = -1;
    boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_select_keeper, container, false);

        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs once per fragment instance, so a rebuilt view keeps the list and both indexes
        // instead of reading the arguments again.
        if (!dataLoaded) {
            tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
            match_id = getArguments() != null ? getArguments().getInt("match_id") : 0;
            playersData = (ArrayList<PlayersData>) getArguments().getSerializable("selected_players");
            captain = getArguments().getInt("captain");

            // Role 2 or 4 marks a keeper, and the last such player is preselected. Example: roles
            // 1, 3, 2 give keeper 2; with no match, keeper stays -1.
            for (int i = 0; i < playersData.size(); i++)
                if (playersData.get(i).getRole_id() == 2 || playersData.get(i).getRole_id() == 4)
                    keeper = i;

            dataLoaded = true;
        }

        layoutManager = new GridLayoutManager(context, 2);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing compares this with captain, so one player may fill both jobs; the next
                // step then gives that player role 4.
                keeper = adapter.getSelectedPosition();

                // Index 11 is reserved for the 12th man; -1 means none was chosen.
                if (keeper == -1)
                    Snackbar.make(layoutMain, "Select a wicket keeper", Snackbar.LENGTH_SHORT).show();
                else if (keeper == 11)
                    Snackbar.make(layoutMain, "12th Man can't be selected as Keeper", Snackbar.LENGTH_SHORT).show();
                else {
                    // Both indexes go forward, and the 12th-man step turns them into roles just
                    // before it submits.
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("selected_players", playersData);
                    bundle.putInt("captain", captain);
                    bundle.putInt("keeper", keeper);
                    bundle.putInt("tournament_id", tournament_id);
                    bundle.putInt("match_id", match_id);

                    // The host must be a MatchSquad activity; it shows the 12th-man step under the
                    // given tag and title.
                    Fragment fragment = new SelectMatch12ManFragment();
                    fragment.setArguments(bundle);
                    ((MatchSquad) getActivity()).loadFragment(fragment, "select_match_12th_man", "Select 12th Man");
                }
            }
        });

        showSquadData();
    }

    private void showSquadData() {
        // The adapter starts from the preselected keeper and reports the final choice back through
        // getSelectedPosition.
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
