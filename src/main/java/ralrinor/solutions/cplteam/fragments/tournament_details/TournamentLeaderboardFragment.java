/*
 * Inflates the leaderboard layout. Once the view exists, it reads the tournament id from the
 * arguments and loads the current team or player record from the local database into fields. The
 * layout is shown as inflated.
 */
package ralrinor.solutions.cplteam.fragments.tournament_details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;

public class TournamentLeaderboardFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;

    /**
     * From the arguments, or 0 when the fragment was created without any.
     */
    int tournament_id;

    public TournamentLeaderboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_tournament_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);
        // Kept as an empty record when the stored user type is neither "team" nor "player".
        userData = new UserData();

        // A team user reads the stored team; a player reads the stored player instead.
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Stored here because onAttach runs before onViewCreated, where DatabaseHelper.getInstance
        // and the preference reads need it.
        this.context = context;
    }
}
