/*
 * Shows the players picked in an earlier step as a two-column grid where each player's kit size
 * and shirt number are filled in, then posts the finished squad to the tournament server. The
 * picked players, the captain and keeper positions and the tournament id come from the fragment
 * arguments, while the team record and the kit size list come from the local database. On submit,
 * every player must have a kit size and a shirt number, roles are then assigned, and the list goes
 * out as JSON in a POST. A successful reply finishes the host activity with RESULT_OK and a
 * "tournament_squad" extra so the caller can reload.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.SummaryAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.KitSizesData;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSummaryFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so the database, layout
     * manager, toasts and request queue all get the host here; the response handler also casts it
     * to Activity to finish it.
     */
    Context context;

    RelativeLayout layoutMain;

    RecyclerView rvPlayers;
    GridLayoutManager layoutManager;
    SummaryAdapter adapter;

    ArrayList<PlayersData> playersData;
    ArrayList<KitSizesData> kitSizesData;
    UserData userData;

    DatabaseHelper databaseHelper;
    /**
     * captain and keeper are positions in the player list, not player ids, and they index that
     * list when roles are set; onViewCreated replaces the -1 defaults with the argument values,
     * which are 0 when a key is absent.
     */
    int tournament_id, captain = -1, keeper = -1;

    Button btnSubmit;

    public SelectSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_select_summary, container, false);

        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnSubmit = view.findViewById(R.id.btn_submit);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Falls back to 0 when the fragment has no arguments; that 0 then goes into the save URL
        // as the tournament id.
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);

        // The team record supplies the team_id sent in the save URL.
        userData = databaseHelper.getTeam();

        // The picked list comes back from the serialized arguments; the same list is handed to the
        // adapter in showSquadData.
        playersData = (ArrayList<PlayersData>) getArguments().getSerializable("selected_players");
        captain = getArguments().getInt("captain");
        keeper = getArguments().getInt("keeper");

        kitSizesData = databaseHelper.getAllKitSizes();

        // Span count 2 puts two player cards per row; the manager is attached to the RecyclerView
        // in showSquadData.
        layoutManager = new GridLayoutManager(context,2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the list from the adapter, so the kit sizes and shirt numbers entered in
                // the grid are what gets checked and sent; this local name hides the field of the
                // same name.
                ArrayList<PlayersData> playersData = adapter.getSelectedPlayers();

                boolean allow = true;

                for (int i = 0; i < playersData.size(); i++) {
                    // A kit size id of 0 means none was chosen and a null shirt number means none
                    // was entered. The first player missing either stops the loop with one
                    // snackbar and nothing is sent; with three players where the second has kit
                    // size 0, the loop breaks at index 1 and allow stays false.
                    if (playersData.get(i).getKit_size_id() == 0 || playersData.get(i).getShirt_number() == null) {
                        allow = false;
                        Snackbar.make(layoutMain, "Kit Size & Shirt Numbers for all players are required", Snackbar.LENGTH_SHORT).show();
                        break;
                    }
                }

                if (allow) {
                    // Every player is first reset to role 3, "Player", so a role from an earlier
                    // tap does not remain; the captain and keeper entries are then overwritten.
                    for (int i = 0; i < playersData.size(); i++) {
                        playersData.get(i).setRole_id(3);
                        playersData.get(i).setPlayer_role("Player");
                    }

                    // When one position holds both roles, it gets the combined role 4. For captain
                    // = keeper = 2, index 2 becomes role 4 and all the others stay at 3. For
                    // captain 0 and keeper 3, index 0 becomes role 1 and index 3 becomes role 2.
                    if (captain == keeper) {
                        playersData.get(captain).setRole_id(4);
                        playersData.get(captain).setPlayer_role("CaptainKeeper");
                    } else {
                        playersData.get(captain).setRole_id(1);
                        playersData.get(captain).setPlayer_role("Captain");

                        playersData.get(keeper).setRole_id(2);
                        playersData.get(keeper).setPlayer_role("Wicket Keeper");
                    }

                    saveTournamentSquadData(playersData);
                }
            }
        });

        // The click handler only reaches the adapter when tapped, so it can be set before the
        // adapter exists here.
        showSquadData();
    }

    /**
     * Binds the picked players and the kit size choices to the grid.
     */
    private void showSquadData() {
        adapter = new SummaryAdapter(context, playersData, kitSizesData);

        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    private void saveTournamentSquadData(final ArrayList<PlayersData> players) {
        // The query string carries only the team and tournament ids; the players travel in the
        // POST body built by getParams.
        String squad_url = Config.getIP() + Config.getTournamentUrl() + "/save_squad?team_id=" + userData.getId() + "&tournament_id=" + tournament_id;

        StringRequest squad_request = new StringRequest(Request.Method.POST, squad_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("r_tournament_squad", response);

                try {
                    JSONObject object = new JSONObject(response);

                    // When status is true, the user sees a toast and the activity closes with a
                    // result. When status is false, the server's "message" is shown and the screen
                    // stays open for another try.
                    if (object.getBoolean("status")) {
                        Toast.makeText(context, "Squad Submitted Successfully...", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        // The extra holds the status, which is true on this branch;
                        // TournamentSquadFragment checks this name before reloading its squad.
                        intent.putExtra("tournament_squad", object.getBoolean("status"));

                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    } else {
                        Snackbar.make(layoutMain, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON shows the same toast as a network
                    // failure, and the activity stays open.
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to submit squad", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("e_tournament_squad", error.toString());
                Toast.makeText(context, "Unable to submit squad", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("players", new Gson().toJson(players));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Basic authorization built from the value kept in shared preferences, plus the
                // fixed api_key header that every request in these fragments sends.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        // Volley delivers both listeners on the main thread, so they can update views directly.
        Singleton.getInstance(context).addToRequestQueue(squad_request);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
