/*
 * Lists the stored tournament rows of one status in a vertical list. onCreateView inflates the
 * shared tournaments layout and prepares the layout manager, and onViewCreated attaches it and
 * calls showTournamentsData. That method reads from DatabaseHelper only once, so tournaments saved
 * later are shown only when the view is created anew.
 */
package ralrinor.solutions.cplteam.fragments.tournaments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.TournamentsAdapter;
import ralrinor.solutions.cplteam.data.TournamentsData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;

import java.util.ArrayList;

public class UpcomingTournamentsFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    RecyclerView rvTournaments;

    LinearLayoutManager layoutManager;
    ArrayList<TournamentsData> upcomingTournaments;
    TournamentsAdapter tournamentsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tournaments, container, false);

        upcomingTournaments = new ArrayList<>();

        rvTournaments = view.findViewById(R.id.rv_tournaments);
        layoutManager = new LinearLayoutManager(context);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        databaseHelper = DatabaseHelper.getInstance(context);

        rvTournaments.setLayoutManager(layoutManager);

        showTournamentsData();
    }

    private void showTournamentsData() {

        // Status 0 is what this tab queries, while its siblings query 1 and 2, and the returned
        // list replaces the one from onCreateView.
        upcomingTournaments = databaseHelper.getTournamentsByStatus(0);

        // The adapter is created after the rows are loaded, so it shows them all at once without a
        // change notice.
        tournamentsAdapter = new TournamentsAdapter(context, upcomingTournaments);

        rvTournaments.setAdapter(tournamentsAdapter);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
