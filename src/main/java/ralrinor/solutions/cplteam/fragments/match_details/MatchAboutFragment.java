/*
 * Shows who organizes a tournament. When the view is created, it reads tournament_id from the
 * fragment arguments and loads the signed-in team or player from the local database, choosing by
 * the stored user_type. It then sends an authorized GET through the shared Volley queue. From a
 * successful response it writes the nested about object's club_name into txtOrganizer. context is
 * assigned in onAttach, which the fragment lifecycle runs before onViewCreated, so it is set when
 * the other methods use it.
 */
package ralrinor.solutions.cplteam.fragments.match_details;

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

public class MatchAboutFragment extends Fragment {

    /**
     * Assigned in onAttach and used for preferences, the database, request headers and the request
     * queue.
     */
    Context context;
    DatabaseHelper databaseHelper;
    UserData userData;

    TextView txtOrganizer;

    int tournament_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tournament_about, container, false);

        txtOrganizer = view.findViewById(R.id.txt_organizer);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without an arguments bundle the id falls back to 0, and getInt also yields 0 when the
        // key is absent, so the request is still sent with tournament_id=0.
        tournament_id = getArguments() != null ? getArguments().getInt("tournament_id") : 0;
        databaseHelper = DatabaseHelper.getInstance(context);
        // The empty UserData is kept when user_type is neither "team" nor "player", including when
        // the preference is unset and reads as "". Its id then goes into the URL.
        userData = new UserData();

        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
        }

        loadAboutData();
    }

    private void loadAboutData () {
        // The query is built by plain concatenation. For example, user_type "team", id 5 and
        // tournament 12 give "/about?user_type=team&id=5&tournament_id=12" after the IP and
        // tournament path.
        String about_url = Config.getIP() + Config.getTournamentUrl() + "/about?user_type=" +
                SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "") +
                "&id=" + userData.getId() +
                "&tournament_id=" + tournament_id;

        StringRequest aboutRequest = new StringRequest(Request.Method.GET, about_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("r_tournament_about", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The organizer text changes only when status is true. A false status leaves
                    // the view as it was and shows no message.
                    if (jsonObject.getBoolean("status")) {

                        // The about value is read as a string and parsed again into its own object
                        // before club_name is taken.
                        JSONObject aboutObject = new JSONObject(jsonObject.getString("about"));
                        txtOrganizer.setText(aboutObject.getString("club_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged, so the user sees no error.
                Log.e("e_tournament_about", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map <String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(context));
                headerMap.put("api_key", "scorer");

                return headerMap;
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
