/*
 * Checks the email and then the password, and posts both to the authentication "login" endpoint.
 * On success it stores any team and player objects in the reply through DatabaseHelper. It then
 * records the login flag, the user type and the Basic credential in SharedPreferenceHelper, which
 * later requests read back. Finally it opens the dashboard chosen by the user type and closes, so
 * Back does not return to the login form.
 */
package ralrinor.solutions.cplteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;
import ralrinor.solutions.cplteam.team.TeamDashboard;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with email and password, stores the returned team and/or player and the login state,
 * then routes as the splash screen does.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Anchor view for the Snackbar that shows a refused login's message.
     */
    LinearLayout layoutMain;
    TextInputLayout ilEmail, ilPassword;
    TextInputEditText etEmail, etPassword;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        layoutMain = findViewById(R.id.layout_main);
        ilEmail = findViewById(R.id.il_email);
        ilPassword = findViewById(R.id.il_password);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        databaseHelper = DatabaseHelper.getInstance(this);
    }

    /**
     * The email and password are read once into locals. The request below captures these, so the
     * body and the stored credential match exactly what was checked here.
     */
    public void onLogin(View view) {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ilEmail.setError("Email is required");
        } else if (TextUtils.isEmpty(password)) {
            ilPassword.setError("Password is required");
        } else {
            String url = Config.getIP() + Config.getAuthenticationUrl() + "/login";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("r_login", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            Gson gson = new Gson();
                            // The "team" and "player" keys are each optional, so a reply can store
                            // one, both or neither. Gson maps the JSON keys to the UserData fields
                            // by name.
                            if (object.has("team")) {
                                databaseHelper.addTeam(gson.fromJson(object.getString("team"), UserData.class));
                            }
                            if (object.has("player")) {
                                databaseHelper.addPlayer(gson.fromJson(object.getString("player"), UserData.class));
                            }
                            // If "user_type" is missing, getString throws after the team and
                            // player are already stored. The catch then skips the preferences and
                            // navigation.
                            String user_type = object.getString("user_type");
                            // These three writes use apply(), so they persist asynchronously. The
                            // values are still visible at once through the same SharedPreferences.
                            SharedPreferenceHelper.setSharedPreferenceBoolean(LoginActivity.this, "isLogin", true);
                            SharedPreferenceHelper.setSharedPreferenceString(LoginActivity.this, "user_type", user_type);
                            SharedPreferenceHelper.setAuthorization(LoginActivity.this,
                                    Base64.encodeToString((email + ":" + password).getBytes(), Base64.NO_WRAP));
                            // Routing: "team_player" opens TeamPlayer and "team" opens
                            // TeamDashboard. Any other value, including an empty one, falls back
                            // to PlayerDashboard.
                            Class<?> next = PlayerDashboard.class;
                            if (user_type.equals("team_player")) {
                                next = TeamPlayer.class;
                            } else if (user_type.equals("team")) {
                                next = TeamDashboard.class;
                            }
                            startActivity(new Intent(LoginActivity.this, next));
                            // Finishing removes the login screen from the back stack once the
                            // dashboard is started.
                            finish();
                        } else {
                            // A false status shows the server's message and keeps the typed
                            // credentials.
                            Snackbar.make(layoutMain, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply only prints a stack trace, so the user stays on the
                        // form with no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are only logged.
                    Log.e("e_login", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    params.put("password", password);
                    return params;
                }

                // Login sends only the api_key header, with no Authorization. The credentials
                // travel in the form body instead.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("api_key", "scorer");
                    return headers;
                }
            };
            // The request runs on the shared Volley queue, and the listeners fire later.
            Singleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
