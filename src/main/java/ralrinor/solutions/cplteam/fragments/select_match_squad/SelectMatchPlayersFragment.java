/*
 * Fetches the team's tournament squad from the server, shows it in a two-column grid and lets the
 * user pick 7 to 12 players for a match, numbering each pick in the order it was made.
 * loadPlayersData sends an authenticated GET and appends the parsed players to playersData, then
 * showPlayersData builds the adapter whose tap handler toggles selection, keeps player_count and
 * renumbers picks. playersData, player_count and dataLoaded are fields, so they outlive the view;
 * when the view is created again the grid is rebuilt from memory instead of refetched. The Next
 * button hands the selected players with the tournament and match ids to the captain step in the
 * MatchSquad activity.
 */
package ralrinor.solutions.cplteam.fragments.select_match_squad;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.MatchSquad;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.SquadAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.PlayersData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;
import ralrinor.solutions.cplteam.interfaces.OnSquadClickListener;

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

public class SelectMatchPlayersFragment extends Fragment {
    Button btnNext;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    TextView txtPlayerCount;
    SquadAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Set in onAttach, which runs before the view callbacks, so it is ready for the layout
     * manager, database, adapter and request queue.
     */
    Context context;
    ArrayList<PlayersData> playersData;
    /**
     * Read from the fragment arguments on every view creation; each is 0 when there are no
     * arguments.
     */
    int tournament_id, match_id;
    /**
     * Becomes true only after a successful parse, so a failed or rejected load makes the next view
     * creation fetch again.
     */
    boolean dataLoaded = false;
    UserData userData;
    DatabaseHelper databaseHelper;
    /**
     * Number of players currently picked; a new pick receives player_count after the increment as
     * its order number, so the first pick is 1.
     */
    int player_count = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_match_players, container, false);
        layoutMain = view.findViewById(R.id.main_layout);
        txtPlayerCount = view.findViewById(R.id.txt_selected_players);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
        match_id = getArguments() != null ? getArguments().getInt("match_id") : 0;
        // Built anew each time because the RecyclerView is new each time, and one LayoutManager
        // cannot be attached to two RecyclerViews.
        layoutManager = new GridLayoutManager(context, 2);
        if (!dataLoaded) {
            databaseHelper = DatabaseHelper.getInstance(context);
            // The stored team supplies the team id used in the squad request URL.
            userData = databaseHelper.getTeam();
            playersData = new ArrayList<>();
            loadPlayersData();
        } else {
            showPlayersData();
            // The new view's label starts from the layout text, so the kept count is written back.
            txtPlayerCount.setText("Selected Players (" + player_count + ")");
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is only assigned once the squad has loaded, so a tap before the
                // response arrives, or after it failed, counts as no players selected.
                if (adapter == null || adapter.getSelectedPlayers().size() < 7) {
                    Snackbar.make(layoutMain, "Select minimum 7 players", Snackbar.LENGTH_SHORT).show();
                } else if (adapter.getSelectedPlayers().size() > 12) {
                    Snackbar.make(layoutMain, "Select maximum 12 players", Snackbar.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // The bundle carries only the players that are marked selected, in the order
                    // getSelectedPlayers returns them.
                    bundle.putSerializable("selected_players", adapter.getSelectedPlayers());
                    bundle.putInt("tournament_id", tournament_id);
                    bundle.putInt("match_id", match_id);

                    SelectMatchCaptainFragment selectCaptainFragment = new SelectMatchCaptainFragment();
                    selectCaptainFragment.setArguments(bundle);

                    ((MatchSquad) getActivity()).loadFragment(selectCaptainFragment, "select_match_captain", "Select Match Captain");
                }
            }
        });
    }

    private void loadPlayersData() {
        // With tournament_id 5 and a team id of 9 the query part becomes
        // "/squad?tournament_id=5&team_id=9".
        String url = Config.getIP() + Config.getTournamentUrl() + "/squad?tournament_id=" + tournament_id + "&team_id=" + userData.getId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_players", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // Reading "squad" with getString and parsing it again accepts either a
                        // JSON array or a string that holds one.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("squad"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each element is turned back into JSON text and mapped by Gson onto
                            // PlayersData fields by name; items are appended, so the list must be
                            // empty before a load.
                            playersData.add(new Gson().fromJson(object.toString(), PlayersData.class));
                        }
                        dataLoaded = true;
                        showPlayersData();
                    } else {
                        // A false status leaves the list empty and the adapter unset, so Next
                        // keeps reporting too few players.
                        Snackbar.make(layoutMain, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; nothing is shown and dataLoaded stays
                    // false.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures and error HTTP statuses; the list stays as it was.
                Toast.makeText(context, "Unable to load squad", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley calls getHeaders when it sends the request, so the stored authorization
                // value is read at send time, not when the request is built.
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        Singleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    private void showPlayersData() {
        // A new adapter wraps the same list objects, so selection flags and order numbers set
        // earlier stay visible after the view is rebuilt.
        adapter = new SquadAdapter(context, playersData);
        adapter.setOnItemClickListener(new OnSquadClickListener() {
            @Override
            public void onSquadItemClick(View view, int position) {
                // On deselect the player's pick number is reset to 0 and later picks move up one.
                // For example, picks 1,2,3 with the second removed leave 1 and 2, and the next
                // pick gets 3.
                if (playersData.get(position).isSelected()) {
                    playersData.get(position).setSelected(false);
                    player_count--;
                    for (PlayersData player : playersData)
                        if (player.getPosition() > playersData.get(position).getPosition())
                            player.setPosition(player.getPosition() - 1);
                    // This reset must come after the loop, which compares against this player's
                    // old number; zeroing it first would move every other pick down by one.
                    playersData.get(position).setPosition(0);
                } else {
                    // The cap is checked against the adapter's selected list, so a thirteenth tap
                    // is refused and nothing changes.
                    if (adapter.getSelectedPlayers().size() < 12) {
                        playersData.get(position).setSelected(true);
                        player_count++;
                        playersData.get(position).setPosition(player_count);
                    } else {
                        Snackbar.make(layoutMain, "Maximum 12 players can be selected", Snackbar.LENGTH_SHORT).show();
                    }
                }
                txtPlayerCount.setText("Selected Players (" + player_count + ")");
                // The whole grid is redrawn because a deselect can change the numbers shown on
                // several cells.
                adapter.notifyDataSetChanged();
            }
        });
        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for later callbacks, which all run while the fragment is attached.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment closes the whole host activity, so this first step also ends
        // the flow, unless the activity is only being recreated, as on rotation.
        if (!getActivity().isChangingConfigurations()) getActivity().finish();
    }
}
