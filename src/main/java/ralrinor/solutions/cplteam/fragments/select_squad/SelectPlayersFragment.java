/*
 * First step of the tournament squad flow: loads all of the team's players from the server, lets
 * the user tick 16 to 25 of them and passes the selection with the tournament id to the captain
 * step in the TournamentSquad activity. loadPlayersData sends an authenticated GET and appends the
 * parsed players to playersData, and showPlayersData puts them in a two-column grid whose tap
 * handler toggles selection and keeps player_count. A floating button opens AddNewPlayer for a
 * result; when that result asks for a reload, onActivityResult empties the list and fetches it
 * again. playersData, player_count and dataLoaded are fields, so a rebuilt view reuses them
 * instead of fetching again.
 */
package ralrinor.solutions.cplteam.fragments.select_squad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import ralrinor.solutions.cplteam.AddNewPlayer;
import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.TournamentSquad;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayersFragment extends Fragment {
    FloatingActionButton fabAddPlayer;
    Button btnNext;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    TextView txtPlayerCount;
    SquadAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Captured in onAttach, before the view callbacks that use it for the layout manager,
     * database, adapter and requests.
     */
    Context context;
    ArrayList<PlayersData> playersData;
    /**
     * Read from the arguments each time the view is created; 0 when there are none.
     */
    int tournament_id;
    /**
     * Becomes true only after a successful parse, which is what lets a rebuilt view skip the
     * network.
     */
    boolean dataLoaded = false;
    UserData userData;
    DatabaseHelper databaseHelper;
    /**
     * Goes up or down by one per tap and is shown in the label; it is not recounted from the list.
     */
    int player_count = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_players, container, false);
        layoutMain = view.findViewById(R.id.main_layout);
        txtPlayerCount = view.findViewById(R.id.txt_selected_players);
        rvPlayers = view.findViewById(R.id.rv_players);
        fabAddPlayer = view.findViewById(R.id.fab_add_player);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
        // Made new for each view because the RecyclerView is new and a layout manager can serve
        // only one.
        layoutManager = new GridLayoutManager(context, 2);
        if (!dataLoaded) {
            databaseHelper = DatabaseHelper.getInstance(context);
            // The locally stored team supplies the id put in the players URL.
            userData = databaseHelper.getTeam();
            playersData = new ArrayList<>();
            loadPlayersData();
        } else {
            showPlayersData();
            // The label in a new view starts from the layout text, so the kept count is written
            // back.
            txtPlayerCount.setText("Selected Players (" + player_count + ")");
        }

        fabAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddNewPlayer.class);
                // Request code 0 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 0);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection limits are only enforced here: any number can be ticked, but moving on
                // needs 16 to 25. Before the players have loaded, none count as selected.
                if (adapter == null || adapter.getSelectedPlayers().size() < 16) {
                    Snackbar.make(layoutMain, "Select minimum 16 players", Snackbar.LENGTH_SHORT).show();
                } else if (adapter.getSelectedPlayers().size() > 25) {
                    Snackbar.make(layoutMain, "Select maximum 25 players", Snackbar.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // Only the players marked selected are passed on; later steps refer to them by
                    // their position in this list.
                    bundle.putSerializable("selected_players", adapter.getSelectedPlayers());
                    bundle.putInt("tournament_id", tournament_id);

                    SelectCaptainFragment selectCaptainFragment = new SelectCaptainFragment();
                    selectCaptainFragment.setArguments(bundle);

                    ((TournamentSquad) getActivity()).loadFragment(selectCaptainFragment, "select_captain", "Select Captain");
                }
            }
        });
    }

    private void loadPlayersData() {
        // For a team id of 9 the URL ends with "?team_id=9"; only the team is sent, not the
        // tournament.
        String url = Config.getIP() + Config.getPlayersUrl() + "?team_id=" + userData.getId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_players", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        // getString followed by a new parse accepts the array either as JSON or as
                        // a string holding JSON.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("players"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Gson maps each element onto PlayersData fields by name; results are
                            // appended, which is why a reload clears the list first.
                            playersData.add(new Gson().fromJson(object.toString(), PlayersData.class));
                        }
                        // A rejected or failed response leaves this false, so the next view
                        // creation tries the fetch again.
                        dataLoaded = true;
                        showPlayersData();
                    } else {
                        // With a false status the list stays empty and the adapter unset, so Next
                        // still asks for more players.
                        Snackbar.make(layoutMain, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the grid is not refreshed.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network errors and error HTTP statuses; the existing list is not touched.
                Toast.makeText(context, "Unable to load players", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley asks for headers when sending, so the stored authorization is read at
                // that time.
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };

        // Volley runs both listeners on the main thread, so they can update views directly.
        Singleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    private void showPlayersData() {
        // Each call makes a new adapter over the same list, so selection flags stored on the
        // players survive a rebuilt view.
        adapter = new SquadAdapter(context, playersData);
        adapter.setOnItemClickListener(new OnSquadClickListener() {
            @Override
            public void onSquadItemClick(View view, int position) {
                if (playersData.get(position).isSelected()) {
                    playersData.get(position).setSelected(false);
                    // The count changes through taps and starts again at 0 when the list reloads.
                    player_count--;
                } else {
                    playersData.get(position).setSelected(true);
                    player_count++;
                }
                txtPlayerCount.setText("Selected Players (" + player_count + ")");
                // The whole grid is redrawn so the tapped cell shows its new state.
                adapter.notifyDataSetChanged();
            }
        });
        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the add-player screen, started with code 0, are handled.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The reload happens only when the result is OK and carries add_player set to
                // true; any other result leaves the list and selection as they were.
                boolean reload = data.getBooleanExtra("add_player", false);
                if (reload) {
                    // The list is cleared before the refetch because loadPlayersData appends;
                    // without this every player would appear twice. Selections are lost with the
                    // old objects, so the count and its label start again.
                    playersData.clear();
                    player_count = 0;
                    txtPlayerCount.setText("Selected Players (" + player_count + ")");
                    // Tells the current adapter that the list is empty so the grid clears while
                    // the new request is in flight.
                    adapter.notifyDataSetChanged();

                    // The response appends to the cleared list and showPlayersData then installs a
                    // new adapter.
                    loadPlayersData();
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for callbacks that run while the fragment is attached, including the request
        // listeners.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment finishes the host activity, ending the whole tournament squad
        // flow, unless the activity is only being recreated, as on rotation.
        if (!getActivity().isChangingConfigurations()) getActivity().finish();
    }
}
