/*
 * Fetches the tournaments tied to the signed-in team or player, stores each through DatabaseHelper
 * and then sets up the tab pager. onViewCreated picks the stored user record by the saved
 * user_type and starts the request, and onResume repeats it whenever the fragment returns to the
 * foreground. Replies arrive on the listeners after loadTournamentsData has returned, and the
 * pager is touched only from there. Every request carries the same two headers built in
 * getHeaders.
 */
package ralrinor.solutions.cplteam.fragments.tournaments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.TournamentsViewPageAdapter;
import ralrinor.solutions.cplteam.app.Config;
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentFragment extends Fragment {

    Context context;
    ViewPager viewPager;
    TabLayout tabLayout;

    DatabaseHelper databaseHelper;
    /**
     * This is filled in onViewCreated from the team or player row, and its id goes into the
     * request URL.
     */
    UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tournament, container, false);

        viewPager = view.findViewById(R.id.vp_tournament);
        tabLayout = view.findViewById(R.id.tab_layout);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        databaseHelper = DatabaseHelper.getInstance(context);

        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {

            userData = databaseHelper.getTeam();

        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {

            userData = databaseHelper.getPlayer();
        }

        loadTournamentsData();
    }


    private void loadTournamentsData() {

        // For user_type "player" and id 12, the URL ends in "?user_type=player&id=12" after the
        // Config IP and tournament path.
        String url = Config.getIP() + Config.getTournamentUrl() + "?user_type=" +
                SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "")
                + "&id=" + userData.getId();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("response_tournaments", response);

                try {

                    JSONObject res = new JSONObject(response);

                    // When status is false, nothing is stored, no message is shown and the current
                    // tabs stay as they are.
                    if (res.getBoolean("status")) {

                        // The tournaments value is read as text and parsed again, so a JSON array
                        // and a string holding one both work.
                        JSONArray tournaments = new JSONArray(res.getString("tournaments"));

                        // An empty array stores nothing, but the tabs below are still rebuilt.
                        for (int i = 0; i < tournaments.length(); i++) {

                            JSONObject tournament = tournaments.getJSONObject(i);

                            // Each element is turned back into text for Gson and written with
                            // addOrUpdateTournament one at a time.
                            databaseHelper.addOrUpdateTournament(new Gson().fromJson(tournament.toString(), TournamentsData.class));
                        }

                        // Created only after all rows are stored, so the tab fragments query a
                        // complete table. Every successful response installs a new adapter and
                        // rebuilds the tabs, unless the user has left this section meanwhile.
                        if (!isAdded()) return;
                        viewPager.setAdapter(new TournamentsViewPageAdapter(getChildFragmentManager()));
                        tabLayout.setupWithViewPager(viewPager);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing element are already stored when this toast
                    // appears.
                    Toast.makeText(context, "Unable to load tournaments", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error_tournaments", error.toString());
                // A network or server error leaves the stored rows and the current tabs untouched.
                Toast.makeText(context, "Unable to load tournaments", Toast.LENGTH_SHORT).show();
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

        Singleton.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including a return from another screen, so stored rows and
        // tabs are fetched again each time.
        loadTournamentsData();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context is set before onCreateView, so the helper lookups and the request in later
        // callbacks have one.
        this.context = context;
    }
}
