/*
 * Shows the matches stored with status 1 as a vertical list. onAttach keeps the host context,
 * onCreateView inflates the shared matches layout and prepares the list view and its layout
 * manager, and onViewCreated attaches the layout manager and fills the list through the database
 * helper. The query runs again every time the view is created, so coming back to this screen shows
 * the current rows.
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

public class LiveMatchesFragment extends Fragment {

    public LiveMatchesFragment() {
    }

    /**
     * Set in onAttach, which the lifecycle calls before onCreateView, so it is already non-null
     * when the layout manager and the database helper are built.
     */
    Context context;

    MatchesAdapter matchesAdapter;
    DatabaseHelper databaseHelper;

    RecyclerView rvMatches;
    LinearLayoutManager layoutManager;
    ArrayList<MatchesData> liveMatches;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_matches, container, false);

        liveMatches = new ArrayList<>();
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
        // Replaces the empty list made in onCreateView with the query result; the adapter is also
        // handed the RecyclerView itself.
        liveMatches = databaseHelper.getMatchesByStatus(1);
        matchesAdapter = new MatchesAdapter(context, liveMatches, rvMatches);
        rvMatches.setAdapter(matchesAdapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
