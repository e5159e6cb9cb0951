/*
 * Shows the signed-in team's players in a two-column grid. onAttach keeps the context, and
 * onCreateView inflates the layout and finds the views. onViewCreated reads the stored team, binds
 * an empty list to the adapter and starts a GET for that team's players. The reply is parsed with
 * Gson into the same list the adapter holds, and a single notify then redraws the grid.
 */
package ralrinor.solutions.cplteam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.PlayersAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.PlayersData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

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

/**
 * Lists the team's players in a grid, each with its verification badge.
 */
public class PlayersFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so it is available when
     * those use it.
     */
    Context context;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    PlayersAdapter adapter;
    /**
     * The adapter keeps this same list. loadPlayersData appends to it in place, so replacing the
     * list object would cut it off from the adapter.
     */
    ArrayList<PlayersData> playersData;
    UserData userData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_players, container, false);
        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The stored team's id selects which players the server returns.
        userData = DatabaseHelper.getInstance(context).getTeam();
        // A new list is made each time the view is created, so a rebuilt view starts empty instead
        // of adding to earlier entries.
        playersData = new ArrayList<>();
        adapter = new PlayersAdapter(context, playersData);
        // The grid has two columns; for example, five players fill three rows, and the last row
        // has one item.
        rvPlayers.setLayoutManager(new GridLayoutManager(context, 2));
        rvPlayers.setAdapter(adapter);
        loadPlayersData();
    }

    private void loadPlayersData() {
        // A team id of 7 adds "?team_id=7" to the IP plus the players path.
        String url = Config.getIP() + Config.getPlayersUrl() + "?team_id=" + userData.getId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_players", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // "players" is read as a string and parsed again as an array. Each element
                        // is turned back into a string for Gson to map into PlayersData.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("players"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            playersData.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), PlayersData.class));
                        }
                        // One notify after the loop redraws the whole grid, whatever the number of
                        // players added.
                        adapter.notifyDataSetChanged();
                    } else {
                        // A false status shows the server's message over the empty grid.
                        Snackbar.make(layoutMain, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparseable reply only prints a stack trace and leaves the grid as it
                    // was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("e_players", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        Singleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
