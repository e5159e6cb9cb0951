/*
 * Sends a player's verification code to the server and closes the screen when the server accepts
 * it. onSubmit has the public View-parameter signature of a click handler; it checks the code
 * locally first. An empty code sets an error on the layout, and a code longer than four characters
 * sets an error on the field. Otherwise it POSTs the code as a form parameter to verify_player for
 * the player id taken from the intent. A true "status" shows the message in a toast and finishes.
 * A false one shows the message in a Snackbar, and a network error is only logged.
 */
package ralrinor.solutions.cplteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class PlayerVerification extends AppCompatActivity {
    LinearLayout layoutMain;
    TextInputLayout ilCode;
    TextInputEditText etCode;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_verification);
        layoutMain = findViewById(R.id.layout_main);
        databaseHelper = DatabaseHelper.getInstance(this);
        ilCode = findViewById(R.id.il_code);
        etCode = findViewById(R.id.et_code);
    }

    public void onSubmit(View view) {
        // The two checks only guard against empty and over-long input. For example, "12345" has
        // five characters and is rejected, while "123" passes and is sent.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ilCode.setError("Verification code is required");
        } else if (etCode.getText().toString().length() > 4) {
            etCode.setError("Invalid Code");
        } else {
            // The player id comes from the launching intent and is 0 if the extra is missing.
            String url = Config.getIP() + Config.getAuthenticationUrl() + "/verify_player?player_id="+getIntent().getIntExtra("player_id", 0);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("r_verify_player", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            Toast.makeText(PlayerVerification.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            // The toast is used because finish() closes this screen, and a
                            // Snackbar attached to its layout would vanish with it.
                            finish();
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
                    Log.e("e_verify_player", error.toString());
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The code is read from the field when Volley builds the request body, not at
                    // the moment of the click.
                    params.put("code", etCode.getText().toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Basic "+SharedPreferenceHelper.getAuthorization(PlayerVerification.this));
                    headers.put("api_key", "scorer");
                    return headers;
                }
            };
            Singleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }
}
