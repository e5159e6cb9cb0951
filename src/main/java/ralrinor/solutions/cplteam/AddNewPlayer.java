/*
 * Checks the name, email and contact fields in that order, then posts them to the players "add"
 * endpoint for the team stored locally. The team id goes in the URL, the three fields go in the
 * form body, and the headers carry the stored Basic credential. On a success reply it opens
 * PlayerVerification for the new player's id, hands RESULT_OK with "add_player" back to the caller
 * and closes. Volley delivers the reply to the listeners on the main thread, so they can touch
 * views directly.
 */
package ralrinor.solutions.cplteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a player to the signed-in team, opens his verification and returns "add_player" so the
 * selection list reloads.
 */
public class AddNewPlayer extends AppCompatActivity {
    /**
     * Anchor view for the Snackbar that shows the server's message when it refuses the player.
     */
    LinearLayout layoutMain;
    TextInputLayout ilName, ilEmail, ilContact;
    TextInputEditText etName, etEmail, etContact;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_player);
        layoutMain = findViewById(R.id.layout_main);
        ilName = findViewById(R.id.il_name);
        ilEmail = findViewById(R.id.il_email);
        ilContact = findViewById(R.id.il_contact);
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etContact = findViewById(R.id.et_contact);
        // Supplies the team whose id goes into the add request's URL.
        databaseHelper = DatabaseHelper.getInstance(this);
    }

    /**
     * The checks stop at the first empty field, so one tap shows at most one error. For example,
     * with name and email both empty, only the name error is set and no request is sent.
     */
    public void onSubmit(View view) {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ilName.setError("Name is required");
        } else if (TextUtils.isEmpty(etEmail.getText().toString())) {
            ilEmail.setError("Email is required");
        } else if (TextUtils.isEmpty(etContact.getText().toString())) {
            ilContact.setError("Contact is required");
        } else {
            // The team id travels in the query string and the player's details go in the POST
            // body. A team id of 7 gives the IP, then the players path, then "/add?team_id=7".
            String url = Config.getIP() + Config.getPlayersUrl() + "/add?team_id=" + databaseHelper.getTeam().getId();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("r_add_player", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // getBoolean throws JSONException when "status" is missing, and the catch
                        // below handles that.
                        if (object.getBoolean("status")) {
                            // Verification is started before finish(), so it opens on top while
                            // this screen closes. The caller still gets the result it asked for.
                            Intent verification = new Intent(AddNewPlayer.this, PlayerVerification.class);
                            // getInt throws if the reply has no "player_id". In that case nothing
                            // is started, no result is set and the screen stays open.
                            verification.putExtra("player_id", object.getInt("player_id"));
                            startActivity(verification);
                            Intent result = new Intent();
                            result.putExtra("add_player", true);
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            // A false status leaves the form filled in so the user can correct it
                            // and submit again.
                            Snackbar.make(layoutMain, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON only prints a stack trace; the user sees
                        // no message.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only logged here.
                    Log.e("e_add_player", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("name", etName.getText().toString());
                    params.put("email", etEmail.getText().toString());
                    params.put("contact", etContact.getText().toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The stored value is the base64 "email:password" that LoginActivity saved; it
                    // is empty after logout.
                    headers.put("Authorization", "Basic " + SharedPreferenceHelper.getAuthorization(AddNewPlayer.this));
                    headers.put("api_key", "scorer");
                    return headers;
                }
            };
            // Returns at once; the listeners above run when the reply or the error arrives.
            Singleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
