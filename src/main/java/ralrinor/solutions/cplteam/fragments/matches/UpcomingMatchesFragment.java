/*
 * Lists the matches stored with status 0 in a vertical list, built on the layout the other match
 * tabs share. onAttach stores the context, onCreateView inflates the view and sets up the list
 * view and its layout manager, and onViewCreated attaches the manager and fills the list through
 * the database helper. Because the query sits in onViewCreated, every rebuild of the view reloads
 * the data.
 */
package ralrinor.solutions.cplteam.fragments.matches;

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
import ralrinor.solutions.cplteam.adapters.MatchesAdapter;
import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;

import java.util.ArrayList;

public class UpcomingMatchesFragment extends Fragment {

    public UpcomingMatchesFragment() {
    }

    /**
     * Filled in onAttach before any view method runs, so it is usable when the layout manager and
     * database helper are created.
     */
    Context context;
    MatchesAdapter adapter;

    DatabaseHelper databaseHelper;

    RecyclerView rvMatches;
    LinearLayoutManager layoutManager;
    ArrayList<MatchesData> upComingMatches;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_matches, container, false);

        upComingMatches = new ArrayList<>();
        rvMatches = view.findViewById(R.id.rv_matches);
        layoutManager = new LinearLayoutManager(context);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        databaseHelper = DatabaseHelper.getInstance(context);
        rvMatches.setLayoutManager(layoutManager);
        showMatchesData();
    }

    private void showMatchesData() {
        // Swaps the empty placeholder list for the query result before the adapter is built.
        upComingMatches = databaseHelper.getMatchesByStatus(0);
        adapter = new MatchesAdapter(context, upComingMatches, rvMatches);
        rvMatches.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
