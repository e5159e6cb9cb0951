/*
 * Lists the matches stored with status 2 in a vertical list, using the same layout as the other
 * match tabs. The context comes from onAttach, onCreateView inflates the view and prepares the
 * list view and its layout manager, and onViewCreated attaches the layout manager and loads rows
 * through the database helper. A new query runs each time the view is rebuilt.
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

public class RecentMatchesFragment extends Fragment {

    public RecentMatchesFragment() {
    }

    /**
     * Assigned in onAttach, which runs before onCreateView, so the layout manager and helper both
     * get a non-null context.
     */
    Context context;
    MatchesAdapter adapter;

    DatabaseHelper databaseHelper;

    RecyclerView rvMatches;
    LinearLayoutManager layoutManager;
    ArrayList<MatchesData> recentMatches;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_matches, container, false);

        recentMatches = new ArrayList<>();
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
        // Overwrites the placeholder list from onCreateView; the adapter gets the list and the
        // RecyclerView it sits in.
        recentMatches = databaseHelper.getMatchesByStatus(2);
        adapter = new MatchesAdapter(context, recentMatches, rvMatches);
        rvMatches.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
