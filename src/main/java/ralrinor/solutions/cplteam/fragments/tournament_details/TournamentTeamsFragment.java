/*
 * Shows the teams of one tournament as a vertical list loaded from the server. onViewCreated reads
 * the tournament_id argument, builds an empty list and its adapter, picks the stored user record
 * by the saved user_type, and then calls loadTeamsData. That method sends a GET request whose
 * reply arrives later in the listeners. A good reply is parsed with Gson and appended to the
 * adapter's list, while a false status, a parse error or a network error is shown as a snackbar or
 * a toast.
 */
package ralrinor.solutions.cplteam.fragments.tournament_details;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.TeamsAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.TeamData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentTeamsFragment extends Fragment {

    Context context;
    UserData userData;
    LottieAnimationView loading;
    RelativeLayout layoutMain;

    TextView txtNoTeams;
    RecyclerView rvTeams;
    ArrayList<TeamData> teamsData;

    TeamsAdapter adapter;
    LinearLayoutManager layoutManager;

    DatabaseHelper databaseHelper;
    int tournament_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tournament_teams, container, false);

        layoutMain = view.findViewById(R.id.layout_main);

        rvTeams = view.findViewById(R.id.rv_teams);
        txtNoTeams = view.findViewById(R.id.txt_no_teams);
        loading = view.findViewById(R.id.loading);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without an arguments bundle the id stays 0, and the request is still sent with
        // tournament_id=0.
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);
        userData = new UserData();

        teamsData = new ArrayList<>();

        layoutManager = new LinearLayoutManager(context);
        rvTeams.setLayoutManager(layoutManager);

        // The adapter is given teamsData itself, and loadTeamsData appends to this list and calls
        // notifyDataSetChanged rather than building a new adapter.
        adapter = new TeamsAdapter(context, teamsData);
        rvTeams.setAdapter(adapter);

        // If user_type is neither "team" nor "player", the fresh UserData made above is kept.
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
        }

        loadTeamsData();
    }

    private void loadTeamsData() {
        loading.setVisibility(View.VISIBLE);

        // For tournament_id 7 this is the Config IP and tournament path followed by
        // "/teams?&tournament_id=7".
        String url = Config.getIP() + Config.getTournamentUrl() + "/teams?&tournament_id=" + tournament_id;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The spinner is hidden before parsing, so it also goes away when the JSON is
                // malformed or the status is false.
                loading.setVisibility(View.GONE);

                Log.d("r_tournament_teams", response);

                try {

                    JSONObject res = new JSONObject(response);

                    if (res.getBoolean("status")) {

                        // getString returns the teams value as text, which is parsed again, so
                        // both a JSON array and a string holding array text are accepted.
                        JSONArray teams = new JSONArray(res.getString("teams"));

                        // An empty array only shows the no-teams label and leaves the list as it
                        // was.
                        if(teams.length()>0) {

                            txtNoTeams.setVisibility(View.GONE);

                            for (int i = 0; i < teams.length(); i++) {

                                JSONObject team = teams.getJSONObject(i);

                                // Each element is turned back into text so that Gson can map its
                                // keys onto a TeamData object.
                                teamsData.add(new Gson().fromJson(team.toString(), TeamData.class));
                            }

                            adapter.notifyDataSetChanged();

                        }else{
                            txtNoTeams.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A missing message key throws here and ends in the toast below.
                        Snackbar.make(layoutMain, res.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to load teams", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("e_tournament_squad", error.toString());
                loading.setVisibility(View.GONE);
                Toast.makeText(context, "Unable to load teams", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");

                return headers;
            }
        };

        // This only queues the request, so the method returns before any reply, and the listeners
        // run later.
        Singleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so context is already set when the views, helpers and
        // adapter are built.
        this.context = context;
    }
}
