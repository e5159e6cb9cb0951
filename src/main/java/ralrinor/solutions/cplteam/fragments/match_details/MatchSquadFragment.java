/*
 * Shows both teams' squads for one match in two two-column grids. onViewCreated loads the match
 * from the local database by match_id and fills in the team names. For a signed-in team that is
 * one side of the match while the match status is 0, it reveals that side's button, which opens
 * MatchSquad with request code 1. loadSquadData fetches both squad arrays, maps each player with
 * Gson into PlayersData and appends it to the lists the adapters display. onActivityResult clears
 * those lists and fetches again when the squad screen reports a change. Tapping a team name shows
 * or hides that team's grid.
 */
package ralrinor.solutions.cplteam.fragments.match_details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.MatchSquad;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.MatchSquadAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.data.PlayersData;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchSquadFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;
    /**
     * The local match record, read once, supplies team names, team ids, status and the tournament
     * id passed to the squad screen.
     */
    MatchesData matchData;

    RelativeLayout layoutMain;
    LottieAnimationView loading;
    RecyclerView rvTeam1Squad, rvTeam2Squad;
    GridLayoutManager layoutManagerTeam1, layoutManagerTeam2;
    MatchSquadAdapter adapterTeam1, adapterTeam2;
    FloatingActionButton fabSquadTeam1, fabSquadTeam2;
    /**
     * These exact list instances are handed to the adapters. Loading fills them in place and then
     * notifies, so assigning new lists would leave the adapters showing the old ones.
     */
    ArrayList<PlayersData> team1Players, team2Players;

    int match_id;
    TextView txtTeam1Name, txtTeam1NoSquad, txtTeam2Name, txtTeam2NoSquad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_match_squad, container, false);

        layoutMain = view.findViewById(R.id.layout_main);
        rvTeam1Squad = view.findViewById(R.id.rv_team_1_squad);
        rvTeam2Squad = view.findViewById(R.id.rv_team_2_squad);
        fabSquadTeam1 = view.findViewById(R.id.fab_update_squad_team_1);
        fabSquadTeam2 = view.findViewById(R.id.fab_update_squad_team_2);
        loading = view.findViewById(R.id.loading);

        txtTeam1Name = view.findViewById(R.id.txt_team_1_name);
        txtTeam1NoSquad = view.findViewById(R.id.txt_team_1_no_squad);
        txtTeam2Name = view.findViewById(R.id.txt_team_2_name);
        txtTeam2NoSquad = view.findViewById(R.id.txt_team_2_no_squad);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With no arguments, match_id becomes 0 and is used both for the database lookup and for
        // the squad URL.
        match_id = getArguments() != null ? getArguments().getInt("match_id") : 0;
        databaseHelper = DatabaseHelper.getInstance(context);
        matchData = databaseHelper.getMatchByID(match_id);
        userData = new UserData();

        team1Players = new ArrayList<>();
        team2Players = new ArrayList<>();

        txtTeam1Name.setText(matchData.getFirst_team_name());
        txtTeam2Name.setText(matchData.getSecond_team_name());

        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();

            // The first-team check wins: if the user's id matches the first team, the second
            // branch is not tested. For example, with first_team_id 7, second_team_id 9, user id 9
            // and status 0, only fabSquadTeam2 is shown.
            if (matchData.getFirst_team_id() == userData.getId() && matchData.getStatus() == 0) {
                fabSquadTeam1.setVisibility(View.VISIBLE);

                fabSquadTeam1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchSquad.class);
                        intent.putExtra("tournament_id", matchData.getTournament_id());
                        intent.putExtra("match_id", match_id);
                        // Request code 1 is the value onActivityResult checks. Both buttons send
                        // the same extras, so their results are handled the same way.
                        startActivityForResult(intent, 1);
                    }
                });

            } else if (matchData.getSecond_team_id() == userData.getId() && matchData.getStatus() == 0) {
                fabSquadTeam2.setVisibility(View.VISIBLE);

                fabSquadTeam2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MatchSquad.class);
                        intent.putExtra("tournament_id", matchData.getTournament_id());
                        intent.putExtra("match_id", match_id);
                        startActivityForResult(intent, 1);
                    }
                });

            }
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            // Players get neither edit button, whatever the match state.
            fabSquadTeam1.setVisibility(View.GONE);
            fabSquadTeam2.setVisibility(View.GONE);

            userData = databaseHelper.getPlayer();
        }

        // The grids are bound to the still-empty lists before the request is sent, so rows appear
        // as soon as the lists are filled and notified.
        layoutManagerTeam1 = new GridLayoutManager(context, 2);
        rvTeam1Squad.setLayoutManager(layoutManagerTeam1);
        adapterTeam1 = new MatchSquadAdapter(context, team1Players);
        rvTeam1Squad.setAdapter(adapterTeam1);

        layoutManagerTeam2 = new GridLayoutManager(context, 2);
        rvTeam2Squad.setLayoutManager(layoutManagerTeam2);
        adapterTeam2 = new MatchSquadAdapter(context, team2Players);
        rvTeam2Squad.setAdapter(adapterTeam2);

        txtTeam1Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as hidden here. Either VISIBLE or INVISIBLE leads to GONE, so
                // each tap flips between GONE and VISIBLE.
                if (rvTeam1Squad.getVisibility() == View.GONE) {
                    rvTeam1Squad.setVisibility(View.VISIBLE);
                } else {
                    rvTeam1Squad.setVisibility(View.GONE);
                }
            }
        });

        txtTeam2Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvTeam2Squad.getVisibility() == View.GONE) {
                    rvTeam2Squad.setVisibility(View.VISIBLE);
                } else {
                    rvTeam2Squad.setVisibility(View.GONE);
                }
            }
        });

        loadSquadData();
    }

    private void loadSquadData() {
        // The loading animation is hidden at the top of the success listener.
        loading.setVisibility(View.VISIBLE);

        // For example, match_id 42 gives the IP and matches path followed by "/squad?match_id=42".
        String squad_url = Config.getIP() + Config.getMatchesUrl() + "/squad?match_id=" + match_id;

        StringRequest squadRequest = new StringRequest(Request.Method.GET, squad_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hiding the animation before parsing means it clears even when the JSON that
                // follows fails to parse.
                loading.setVisibility(View.GONE);
                Log.d("r_match_squad", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("status")) {

                        // An empty array shows the no-squad text and leaves the list untouched. A
                        // non-empty one hides that text and appends every player.
                        JSONArray team1Array = new JSONArray(jsonObject.getString("team_1_squad"));
                        if (team1Array.length() > 0) {
                            txtTeam1NoSquad.setVisibility(View.GONE);

                            for (int i=0; i<team1Array.length(); i++) {
                                JSONObject playerObject = team1Array.getJSONObject(i);

                                // Each entry is turned back into text and mapped by Gson onto
                                // PlayersData fields by their names. Entries are appended, so the
                                // list must be empty before a reload, as onActivityResult ensures.
                                team1Players.add(new Gson().fromJson(playerObject.toString(), PlayersData.class));
                            }

                            // A single notification after the loop redraws the whole grid once
                            // rather than once per player.
                            adapterTeam1.notifyDataSetChanged();
                        } else {
                            txtTeam1NoSquad.setVisibility(View.VISIBLE);
                        }

                        // Team 2 is parsed in the same try block. A JSONException while reading
                        // team 1 therefore skips team 2 as well, leaving both grids as they were.
                        JSONArray team2Array = new JSONArray(jsonObject.getString("team_2_squad"));
                        if (team2Array.length() > 0) {
                            txtTeam2NoSquad.setVisibility(View.GONE);

                            for (int i=0; i<team2Array.length(); i++) {
                                JSONObject playerObject = team2Array.getJSONObject(i);

                                team2Players.add(new Gson().fromJson(playerObject.toString(), PlayersData.class));
                            }

                            adapterTeam2.notifyDataSetChanged();
                        } else {
                            txtTeam2NoSquad.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // When status is false, the server's message is shown in a short Snackbar
                        // anchored to the main layout, and neither list changes.
                        Snackbar.make(layoutMain, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, though the loading animation has already been
                    // hidden.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged. No branch of the error listener hides
                // the loading animation.
                Log.e("e_match_squad", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built anew each time Volley asks, so it carries the authorization currently
                // stored in preferences.
                Map <String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headerMap.put("api_key", "team");

                return headerMap;
            }
        };

        Singleton.getInstance(context).addToRequestQueue(squadRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the squad screen's request code with RESULT_OK leads further, and only a true
        // match_squad extra triggers a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("match_squad", false)) {
                // The lists are cleared and both adapters notified before reloading, so stale rows
                // disappear at once and fresh players are not appended after old ones.
                team1Players.clear();
                team2Players.clear();

                adapterTeam1.notifyDataSetChanged();
                adapterTeam2.notifyDataSetChanged();

                loadSquadData();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the host context for the lifecycle methods and request code that follow
        // attachment.
        this.context = context;
    }

}
