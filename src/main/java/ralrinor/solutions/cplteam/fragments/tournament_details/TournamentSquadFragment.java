/*
 * Shows the team's submitted squad for a tournament in a two-column grid. While the submission
 * deadline has not passed, it also lets the team open the squad selection screen. A GET with the
 * local team id and the tournament id returns the deadline and the squad: players fill the
 * adapter's list, an empty squad shows a placeholder text, and the deadline decides whether the
 * update button is visible. The button starts TournamentSquad for a result with request code 1.
 * When that screen returns RESULT_OK with a true "tournament_squad" extra, the list is emptied and
 * the squad is requested again.
 */
package ralrinor.solutions.cplteam.fragments.tournament_details;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.TournamentSquad;
import ralrinor.solutions.cplteam.adapters.TournamentSquadAdapter;
import ralrinor.solutions.cplteam.app.Config;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentSquadFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;

    RelativeLayout layoutMain;
    RecyclerView rvSquad;
    TextView txtSquadDate, txtNoSquad;
    GridLayoutManager layoutManager;
    TournamentSquadAdapter adapter;
    FloatingActionButton fabSquad;
    LottieAnimationView loading;

    /**
     * Shared with the adapter; loadSquadData only appends to it, so it is cleared in
     * onActivityResult before a reload.
     */
    ArrayList<PlayersData> players;

    int tournament_id;

    public TournamentSquadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_tournament_squad, container, false);

        layoutMain = view.findViewById(R.id.layout_main);
        txtSquadDate = view.findViewById(R.id.txt_squad_submit_date);
        rvSquad = view.findViewById(R.id.rv_squad);
        fabSquad = view.findViewById(R.id.fab_update_squad);
        loading = view.findViewById(R.id.loading);
        txtNoSquad = view.findViewById(R.id.txt_no_squad);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);
        players = new ArrayList<>();

        // Always the team record, whose id goes into the squad URL as team_id.
        userData = databaseHelper.getTeam();

        layoutManager = new GridLayoutManager(context, 2);
        rvSquad.setLayoutManager(layoutManager);
        adapter = new TournamentSquadAdapter(context, players);
        rvSquad.setAdapter(adapter);

        fabSquad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TournamentSquad.class);
                intent.putExtra("tournament_id", tournament_id);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult, where request code 1 is matched.
                startActivityForResult(intent, 1);
            }
        });

        loadSquadData();
    }

    private void loadSquadData() {
        // Hidden again when the answer or a network error arrives.
        loading.setVisibility(View.VISIBLE);

        // Team and tournament ids in the query; the reply carries both the deadline and the squad.
        String squad_url = Config.getIP() + Config.getTournamentUrl() + "/squad?team_id=" + userData.getId() + "&tournament_id=" + tournament_id;

        @SuppressLint("NotifyDataSetChanged")
        StringRequest squadRequest = new StringRequest(Request.Method.GET, squad_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the animation stops even when the reply cannot be
                // parsed.
                loading.setVisibility(View.GONE);

                Log.d("r_tournament_squad", response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getBoolean("status")) {
                        // The deadline is shown exactly as the server sent it; checkSubmissionDate
                        // parses the same value as yyyy-MM-dd.
                        txtSquadDate.setText("Submit your squad before: " + object.getString("squad_submission_date"));

                        JSONArray array = new JSONArray(object.getString("squad"));

                        // An empty array shows the "no squad" text. Otherwise the text is hidden
                        // and each player is decoded with Gson and appended.
                        if (array.length() > 0) {
                            txtNoSquad.setVisibility(View.GONE);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject player = array.getJSONObject(i);

                                players.add(new Gson().fromJson(String.valueOf(player), PlayersData.class));
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            txtNoSquad.setVisibility(View.VISIBLE);
                        }

                        // Runs for both empty and non-empty squads, so the update button depends
                        // only on the deadline; when status is false, the snackbar shows instead
                        // and the button keeps its previous visibility.
                        checkSubmissionDate(object.getString("squad_submission_date"));
                    } else {
                        Snackbar.make(layoutMain, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("e_tournament_squad", error.toString());
                loading.setVisibility(View.GONE);
                Toast.makeText(context, "Unable to load squad", Toast.LENGTH_SHORT).show();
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
        Singleton.getInstance(context).addToRequestQueue(squadRequest);
    }

    // Shows the update button only while the submission date is today or later
    private void checkSubmissionDate(String submissionDate) {
        Date now = Calendar.getInstance().getTime();
        // Formatting today's date and parsing it back drops the time of day, so both dates are
        // midnight in the default zone and compare by day. A deadline of today is equal and keeps
        // the button; a deadline of yesterday is neither equal nor after, so the button is hidden.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = df.format(now);

        Date today = null;
        try {
            today = df.parse(formattedDate);
            Date deadline = df.parse(submissionDate);

            if (deadline.equals(today) || deadline.after(today)) {
                fabSquad.setVisibility(View.VISIBLE);
            } else {
                fabSquad.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // A deadline in another format fails to parse here, and the button keeps its previous
            // visibility.
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used by the update button. The extra name matches the one
        // SelectSummaryFragment sets after a successful save.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("tournament_squad", false)) {
                // Emptying and redrawing before the reload clears the grid at once and keeps the
                // reload from adding its players after the old ones.
                players.clear();
                adapter.notifyDataSetChanged();
                loadSquadData();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Stored here because onAttach runs before onViewCreated, which needs it for the database,
        // layout manager, adapter and request queue.
        this.context = context;
    }
}
