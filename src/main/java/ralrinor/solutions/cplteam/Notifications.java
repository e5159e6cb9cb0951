/*
 * Shows the signed-in account's notifications in a pull-to-refresh list and lets the user accept a
 * tournament invitation from one of them. onCreate binds the views and calls init. init picks the
 * stored team or player record by the "user_type" preference, wires the adapter to
 * notificationsData and starts the first load. loadNotifications fetches the list with Volley and
 * refills notificationsData in place. The adapter reports an item's choice back through
 * onItemClick, which sends the acceptance and reloads on success. notificationsData is shared by
 * the adapter and every callback here, so it is always changed in place and followed by
 * notifyDataSetChanged.
 */
package ralrinor.solutions.cplteam;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ralrinor.solutions.cplteam.adapters.NotificationAdapter;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.NotificationsData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;
import ralrinor.solutions.cplteam.interfaces.OnClickListener;

import com.airbnb.lottie.LottieAnimationView;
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

public class Notifications extends AppCompatActivity implements OnClickListener {
    SwipeRefreshLayout layoutNotification;
    TextView txtNoNotifications;
    RecyclerView rvNotifications;
    LinearLayoutManager layoutManager;
    NotificationAdapter adapter;
    ArrayList<NotificationsData> notificationsData;
    DatabaseHelper databaseHelper;
    UserData userData;
    LottieAnimationView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        layoutNotification = findViewById(R.id.layout_notification);
        rvNotifications = findViewById(R.id.rv_notifications);
        txtNoNotifications = findViewById(R.id.txt_no_notification);
        loading = findViewById(R.id.loading);
        // A blank record that stays in use if "user_type" is neither "team" nor "player", so later
        // calls to getId never meet null.
        userData = new UserData();
        notificationsData = new ArrayList<>();
        init();
    }

    private void init() {
        databaseHelper = DatabaseHelper.getInstance(this);
        if (SharedPreferenceHelper.getSharedPreferenceString(this, "user_type", "").equals("team"))
            userData = databaseHelper.getTeam();
        else if(SharedPreferenceHelper.getSharedPreferenceString(this, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
        }
        layoutManager = new LinearLayoutManager(this);
        rvNotifications.setLayoutManager(layoutManager);
        // The adapter gets notificationsData and this activity as its click listener. Later code
        // changes that list and calls notifyDataSetChanged rather than building a new list.
        adapter = new NotificationAdapter(this, notificationsData, this);
        rvNotifications.setAdapter(adapter);
        layoutNotification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request empties the list at once, so stale
                // rows are not shown while the reload runs.
                txtNoNotifications.setVisibility(View.GONE);
                notificationsData.clear();
                adapter.notifyDataSetChanged();
                loadNotifications();
            }
        });
        loadNotifications();
    }

    private void loadNotifications() {
        // The spinner and the refresh indicator stop on every answer and on a network error.
        loading.setVisibility(View.VISIBLE);
        // The same team_id parameter carries the id of the stored record, whether that record is a
        // team or a player.
        String url = Config.getIP() + Config.getNotificationsUrl() + "?team_id="+userData.getId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_notification", response);
                loading.setVisibility(View.GONE);
                layoutNotification.setRefreshing(false);
                try {
                    JSONObject object = new JSONObject(response);
                    // When "status" is false the current list is left untouched and only the
                    // server's message is shown. A missing key or malformed JSON throws
                    // JSONException, which is only printed; the spinner has already been hidden
                    // above.
                    if (object.getBoolean("status")) {
                        // getString followed by a new JSONArray accepts the field whether the
                        // server sends it as a real array or as a string holding one.
                        JSONArray notifications = new JSONArray(object.getString("notifications"));
                        // The answer replaces the list, so two loads in flight at once, such as
                        // a refresh during the first load, don't show each item twice.
                        notificationsData.clear();
                        if (notifications.length() > 0) {
                            txtNoNotifications.setVisibility(View.GONE);
                            for (int i = 0; i < notifications.length(); i++) {
                                JSONObject notification = notifications.getJSONObject(i);
                                // Each element is mapped onto NotificationsData by Gson from its
                                // JSON text, in server order.
                                notificationsData.add(new Gson().fromJson(notification.toString(), NotificationsData.class));
                            }
                        } else {
                            txtNoNotifications.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        Snackbar.make(layoutNotification, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                layoutNotification.setRefreshing(false);
                Snackbar.make(layoutNotification, "Unable to load notifications", Snackbar.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request here sends these two headers: "Basic " followed by the stored
                // authorization value, and a fixed api_key.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic "+ SharedPreferenceHelper.getAuthorization(Notifications.this));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        // The request goes onto the app-wide queue, and Volley delivers both callbacks on the main
        // thread, so they may touch views directly.
        Singleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemClick(int position, Dialog dialog) {
        acceptInvitation(position, dialog);
    }

    private void acceptInvitation(int position, Dialog dialog) {
        // The tournament to accept comes from the clicked notification. The team_id is again the
        // id of the stored record.
        String url = Config.getIP() + Config.getTournamentUrl() + "/accept_invitation?team_id="+userData.getId()+"&tournament_id="+notificationsData.get(position).getTournament_id();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response_accept", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("status")) {
                        Snackbar.make(layoutNotification, "You have successfully accepted the tournament", Snackbar.LENGTH_SHORT).show();
                        // On success the old list is cleared, the dialog closes and a fresh load
                        // replaces the entries.
                        notificationsData.clear();
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        loadNotifications();
                    } else {
                        Snackbar.make(layoutNotification, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged: the dialog stays open and the user sees no
                // message.
                Log.e("error", error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic "+SharedPreferenceHelper.getAuthorization(Notifications.this));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        Singleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
