/*
 * Shows a player's home screen: tournament and match counts plus horizontal lists of tournaments
 * and matches. onAttach stores the context, onCreateView binds the views, and onViewCreated reads
 * the local player record, wires both lists to empty backing lists and starts a single GET to the
 * player home endpoint. The response sets the two counts, appends each tournament and match to the
 * lists and also saves each one to the local database. Unlike the team home screen, this one
 * always uses the player record and neither list snaps.
 */
package ralrinor.solutions.cplteam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.HomeMatchesAdapter;
import ralrinor.solutions.cplteam.adapters.HomeTournamentsAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.MatchesData;
import ralrinor.solutions.cplteam.data.TournamentsData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerHomeFragment extends Fragment {

    /**
     * Set in onAttach, before the view exists, and used by onViewCreated, the response callback
     * and getHeaders.
     */
    Context context;
    TextView txtTournaments, txtMatches,  txtNoTournaments, txtNoMatches;
    RecyclerView rvMatches, rvTournaments;
    LinearLayoutManager layoutManager, layoutManagerTournament;
    HomeMatchesAdapter matchesAdapter;
    HomeTournamentsAdapter tournamentsAdapter;
    /**
     * The adapters hold these same list objects, so items appended in the response appear once the
     * adapter is notified.
     */
    ArrayList<MatchesData> matchesData;
    ArrayList<TournamentsData> tournamentsData;
    DatabaseHelper databaseHelper;
    UserData userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.layout_player_home, container, false);
        // Views are found once here so that onViewCreated and the response callback can reach them
        // later.
        txtTournaments = root.findViewById(R.id.txt_tournament);
        txtMatches = root.findViewById(R.id.txt_matches);
        txtNoTournaments = root.findViewById(R.id.txt_no_tournaments);
        txtNoMatches = root.findViewById(R.id.txt_no_matches);

        rvMatches = root.findViewById(R.id.rv_matches);
        rvTournaments = root.findViewById(R.id.rv_tournaments);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        databaseHelper = DatabaseHelper.getInstance(context);
        // Always the player record, whatever user type is stored; its id is the only value from it
        // that is sent to the server.
        userData = databaseHelper.getPlayer();

        // Both lists start empty and are filled in place by the response rather than replaced.
        matchesData = new ArrayList<>();
        tournamentsData = new ArrayList<>();

        // Each list gets its own layout manager, because a LinearLayoutManager can be attached to
        // only one RecyclerView.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManagerTournament = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        matchesAdapter = new HomeMatchesAdapter(context, matchesData, rvMatches);
        tournamentsAdapter = new HomeTournamentsAdapter(context, tournamentsData, rvTournaments);

        rvMatches.setLayoutManager(layoutManager);
        rvMatches.setAdapter(matchesAdapter);

        rvTournaments.setLayoutManager(layoutManagerTournament);
        rvTournaments.setAdapter(tournamentsAdapter);

        // Started last, after both lists have their adapters, so the response can fill and notify
        // them.
        loadHomeData();
    }

    private void loadHomeData() {
        // The player id travels as the id query parameter of a GET to the base address, the home
        // path and a player segment.
        String url = Config.getIP() + Config.getHomeUrl() + "/player?id=" + userData.getId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_home", response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // A false status leaves the counts and both lists as they were, with nothing
                    // shown to the user.
                    if (jsonObject.getBoolean("status")) {
                        // stats is read as a string and parsed again; org.json turns a nested
                        // object into its JSON text, so either form from the server works. Only
                        // the tournament and match counts are shown here.
                        JSONObject jsonStats = new JSONObject(jsonObject.getString("stats"));
                        txtTournaments.setText(jsonStats.getString("tournament_count"));
                        txtMatches.setText(jsonStats.getString("matches_count"));

                        JSONArray jsonTournaments = new JSONArray(jsonObject.getString("tournaments"));
                        // A non-empty array shows the list and hides the empty-state text, and the
                        // else branch does the reverse, so exactly one of the two is visible.
                        if (jsonTournaments.length() > 0) {
                            txtNoTournaments.setVisibility(View.GONE);
                            rvTournaments.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonTournaments.length(); i++) {
                                JSONObject jsonTournament = jsonTournaments.getJSONObject(i);
                                // Each item is parsed twice, giving separate objects for the list
                                // and for the database, so the two never share an instance.
                                tournamentsData.add(new Gson().fromJson(jsonTournament.toString(), TournamentsData.class));

                                databaseHelper.addOrUpdateTournament(new Gson().fromJson(jsonTournament.toString(), TournamentsData.class));
                            }
                            // A single notify after the loop redraws the whole list once instead
                            // of once per item.
                            tournamentsAdapter.notifyDataSetChanged();
                        } else {
                            rvTournaments.setVisibility(View.GONE);
                            txtNoTournaments.setVisibility(View.VISIBLE);
                        }

                        JSONArray jsonMatches = new JSONArray(jsonObject.getString("matches"));
                        if (jsonMatches.length() > 0) {
                            txtNoMatches.setVisibility(View.GONE);
                            rvMatches.setVisibility(View.VISIBLE);
                            // As on the team home screen, matches are also saved locally, where
                            // the match details screen reads them.
                            for (int j = 0; j < jsonMatches.length(); j++) {
                                JSONObject jsonMatch = jsonMatches.getJSONObject(j);
                                matchesData.add(new Gson().fromJson(jsonMatch.toString(), MatchesData.class));

                                databaseHelper.addOrUpdateMatch(new Gson().fromJson(jsonMatch.toString(), MatchesData.class));
                            }
                            // Notified once after every match has been added and saved.
                            matchesAdapter.notifyDataSetChanged();
                        } else {
                            rvMatches.setVisibility(View.GONE);
                            txtNoMatches.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed response or a missing key stops parsing at that point; whatever
                    // was already set on screen stays, and the failure is only printed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are built anew on each call: Basic authorization with the stored
                // credentials, plus the api_key header.
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                header.put("api_key", "YOUR_API_KEY");
                return header;
            }
        };
        // Volley runs the request off the main thread and delivers its callbacks on the main
        // thread, which lets them update views directly.
        Singleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
