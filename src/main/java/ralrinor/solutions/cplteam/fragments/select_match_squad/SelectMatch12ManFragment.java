/*
 * Last step of squad selection: shows the chosen players in a two-column grid and, on submit,
 * stamps a role on every player and posts the whole list to the server. The arguments carry the
 * player list plus the captain and keeper indexes picked on the earlier screens, and the player at
 * index 11 is always treated as the 12th man. A successful response returns RESULT_OK to the host
 * activity and closes it; any other outcome keeps the user here with a message.
 */
package ralrinor.solutions.cplteam.fragments.select_match_squad;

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
import ralrinor.solutions.cplteam.adapters.TwelveManAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMatch12ManFragment extends Fragment {

    public SelectMatch12ManFragment() {
    }

    Context context;
    TwelveManAdapter adapter;

    DatabaseHelper databaseHelper;
    UserData userData;
    RelativeLayout layoutMain;
    RecyclerView rvPlayers;
    Button btnSubmit;

    GridLayoutManager layoutManager;

    ArrayList<PlayersData> playersData;
    int tournament_id, match_id;

    /**
     * Indexes into playersData that are filled from the arguments. twelfthMan stays fixed at 11,
     * so the list must hold at least twelve players.
     */
    int captain = -1, keeper = -1;
    int twelfthMan = 11;

    /**
     * Fields outlive the fragment's view, so when the view is rebuilt, for example on return from
     * the back stack, the arguments are not read again and the list keeps its current roles.
     */
    boolean dataLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_select_12th_man, container, false);

        layoutMain = view.findViewById(R.id.main_layout);
        rvPlayers = view.findViewById(R.id.rv_players);
        btnSubmit = view.findViewById(R.id.btn_submit);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        databaseHelper = DatabaseHelper.getInstance(context);

        if (!dataLoaded) {
            // Both ids fall back to 0 when the fragment was given no arguments.
            tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
            match_id = getArguments() != null ? getArguments().getInt("match_id") : 0;
            userData = databaseHelper.getTeam();
            playersData = (ArrayList<PlayersData>) getArguments().getSerializable("selected_players");
            captain = getArguments().getInt("captain");
            keeper = getArguments().getInt("keeper");
            dataLoaded = true;
        }

        // A new layout manager is made for each view, because a layout manager can be attached to
        // only one RecyclerView at a time.
        layoutManager = new GridLayoutManager(context, 2);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roles are rebuilt from scratch on every press. Everyone gets role 3 first, so a
                // later press leaves no stale Captain or Keeper role on a player who no longer
                // holds it.
                twelfthMan = 11;

                for (int i = 0; i < playersData.size(); i++) {
                    playersData.get(i).setRole_id(3);
                    playersData.get(i).setPlayer_role("Player");
                }

                // One player may hold both jobs, and then role 4 replaces roles 1 and 2. Example:
                // captain 2 and keeper 2 give player 2 role 4; captain 2 and keeper 5 give player
                // 2 role 1 and player 5 role 2.
                if (captain == keeper) {
                    playersData.get(captain).setRole_id(4);
                    playersData.get(captain).setPlayer_role("CaptainKeeper");
                } else {
                    playersData.get(captain).setRole_id(1);
                    playersData.get(captain).setPlayer_role("Captain");
                    playersData.get(keeper).setRole_id(2);
                    playersData.get(keeper).setPlayer_role("Wicket Keeper");
                }

                // Set after captain and keeper, so role 5 always ends up on index 11; the earlier
                // screens refuse 11 as captain or keeper.
                playersData.get(twelfthMan).setRole_id(5);
                playersData.get(twelfthMan).setPlayer_role("12th Man");
                saveTeamData();
            }
        });

        showSquadData();
    }

    private void showSquadData() {
        adapter = new TwelveManAdapter(context, playersData, captain, keeper, twelfthMan);
        rvPlayers.setLayoutManager(layoutManager);
        rvPlayers.setAdapter(adapter);
    }

    private void saveTeamData() {
        // The team id comes from the stored team record and the match id from the arguments; both
        // go in the query string, while the players go in the POST body.
        String url = Config.getIP() + Config.getMatchesUrl() + "/save_squad?team_id=" + userData.getId() + "&match_id=" + match_id;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("r_save_match_squad", response);

                try {
                    // A body that is not a JSON object, or that has no status, lands in the catch
                    // and shows the failure toast.
                    final JSONObject jsonObject = new JSONObject(response);

                    // The activity gets RESULT_OK and finishes only on a true status, even when
                    // the user has gone back a step meanwhile; otherwise the server message is
                    // shown.
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(context, "Squad Submitted Successfully...", Toast.LENGTH_SHORT).show();

                        final Intent intent = new Intent();
                        // This extra is always true, because the branch runs only when status is
                        // true.
                        intent.putExtra("match_squad", jsonObject.getBoolean("status"));
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    } else
                        Snackbar.make(layoutMain, jsonObject.getString("message"), Snackbar.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to submit squad", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The user stays on this screen and is told the squad was not saved.
                Log.e("e_tournament_squad", error.toString());
                Toast.makeText(context, "Unable to submit squad", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so the JSON carries the roles
                // set in onClick; Gson writes each PlayersData's fields.
                params.put("players", new Gson().toJson(playersData));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The credential saved in shared preferences is sent as Basic authorization,
                // together with a fixed api_key header.
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };

        // Goes on the shared request queue; Volley delivers both listeners on the main thread, so
        // they may touch views and show toasts.
        Singleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
