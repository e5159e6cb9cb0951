/*
 * Lists the matches of one tournament in a vertical list. The tournament id from the arguments
 * goes into a GET request. Each match in a successful reply is passed to the local database
 * through addOrUpdateMatch and also appended to the list the adapter shows, and the adapter is
 * told to redraw once after the loop.
 */
package ralrinor.solutions.cplteam.fragments.tournament_details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.MatchesData;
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

public class TournamentMatchesFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;

    RecyclerView rvMatches;
    LinearLayoutManager layoutManager;
    MatchesAdapter adapter;

    /**
     * The same list instance is given to the adapter, so matches appended in the response handler
     * appear after notifyDataSetChanged; assigning a new list to this field would not reach the
     * adapter.
     */
    ArrayList<MatchesData> matchesData;

    int tournament_id;

    public TournamentMatchesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_tournament_matches, container, false);

        rvMatches = view.findViewById(R.id.rv_matches);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);
        userData = new UserData();
        // Created empty each time the view is created, so after one reply it holds exactly the
        // returned matches in array order.
        matchesData = new ArrayList<>();

        // The adapter is attached with the empty list before the request starts, so the
        // RecyclerView has an adapter while the data is loading.
        layoutManager = new LinearLayoutManager(context);
        rvMatches.setLayoutManager(layoutManager);
        adapter = new MatchesAdapter(context, matchesData, rvMatches);
        rvMatches.setAdapter(adapter);

        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("")) {
            userData = databaseHelper.getPlayer();
        }

        loadMatchesByTournament();
    }

    private void loadMatchesByTournament() {
        // Only the tournament id is in the query; the caller is identified by the authorization
        // header.
        String url = Config.getIP() + Config.getMatchesUrl() + "?tournament_id=" + tournament_id;

        @SuppressLint("NotifyDataSetChanged")
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_matches", response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getBoolean("status")) {
                        // The "matches" value is read as a string and parsed again as an array.
                        JSONArray array = new JSONArray(object.getString("matches"));

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject match = array.getJSONObject(i);

                            // Each match is decoded from its JSON text twice, so the database call
                            // and the displayed list receive separate MatchesData objects.
                            databaseHelper.addOrUpdateMatch(new Gson().fromJson(String.valueOf(match), MatchesData.class));
                            matchesData.add(new Gson().fromJson(String.valueOf(match), MatchesData.class));
                        }

                        // A single full refresh after the loop; if status is false or parsing
                        // fails, the list stays empty.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged, and the list stays empty.
                Log.e("error_tournaments", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Same Basic authorization and fixed api_key header as the other tournament
                // requests.
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        Singleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }
}
