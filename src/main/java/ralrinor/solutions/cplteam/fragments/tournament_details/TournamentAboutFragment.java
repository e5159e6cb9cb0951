/*
 * Fetches a tournament's "about" details for the signed-in user and shows the organizing club's
 * name. The user type stored in shared preferences picks whether the local team or player record
 * supplies the id. The type, that id and the tournament id from the arguments all go into one GET
 * query. Only the "club_name" field of a successful reply is shown; failures are only logged.
 */
package ralrinor.solutions.cplteam.fragments.tournament_details;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentAboutFragment extends Fragment {

    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;

    TextView txtOrganizer;

    /**
     * Taken from the arguments, or 0 when there are none.
     */
    int tournament_id;

    public TournamentAboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_tournament_about, container, false);

        txtOrganizer = view.findViewById(R.id.txt_organizer);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;

        databaseHelper = DatabaseHelper.getInstance(context);
        // Starts as an empty record, so the URL can still be built when the stored user type
        // matches neither branch below.
        userData = new UserData();

        // The preference defaults to "", so a missing user type matches neither "team" nor
        // "player".
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
        }

        loadAboutData();
    }

    private void loadAboutData() {
        // The same stored user type is sent back as user_type, so the server reads id as a team or
        // a player id to match.
        String about_url = Config.getIP() + Config.getTournamentUrl() + "/about?user_type=" + SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "") +
                "&id=" + userData.getId() + "&tournament_id=" + tournament_id;

        StringRequest aboutRequest = new StringRequest(Request.Method.GET, about_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("r_tournament_about", response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getBoolean("status")) {
                        // The "about" value is read as a string and parsed again into its own
                        // object before its fields are read.
                        JSONObject aboutObject = new JSONObject(object.getString("about"));

                        // If status is false, the organizer text keeps whatever the layout set.
                        txtOrganizer.setText(aboutObject.getString("club_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; the user sees no message.
                Log.e("e_tournament_about", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Basic authorization from the stored value, plus the fixed api_key header used by
                // the other requests.
                headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        Singleton.getInstance(context).addToRequestQueue(aboutRequest);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }
}
